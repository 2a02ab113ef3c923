/*
 * Wraps a single CommunityBeanData in the field Data, which getData returns as stored and null
 * until set.
 */
package com.torretro.vissapp.javabean;

/**
 * 小区和查询小区等等 数据的对象模型，用来解析的数据
 *
 */
public class CommunityBean {

	//数据模型的表示名
	CommunityBeanData Data;

	public CommunityBeanData getData() {
		return Data;
	}

	public void setData(CommunityBeanData data) {
		Data = data;
	}
    
}
