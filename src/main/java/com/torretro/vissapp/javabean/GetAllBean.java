/*
 * Outer wrapper for the project list, holding GetAllBeanItems entries under Items, which stays
 * null until setItems is called.
 */
package com.torretro.vissapp.javabean;

import java.util.List;

/************************ 项目列表的最外层 *********************/
public class GetAllBean {

	List<GetAllBeanItems> Items;

	public List<GetAllBeanItems> getItems() {
		return Items;
	}

	public void setItems(List<GetAllBeanItems> items) {
		Items = items;
	}
	
}
