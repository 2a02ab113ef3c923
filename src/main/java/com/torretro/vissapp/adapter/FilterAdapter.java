/*
 * Shows filter options grouped into titled sections in a RecyclerView, and each header's switch
 * button folds its section. mBooleanMap holds a collapsed flag for each section index, and
 * getItemCountForSection returns zero for a collapsed section. The switch click flips the flag and
 * calls notifyDataSetChanged so the section library counts the rows again. Item taps go to the
 * listener set through setOnItemClickListener as a section and a position within that section.
 */
package com.torretro.vissapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galrotro.viss.androidapp.R;
import com.truizlop.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.torretro.vissapp.javabean.CommonModel;
import com.torretro.vissapp.javabean.SectionModel;

import java.util.ArrayList;

public class FilterAdapter
        extends SectionedRecyclerViewAdapter<FilterAdapter.HeaderHolder, FilterAdapter.ContentHolder, RecyclerView.ViewHolder> {

    /**
     * Public and filled from outside; each section's model list is read as CommonModel items.
     */
    public ArrayList<SectionModel> mSectionModelList = new ArrayList<>();
    /**
     * Keys that are not present read as false, so every section starts expanded.
     */
    private SparseBooleanArray mBooleanMap = new SparseBooleanArray();
    OnItemClickListener mOnItemClickListener;

    @Override
    protected int getSectionCount() {
        return mSectionModelList.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        int itemCount = mSectionModelList.get(section).getCommonModelList().size();
        // For example, a section with 6 options shows 6 rows while expanded and none while its
        // flag is true; its header still shows.
        if (mBooleanMap.get(section)) {
            itemCount = 0;
        }
        return itemCount;
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        return false;
    }

    @Override
    protected HeaderHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_section_header, parent, false);
        return new HeaderHolder(view);
    }

    /**
     * hasFooterInSection is false for every section, so no footer holder is built here.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(
            ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected ContentHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_grid_state, parent, false);
        return new ContentHolder(view);
    }

    @Override protected void onBindSectionHeaderViewHolder(
            final   HeaderHolder holder, final int section) {
        holder.btnSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow is chosen from the old flag: an expanded section turns to down_arrow
                // as it collapses, and a collapsed one turns back to up_arrow.
                boolean mytag = mBooleanMap.get(section);
                holder.btnSwitch.setImageResource(mytag ? R.drawable.down_arrow : R.drawable.up_arrow);
                mBooleanMap.put(section, !mytag);
                notifyDataSetChanged();
            }
        });
        holder.tvSectionTitle.setText(mSectionModelList.get(section).getSectionTitle());
        // Sets the arrow from the stored flag on each bind, so a recycled header shows its own
        // section's state.
        holder.btnSwitch.setImageResource(mBooleanMap.get(section) ? R.drawable.down_arrow : R.drawable.up_arrow);
    }

    @Override protected void
    onBindItemViewHolder(ContentHolder holder, final int section, final int position) {
        // position is the index within the section, not within the whole list.
        CommonModel commonModel = (CommonModel) mSectionModelList.get(section).getCommonModelList().get(position);
        // isCurrent selects the highlighted tab background for the chosen option.
        if (commonModel.isCurrent()) {
            holder.tvContent.setBackgroundResource(R.drawable.shape_filter_select_tab);
        } else {
            holder.tvContent.setBackgroundResource(R.drawable.shape_filter_no_select_tab);
        }
        holder.tvContent.setText(commonModel.getText());
        holder.tvContent.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // setOnItemClickListener must be called before any item is tapped, because the
                // listener is called without a null check.
                mOnItemClickListener.onItemClick(section,position );
            }
        });
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_sectionTitle) TextView tvSectionTitle;
        @Bind(R.id.btn_switch) ImageView btnSwitch;

        HeaderHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class ContentHolder extends RecyclerView.ViewHolder {
        @Bind(com.luck.picture.lib.R.id.tv_content) TextView tvContent;
        ContentHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
    public interface OnItemClickListener{
        void onItemClick(int sectionPosition, int localPosition);
    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int section) {

    }
}
