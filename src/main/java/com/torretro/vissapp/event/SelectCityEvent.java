/*
 * Carries the SortModel chosen as a city; DialogFragmentFilter.selectCityEvent stores it and shows
 * its name, so it must be non-null there.
 */
package com.torretro.vissapp.event;

import com.torretro.vissapp.view.SortModel;

public class SelectCityEvent {
    private SortModel sortModel;

    public SelectCityEvent(SortModel sortModel) {
        this.sortModel = sortModel;
    }

    public SortModel getSortModel() {
        return sortModel;
    }

    public void setSortModel(SortModel sortModel) {
        this.sortModel = sortModel;
    }
}
