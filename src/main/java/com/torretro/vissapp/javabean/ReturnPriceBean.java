/*
 * Wraps one list of ReturnPriceBeanItems; getItems returns null until setItems stores a list.
 */
package com.torretro.vissapp.javabean;

import java.util.List;

public class ReturnPriceBean {
	private List<ReturnPriceBeanItems> Items;

	public List<ReturnPriceBeanItems> getItems() {
		return Items;
	}

	public void setItems(List<ReturnPriceBeanItems> items) {
		Items = items;
	}
}
