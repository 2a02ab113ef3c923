/*
 * Keeps an adapter's rows in one list that the adapter owns. Each mutator changes that list and
 * then calls notifyDataSetChanged so the attached view redraws. Subclasses supply only getView;
 * the count and items come from the list, and each item's id is its position.
 */
package com.torretro.vissapp.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {

    private List<T> mList = new ArrayList<>();

    public List<T> getmList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Null input is ignored and the current rows stay; refreshDatas replaces every row, while
     * loadMoreDatas appends.
     */
    public void refreshDatas(List<T> list){
        if (list != null) {
            mList.clear();
            mList.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    public void loadMoreDatas(List<T> list){
        if (list != null) {
            mList.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    public void setItem(int position, T object) {
        if (position >= 0 && position < mList.size()) {
            mList.set(position, object);
            notifyDataSetChanged();
        }
    }

    public void add(T object) {
        mList.add(object);
        notifyDataSetChanged();
    }

    public void remove(T object) {
        mList.remove(object);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // Positions at or past the end are ignored, but a negative position goes on to
        // List.remove, which throws IndexOutOfBoundsException.
        if (position < mList.size()) {
            mList.remove(position);
            notifyDataSetChanged();
        }
    }

    public void removeAll() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Swaps two rows; for example p1 = 0 and p2 = 2 on [a, b, c] gives [c, b, a].
     */
    public void replace(int p1, int p2) {
        Object mObject1 = mList.get(p1);
        mList.set(p1, getItem(p2));
        mList.set(p2, (T) mObject1);
        notifyDataSetChanged();
    }

    /**
     * Moves a row to the front: position 2 on [a, b, c] removes c and inserts it at 0, giving [c,
     * a, b].
     */
    public void setTop(int position) {
        Object object = mList.get(position);
        mList.remove(position);
        mList.add(0, (T) object);
        notifyDataSetChanged();
    }

    public void stickied(int position) {
        mList.add(0, getItem(position));
        // remove by index: removing by value would drop the copy just inserted at 0
        mList.remove(position+1);
        notifyDataSetChanged();
    }
}
