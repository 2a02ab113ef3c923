package com.torretro.vissapp.base;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over the list it is given; subclasses only build the rows.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    protected List<T> list;

    public MyBaseAdapter(List<T> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
