package com.torretro.vissapp.event;

/**
 * Tells BusinessOwnerActivity whether every person of the current node is selected.
 */
public class SelectAllEvent {
    private boolean isSelectAll;

    public SelectAllEvent(boolean isSelectAll) {
        this.isSelectAll = isSelectAll;
    }

    public boolean isSelectAll() {
        return isSelectAll;
    }
}
