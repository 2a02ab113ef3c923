/*
 * Wraps a list of file type options under Data; the list stays null until set.
 */
package com.torretro.vissapp.javabean;

import java.util.List;

//选择文件对象
public class SelectFileTypeBean {
	private List<SelectFileTypeBeanData> Data;
	public List<SelectFileTypeBeanData> getData() {
		return Data;
	}
	public void setData(List<SelectFileTypeBeanData> data) {
		Data = data;
	}
}
