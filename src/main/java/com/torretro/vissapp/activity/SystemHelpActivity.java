/*
 * Shows four help images, each sized to the full screen width with a height that keeps the
 * drawable's aspect ratio; the back text finishes the activity.
 */
package com.torretro.vissapp.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.base.BaseActivity;

public class SystemHelpActivity extends BaseActivity {
	private TextView tv_back;
	private ImageView imageView1,imageView2,imageView3,imageView4;
	@Override
	public void init() {
		setContentView(R.layout.activity_system_help);
		tv_back = (TextView) findViewById(R.id.tv_back);
		imageView1 = (ImageView) findViewById(R.id.image_first);
		imageView2 = (ImageView) findViewById(R.id.image_second);
		imageView3 = (ImageView) findViewById(R.id.image_third);
		imageView4 = (ImageView) findViewById(R.id.image_fourth);
		initImage(imageView1,R.drawable.help1);
		initImage(imageView2,R.drawable.help2);
		initImage(imageView3,R.drawable.help3);
		initImage(imageView4,R.drawable.help4);
		// The activity itself is the listener, which compiles because BaseActivity supplies
		// View.OnClickListener and onClick below overrides it.
		tv_back.setOnClickListener(this);
	}

	/**
	 * Decodes the drawable only to read its size. It then sets the view to the screen width and a
	 * height of width * bitmapHeight / bitmapWidth; a 1080-pixel screen and a 720x1440 bitmap give
	 * 1080*1440/720 = 2160.
	 */
	private void initImage(ImageView imageView, int id) {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
		int bit_width = bitmap.getWidth();
		int bit_height = bitmap.getHeight();
		// Multiplying before dividing keeps integer precision, since dividing first would truncate
		// the ratio.
		int height = width*bit_height/bit_width;
		ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
		layoutParams.height = height;
		layoutParams.width = width;
		imageView.setLayoutParams(layoutParams);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;

		default:
			break;
		}
	}
}
