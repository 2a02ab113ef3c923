/*
 * Activity that shows the picture layout and looks up its ImageView; this class sets no image on
 * it.
 */
package com.torretro.vissapp.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.galrotro.viss.androidapp.R;

public class PictureActivity extends Activity {
	private ImageView iv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture);
		iv=(ImageView) findViewById(R.id.iv);
	}
}
