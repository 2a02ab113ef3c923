/*
 * Carries a FilterData plus an int receiptType; DialogFragmentFilter posts it with the
 * one-argument constructor, so there receiptType keeps its default 0.
 */
package com.torretro.vissapp.event;

import com.torretro.vissapp.javabean.FilterData;

public class FilterEvent {
    private FilterData filterData;
    private int receiptType;

    public FilterEvent(FilterData filterData) {
        this.filterData = filterData;
    }

    /**
     * Only this constructor sets receiptType, for receivers that need to tell receipt kinds apart.
     */
    public FilterEvent(FilterData filterData, int receiptType) {
        this.filterData = filterData;
        this.receiptType = receiptType;
    }

    public FilterData getFilterData() {
        return filterData;
    }

    public void setFilterData(FilterData filterData) {
        this.filterData = filterData;
    }

    public int getReceiptType() {
        return receiptType;
    }

    public void setReceiptType(int receiptType) {
        this.receiptType = receiptType;
    }
}
