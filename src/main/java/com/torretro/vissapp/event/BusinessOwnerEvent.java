/*
 * Carries an owner count and a list of Long values, which DialogFragmentFilter.businessOwnerEvent
 * stores and shows as the owner label, where a count of 0 reads "未选择".
 */
package com.torretro.vissapp.event;

import java.util.List;

public class BusinessOwnerEvent {
    private int count;
    private List<Long> selectedData;

    public BusinessOwnerEvent(int count, List<Long> selectedData) {
        this.count = count;
        // The list reference is stored as given, so later changes the caller makes to that list
        // show up here.
        this.selectedData = selectedData;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<Long> getSelectedData() {
        return selectedData;
    }

    public void setSelectedData(List<Long> selectedData) {
        this.selectedData = selectedData;
    }
}
