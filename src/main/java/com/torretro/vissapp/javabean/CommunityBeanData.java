/*
 * Holds the Items list of Community_List entries, which is passed through unchanged and is null
 * until set.
 */
package com.torretro.vissapp.javabean;

import java.util.List;

/**
 * 小区列表数据
 */
public class CommunityBeanData {

	//小区  实体对象
	List<Community_List> Items;

	public List<Community_List> getItems() {
		return Items;
	}

	public void setItems(List<Community_List> items) {
		Items = items;
	}
	
}
