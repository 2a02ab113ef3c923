/*
 * Lists PictureTypeBean names in single-text rows: getCount and getItem read the list, and getView
 * inflates item_picturetype once per row view, keeps a Holder in its tag, and sets the bean's
 * name.
 */
package com.torretro.vissapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.javabean.PictureTypeBean;

import java.util.List;

public class PictureTypeBeanAdapter extends BaseAdapter {
	List<PictureTypeBean> list = null;
	Context context;


	public PictureTypeBeanAdapter(Context context, List<PictureTypeBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list reports no rows, so getView is not asked for any position.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// With a null list the position is returned as an Integer instead of a bean.
		return list == null ? position : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			view = View.inflate(context, R.layout.item_picturetype, null);
			holder.tv_picturetypebean_name = (TextView) view.findViewById(R.id.tv_picturetype_name);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (Holder) view.getTag();
		}
		holder.tv_picturetypebean_name.setText(list.get(position).getName());
		return view;
	}

}
