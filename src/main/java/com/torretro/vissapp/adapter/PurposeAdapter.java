/*
 * Shows each PurposeBean as one list row whose text is the bean's value. Rows are inflated from
 * item_purpose and reused through a ViewHolder kept in the view tag. Callers fill or replace the
 * public mList and then refresh the list.
 */
package com.torretro.vissapp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.javabean.PurposeBean;

import java.util.ArrayList;
import java.util.List;

public class PurposeAdapter extends BaseAdapter {
    /**
     * Public so callers can fill it directly; getCount and getItem treat a null list as empty.
     */
    public List<PurposeBean> mList = new ArrayList<>();

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // The first use of a row inflates the layout and caches both view lookups in the tag;
        // recycled rows just read the holder back.
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(parent.getContext(), R.layout.item_purpose, null);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.iv_selected = (ImageView) view.findViewById(R.id.iv_selected);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        PurposeBean bean = mList.get(position);
        holder.tv_name.setText(bean.getValue());
        return view;
    }

    class ViewHolder {
        TextView tv_name;
        ImageView iv_selected;
    }
}
