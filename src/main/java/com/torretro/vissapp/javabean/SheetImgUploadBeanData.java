/*
 * Wraps a list of SheetImgUploadBean records under Data, a package-private field that stays null
 * until set.
 */
package com.torretro.vissapp.javabean;

import java.util.List;

//查勘影像资料对象
public class SheetImgUploadBeanData {
	List<SheetImgUploadBean> Data;
	public List<SheetImgUploadBean> getData() {
		return Data;
	}
	public void setData(List<SheetImgUploadBean> data) {
		Data = data;
	}
}
