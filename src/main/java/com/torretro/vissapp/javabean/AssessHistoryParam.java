/*
 * Carries a paged history request: page index, page size and an AssessHistorySearchParam filter.
 * None of them is validated; the ints default to 0 and Search to null.
 */
package com.torretro.vissapp.javabean;

public class AssessHistoryParam {

	private int PageIndex;
	private int PageSize;
	private AssessHistorySearchParam Search;

	public int getPageIndex() {
		return PageIndex;
	}

	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}

	public int getPageSize() {
		return PageSize;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}

	public AssessHistorySearchParam getSearch() {
		return Search;
	}

	public void setSearch(AssessHistorySearchParam search) {
		Search = search;
	}

}
