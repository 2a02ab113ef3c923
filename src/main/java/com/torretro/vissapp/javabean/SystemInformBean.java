/*
 * Carries one page of system notices: the current page index, the total item count, the page size
 * and that page's items. The counts are stored as given, and nothing checks them against the size
 * of Items.
 */
package com.torretro.vissapp.javabean;

import java.util.List;

public class SystemInformBean {
	private int CurrentPageIndex; //当前页数
	private int TotalItemCount; //总条数
	private int PageSize;   //每页条数
	private List<SystemInformBeanItems> Items;
	
	public int getCurrentPageIndex() {
		return CurrentPageIndex;
	}
	public void setCurrentPageIndex(int currentPageIndex) {
		CurrentPageIndex = currentPageIndex;
	}
	public int getTotalItemCount() {
		return TotalItemCount;
	}
	public void setTotalItemCount(int totalItemCount) {
		TotalItemCount = totalItemCount;
	}
	public int getPageSize() {
		return PageSize;
	}
	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}

	public List<SystemInformBeanItems> getItems() {
		return Items;
	}
	public void setItems(List<SystemInformBeanItems> items) {
		Items = items;
	}
}
