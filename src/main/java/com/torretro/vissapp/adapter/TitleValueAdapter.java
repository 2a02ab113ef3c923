/*
 * Shows TitleValue pairs as title/value rows in a reused item_sheet_detail_txt layout, treating a
 * value of "change" as a marker rather than as text.
 */
package com.torretro.vissapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.javabean.TitleValue;

public class TitleValueAdapter extends CommonAdapter<TitleValue> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sheet_detail_txt, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
            holder.rel_item = (RelativeLayout) convertView.findViewById(R.id.rel_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A "change" value greys the row and blanks the value, and any other value is shown on
        // white. Both branches set the background and the text, because a recycled row still
        // carries the previous row's state.
        if (getItem(position).getValue().equals("change")) {
            holder.rel_item.setBackgroundResource(R.color.grey2);
            holder.tv_value.setText("");
        } else {
            holder.rel_item.setBackgroundResource(R.color.white);
            holder.tv_value.setText(getItem(position).getValue());
        }
        holder.tv_title.setText(getItem(position).getTitle());

        return convertView;
    }

    /**
     * Caches the three lookups so that reused rows skip findViewById.
     */
    static class ViewHolder {
        private TextView tv_title;
        private TextView tv_value;
        private RelativeLayout rel_item;
    }
}
