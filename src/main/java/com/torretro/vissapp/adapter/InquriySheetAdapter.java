/*
 * Adapter over a list of strings that passes the list to the MyBaseAdapter constructor and
 * supplies its own getView.
 */
package com.torretro.vissapp.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.torretro.vissapp.base.MyBaseAdapter;

import java.util.List;

public class InquriySheetAdapter extends MyBaseAdapter<String> {


	public InquriySheetAdapter(List<String> list) {
		super(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
