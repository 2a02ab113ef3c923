package com.torretro.vissapp.javabean;

import java.util.List;

public class CaseBeanData {
	/**
	 * Null until set, and returned as the same list rather than a copy.
	 */
	private List<CaseBeanItems> Items;

	/**
	 * @return the items
	 */
	public List<CaseBeanItems> getItems() {
		return Items;
	}

	/**
	 * @param items the items to set
	 */
	public void setItems(List<CaseBeanItems> items) {
		Items = items;
	}

	
}
