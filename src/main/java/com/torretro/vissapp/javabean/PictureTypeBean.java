package com.torretro.vissapp.javabean;

/**
 * One picture type of an inquiry template image (element of PictureTypeBeanData.Data).
 */
public class PictureTypeBean {
	private String Id;
	private String Name;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}
}
