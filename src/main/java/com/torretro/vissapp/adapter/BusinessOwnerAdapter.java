/*
 * Lists an organization tree of people and units with selection icons, plus a name filter that
 * searches for people across the whole tree. refreshDatas keeps a copy of the last non-empty list.
 * getView recounts the selected people under each node through BusinessOwnerDataHelper, shows unit
 * counts as "(selected/total)", and passes taps on the select icon to OnSelectClickListener with
 * the row position. NameFilter searches that copy rather than the displayed list and pulls
 * matching people out of nested units. publishResults replaces the displayed list in place.
 */
package com.torretro.vissapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.javabean.BusinessOwner;
import com.torretro.vissapp.util.BusinessOwnerDataHelper;

import java.util.ArrayList;
import java.util.List;

public class BusinessOwnerAdapter extends CommonAdapter<BusinessOwner> {
    /**
     * This is the search source, kept apart from the displayed list because publishResults
     * overwrites the displayed list.
     */
    private List<BusinessOwner> mCopyList = new ArrayList<>();
    private List<BusinessOwner> mFilteredArrayList = new ArrayList<>();
    private NameFilter mNameFilter;
    OnSelectClickListener onSelectClickListener;

    @Override
    public void refreshDatas(List<BusinessOwner> newList) {
        super.refreshDatas(newList);
        if (newList != null && newList.size() != 0) {
            // mCopyList holds the last non-empty list passed in. Null or empty lists leave it
            // unchanged.
            mCopyList.clear();
            mCopyList.addAll(newList);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_business_owner, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BusinessOwner businessOwner = getItem(position);
        // The count is recomputed on every bind, so the text follows selections made since the
        // last draw; for example, 2 of 5 people selected shows "(2/5)".
        businessOwner.setSelectedSubNodePersonCount(BusinessOwnerDataHelper.sumAllSelectPersonNum(businessOwner));


        //1.初始化对应图标
        if (businessOwner.isPerson()) {
            holder.imgIdentify.setImageResource(R.drawable.icon_geren);
            holder.tvSelectAndTotalNum.setVisibility(View.GONE);
            holder.arrow.setVisibility(View.GONE);
        } else {
            // Type 3 units get the department icon and every other non-person node gets the
            // subsidiary icon; both show the count and the arrow.
            if (businessOwner.getType() == 3) {
                holder.imgIdentify.setImageResource(R.drawable.icon_bumen);
                holder.tvSelectAndTotalNum.setVisibility(View.VISIBLE);
                holder.arrow.setVisibility(View.VISIBLE);
                holder.tvSelectAndTotalNum.setText("(" + businessOwner.getSelectedSubNodePersonCount() + "/" + businessOwner.getSubNodePersonCount() + ")");
            } else {
                holder.imgIdentify.setImageResource(R.drawable.icon_zigongsi);
                holder.tvSelectAndTotalNum.setVisibility(View.VISIBLE);
                holder.arrow.setVisibility(View.VISIBLE);
                holder.tvSelectAndTotalNum.setText("(" + businessOwner.getSelectedSubNodePersonCount() + "/" + businessOwner.getSubNodePersonCount() + ")");
            }
        }


        //2.初始化按钮效果
        if (businessOwner.isPerson()) {
            if (businessOwner.isSelected()) {
                holder.imgSelect.setImageResource(R.drawable.icon_duoxuan_h);
            } else {
                holder.imgSelect.setImageResource(R.drawable.icon_duoxuan_n);
            }
        } else {
            // A unit's select icon shows as checked only when detectWhetherSelectAll reports true
            // for it.
            if (BusinessOwnerDataHelper.detectWhetherSelectAll(businessOwner)) {
                holder.imgSelect.setImageResource(R.drawable.icon_duoxuan_h);
            } else {
                holder.imgSelect.setImageResource(R.drawable.icon_duoxuan_n);
            }
        }


        // The position passed on is the index in the currently displayed list, which after
        // filtering is the filtered list.
        holder.imgSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectClickListener != null) {
                    onSelectClickListener.onSelectClick(position);
                }
            }
        });


        //3.初始化名字
        holder.tvPersonNameOrInstituteName.setText(businessOwner.getName());
        return convertView;
    }

    public Filter getFilter() {
        // The filter is created on first use and then reused.
        if (mNameFilter == null) {
            mNameFilter = new NameFilter();
        }
        return mNameFilter;

    }

    public void setOnSelectClickListener(OnSelectClickListener selectClickListener) {
        this.onSelectClickListener = selectClickListener;
    }

    class NameFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();
            // A null or empty query restores the full copy.
            if (constraint == null || constraint.length() == 0) {

                mFilteredArrayList = new ArrayList<>();
                mFilteredArrayList.addAll(mCopyList);
            } else {
                mFilteredArrayList = new ArrayList<>();
                collectData(mFilteredArrayList, mCopyList, constraint);
            }

            // A new list instance is filled on each run. Filter runs performFiltering on a
            // worker thread and publishResults on the UI thread.
            result.values = mFilteredArrayList;


            return result;
        }

        //获取过滤后的数据
        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<BusinessOwner> filterData = (List<BusinessOwner>) results.values;
            // When no one matches, the displayed list is left unchanged and only
            // notifyDataSetInvalidated is called, so the previous rows remain.
            if (filterData == null || filterData.size() <= 0) {
                notifyDataSetInvalidated();
            } else {
                // The list from getmList is refilled in place instead of through refreshDatas,
                // which leaves mCopyList untouched, so later queries still search the full tree.
                List<BusinessOwner> rawData = getmList();
                rawData.clear();
                rawData.addAll(filterData);
                notifyDataSetChanged();
            }

        }


        /**
         * 根据查询条件在组织架构中搜索个人信息
         * <p/>
         * 递归
         */
        private void collectData(List<BusinessOwner> result, List<BusinessOwner> source, CharSequence mName) {
            for (BusinessOwner obj : source) {
                if (obj.isPerson()) {
                    // contains is a case-sensitive substring match; for example, the query "an"
                    // matches "Joan" but not "Anne".
                    if (obj.getName().contains(mName)) {
                        result.add(obj);
                    }
                } else {
                    // Units are never added to the result themselves, and a unit with no children
                    // contributes nothing, so the result holds only people.
                    if (obj.getChildren() != null && obj.getChildren().size() != 0) {
                        collectData(result, obj.getChildren(), mName);
                    }
                }
            }
        }
    }

    static class ViewHolder {
        @Bind(R.id.tv_select_and_totalNum)
        TextView tvSelectAndTotalNum;
        @Bind(R.id.tv_personName_or_InstituteName)
        TextView tvPersonNameOrInstituteName;
        @Bind(R.id.img_select)
        ImageView imgSelect;
        @Bind(R.id.img_identify)
        ImageView imgIdentify;
        @Bind(R.id.arrow)
        ImageView arrow;

        ViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }

    public interface OnSelectClickListener {
        void onSelectClick(int position);
    }
}
