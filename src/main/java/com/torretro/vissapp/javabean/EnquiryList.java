/*
 * Holds a list of Enquiry records in Items, returned as stored and null until set.
 */
package com.torretro.vissapp.javabean;

import java.util.List;

public class EnquiryList {
	private List<Enquiry> Items;

	public List<Enquiry> getItems() {
		return Items;
	}

	public void setItems(List<Enquiry> items) {
		Items = items;
	}

}
