/*
 * Holds one boolean refresh flag, set in the constructor and exposed through isRefresh and
 * setRefresh.
 */
package com.torretro.vissapp.event;

public class RefreshInvoicesEvent {
    private boolean isRefresh;

    public RefreshInvoicesEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }
}
