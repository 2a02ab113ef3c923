/*
 * Pairs a total item count with a list of InquirySheetDetailsBean entries. The count is stored
 * separately and is never derived from, or checked against, the list size.
 */
package com.torretro.vissapp.javabean;

import java.util.List;

public class EasyInquiryBean {

	private int TotalItemCount;
	
	List<InquirySheetDetailsBean> Items;

	public int getTotalItemCount() {
		return TotalItemCount;
	}

	public void setTotalItemCount(int totalItemCount) {
		TotalItemCount = totalItemCount;
	}

	public List<InquirySheetDetailsBean> getItems() {
		return Items;
	}

	public void setItems(List<InquirySheetDetailsBean> items) {
		Items = items;
	}
}
