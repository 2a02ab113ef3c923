// Stand-in for the sectionedrecyclerview library (com.truizlop.sectionedrecyclerview): no registry
// serves it, so this small version is compiled with the app. Written from the app's callers.
package com.truizlop.sectionedrecyclerview;

import android.support.v7.widget.GridLayoutManager;

/**
 * Gives section headers and footers the full width of the grid; items take one column.
 */
public class SectionedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    protected SectionedRecyclerViewAdapter<?, ?, ?> adapter;
    protected GridLayoutManager layoutManager;

    public SectionedSpanSizeLookup(SectionedRecyclerViewAdapter<?, ?, ?> adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        if (adapter.isSectionHeaderPosition(position) || adapter.isSectionFooterPosition(position)) {
            return layoutManager.getSpanCount();
        }
        return 1;
    }
}
