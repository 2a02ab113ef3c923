/*
 * Wraps a list of ImageBean entries; the getter returns the stored list itself, not a copy.
 */
package com.torretro.vissapp.javabean;

import java.util.List;

public class ImageDataBean {

	List<ImageBean> Data;
	public List<ImageBean> getData() {
		return Data;
	}
	public void setData(List<ImageBean> data) {
		Data = data;
	}
	
}
