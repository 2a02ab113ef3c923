// Stand-in for the sectionedrecyclerview library (com.truizlop.sectionedrecyclerview): no registry
// serves it, so this small version is compiled with the app. Written from the app's subclasses.
package com.truizlop.sectionedrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter made of sections. Each section is a header, its items and, when
 * hasFooterInSection says so, a footer. Subclasses describe the sections; this class maps the flat
 * adapter positions onto them.
 */
public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder,
        VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static final int TYPE_SECTION_HEADER = -1;
    protected static final int TYPE_SECTION_FOOTER = -2;
    protected static final int TYPE_ITEM = -3;

    /** Per flat position: its section, and its index in that section (items only). */
    private int[] sectionForPosition;
    private int[] positionWithinSection;
    private boolean[] isHeader;
    private boolean[] isFooter;
    private int count;
    private boolean dirty = true;

    public SectionedRecyclerViewAdapter() {
        // Any change the subclass notifies rebuilds the position table before its next use.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                dirty = true;
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                dirty = true;
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                dirty = true;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                dirty = true;
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                dirty = true;
            }
        });
    }

    private void setupIndices() {
        if (!dirty) {
            return;
        }
        int sections = getSectionCount();
        int total = 0;
        for (int s = 0; s < sections; s++) {
            total += 1 + getItemCountForSection(s) + (hasFooterInSection(s) ? 1 : 0);
        }
        sectionForPosition = new int[total];
        positionWithinSection = new int[total];
        isHeader = new boolean[total];
        isFooter = new boolean[total];
        int index = 0;
        for (int s = 0; s < sections; s++) {
            setIndex(index++, true, false, s, 0);
            int items = getItemCountForSection(s);
            for (int i = 0; i < items; i++) {
                setIndex(index++, false, false, s, i);
            }
            if (hasFooterInSection(s)) {
                setIndex(index++, false, true, s, 0);
            }
        }
        count = total;
        dirty = false;
    }

    private void setIndex(int index, boolean header, boolean footer, int section, int position) {
        isHeader[index] = header;
        isFooter[index] = footer;
        sectionForPosition[index] = section;
        positionWithinSection[index] = position;
    }

    @Override
    public int getItemCount() {
        setupIndices();
        return count;
    }

    /**
     * View types in this stub are always the fixed -1, -2 and -3. In the sectionedrecyclerview
     * library, getItemViewType instead calls overridable per-section methods
     * (getSectionHeaderViewType, getSectionFooterViewType, getSectionItemViewType), which return
     * these values only by default.
     */
    @Override
    public int getItemViewType(int position) {
        setupIndices();
        if (isHeader[position]) {
            return TYPE_SECTION_HEADER;
        } else if (isFooter[position]) {
            return TYPE_SECTION_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION_HEADER) {
            return onCreateSectionHeaderViewHolder(parent, viewType);
        } else if (viewType == TYPE_SECTION_FOOTER) {
            return onCreateSectionFooterViewHolder(parent, viewType);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setupIndices();
        int section = sectionForPosition[position];
        if (isHeader[position]) {
            onBindSectionHeaderViewHolder((H) holder, section);
        } else if (isFooter[position]) {
            onBindSectionFooterViewHolder((F) holder, section);
        } else {
            onBindItemViewHolder((VH) holder, section, positionWithinSection[position]);
        }
    }

    /** True if the flat position is a section header. */
    public boolean isSectionHeaderPosition(int position) {
        setupIndices();
        return isHeader[position];
    }

    /** True if the flat position is a section footer. */
    public boolean isSectionFooterPosition(int position) {
        setupIndices();
        return isFooter[position];
    }

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract boolean hasFooterInSection(int section);

    protected abstract H onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract F onCreateSectionFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindSectionHeaderViewHolder(H holder, int section);

    protected abstract void onBindSectionFooterViewHolder(F holder, int section);

    protected abstract void onBindItemViewHolder(VH holder, int section, int position);
}
