/*
 * Outer wrapper for the list of area entries held under Data, which stays null until setData is
 * called.
 */
package com.torretro.vissapp.javabean;

import java.util.List;

/************************ 最外层 *********************/

public class GetAllAreasBean {

	List<GetAllAreasBeanData> Data;

	public List<GetAllAreasBeanData> getData() {
		return Data;
	}

	public void setData(List<GetAllAreasBeanData> data) {
		Data = data;
	}


}
