/*
 * Holds one area entry with the same three String fields as GetAllAreasBeanAnnex but only the
 * implicit no-argument constructor, so values arrive through setters.
 */
package com.torretro.vissapp.javabean;

/***
 * @Description 地址选择
 */

public class GetAllAreasBeanData {
	private String Id;
	private String ParentId;
	private String Name;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getParentId() {
		return ParentId;
	}

	public void setParentId(String parentId) {
		ParentId = parentId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}


}
