/*
 * Activity whose only job is to show the upload_annex_popwindow layout as a full screen.
 */
package com.torretro.vissapp.test;

import android.app.Activity;
import android.os.Bundle;

import com.galrotro.viss.androidapp.R;

public class Test extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_annex_popwindow);
	}
}
