/*
 * Wraps a list of AssessHistoryBean rows under the field Items. getItems returns null until
 * setItems has been called.
 */
package com.torretro.vissapp.javabean;

import java.util.List;

public class AssessHistoryBeanList {
	private List<AssessHistoryBean> Items;

	public List<AssessHistoryBean> getItems() {
		return Items;
	}

	public void setItems(List<AssessHistoryBean> items) {
		Items = items;
	}

}
