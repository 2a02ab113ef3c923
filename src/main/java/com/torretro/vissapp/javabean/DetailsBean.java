/*
 * Wraps a user's DetailsBeanData in Data, which getData returns as null until it is set.
 */
package com.torretro.vissapp.javabean;

/**
 * 用户个人信息
 *
 */
public class DetailsBean {

	private DetailsBeanData Data;

	public DetailsBeanData getData() {
		return Data;
	}

	public void setData(DetailsBeanData data) {
		Data = data;
	}

}
