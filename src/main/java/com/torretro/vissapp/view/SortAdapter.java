/*
 * Feeds a ListView from a list of SortModel items, one row per item. getView inflates or reuses a
 * row through ViewHolder, shows the letter header only on the first item of each letter group, and
 * colours the name by its selected flag. getPositionForSection also serves outside callers, such
 * as a side index, that need to jump to a letter.
 */
package com.torretro.vissapp.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrotro.viss.androidapp.R;

import java.util.List;

/**
 * 按拼音分组的城市列表：每组第一项上方显示字母，选中的城市用蓝色显示。
 * list需已按PinyinComparator排好序。
 */
public class SortAdapter extends BaseAdapter {
    /**
     * Stored as given, so changes to the caller's list appear after notifyDataSetChanged.
     */
    private final List<SortModel> list;

    public SortAdapter(List<SortModel> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing parent with attachToRoot false applies the row layout params without adding
            // the row to the list yet.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sort_city_item, parent, false);
            holder = new ViewHolder();
            holder.tvLetter = (TextView) convertView.findViewById(R.id.sort_catalog);
            holder.tvName = (TextView) convertView.findViewById(R.id.sort_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SortModel model = list.get(position);
        // 该项是本组第一项时显示字母
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(model.getSortLetters());
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.tvName.setText(model.getName());
        holder.tvName.setTextColor(parent.getResources().getColor(model.isSelected() ? R.color.blue1 : R.color.black));
        return convertView;
    }

    /**
     * 该项所在组的字母（char值）
     */
    private int getSectionForPosition(int position) {
        // Returns the first char as an int code. An empty or null sort letter throws.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 某字母第一次出现的位置，没有该字母时返回-1
     */
    public int getPositionForSection(int section) {
        // A linear scan on each call, so each getView costs time in proportion to the list size.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    static class ViewHolder {
        TextView tvLetter;
        TextView tvName;
    }
}
