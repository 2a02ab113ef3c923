/*
 * Holds a single mutable boolean flag, set in the constructor and read through isNeedCount.
 */
package com.torretro.vissapp.event;

public class CountPeopleEvent {
    private boolean isNeedCount;

    public boolean isNeedCount() {
        return isNeedCount;
    }

    public void setNeedCount(boolean needCount) {
        isNeedCount = needCount;
    }

    public CountPeopleEvent(boolean isNeedCount) {
        this.isNeedCount = isNeedCount;
    }
}
