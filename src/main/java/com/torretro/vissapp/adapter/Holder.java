/*
 * Caches the name TextView of a picture type row for PictureTypeBeanAdapter.
 */
package com.torretro.vissapp.adapter;

import android.widget.TextView;

class Holder {
	TextView tv_picturetypebean_name;
}
