/*
 * Lists PoiInfo results, showing each one's name and address in a two-line row. getView inflates
 * item_poi_address only when no view is recycled, stores an AddressViewHolder in the tag, and on
 * every call writes the current entry's fields into it.
 */
package com.torretro.vissapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.galrotro.viss.androidapp.R;

import java.util.List;

public class PoiAddressAdapter extends BaseAdapter {

    private List<PoiInfo> mList;
    private Context context;

    public PoiAddressAdapter(List<PoiInfo> mList, Context context) {
        this.mList = mList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, and getItem then returns null.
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
        View view;
        AddressViewHolder holder;
        if (convertView == null) {
            holder = new AddressViewHolder();
            view = View.inflate(context, R.layout.item_poi_address, null);
            holder.tv_address_name = (TextView) view.findViewById(R.id.tv_address_name);
            holder.tv_address_detail = (TextView) view.findViewById(R.id.tv_address_detail);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (AddressViewHolder) view.getTag();
        }
        // position must be below mList.size(); getCount keeps the list view within that range.
        PoiInfo currPoiInfo = mList.get(position);
        holder.tv_address_name.setText(currPoiInfo.name);
        holder.tv_address_detail.setText(currPoiInfo.address);
        return view;
    }

    /**
     * Caches the two row TextViews so a recycled row skips findViewById.
     */
    class AddressViewHolder {
        TextView tv_address_name;
        TextView tv_address_detail;
    }
}
