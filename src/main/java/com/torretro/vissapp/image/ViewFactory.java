/*
 * Inflates the view_banner layout without a parent, casts its root to ImageView and passes the URL
 * to ImageUtils.load.
 */
package com.torretro.vissapp.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.util.ImageUtils;

public class ViewFactory {

	/**
	 * 用横幅布局创建ImageView并加载指定图片
	 */
	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = null;
		LayoutInflater inflater = LayoutInflater.from(context);
		// The layout's root must be an ImageView, or this cast throws ClassCastException.
		imageView = (ImageView) inflater.inflate(R.layout.view_banner, null);
		ImageUtils.load(url, imageView);
		return imageView;
	}
}
