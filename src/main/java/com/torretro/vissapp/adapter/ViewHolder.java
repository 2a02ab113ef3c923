/*
 * Package-private holder caching four row views: three ImageViews and one TextView.
 */
package com.torretro.vissapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    ImageView imageView_item;
    TextView textView_desc;
    ImageView imageView_review;
    ImageView imageView_shanchu;
}
