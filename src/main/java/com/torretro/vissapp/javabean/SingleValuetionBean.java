/*
 * Wraps a list of SingleValuetionBeanItems under Items, which stays null until setItems is called.
 */
package com.torretro.vissapp.javabean;

import java.util.List;

public class SingleValuetionBean {
	List<SingleValuetionBeanItems> Items;

	public List<SingleValuetionBeanItems> getItems() {
		return Items;
	}

	public void setItems(List<SingleValuetionBeanItems> items) {
		Items = items;
	}
}
