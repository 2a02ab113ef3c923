/*
 * Shows two fragments, one for uploads and one for saved files, in a single container and switches
 * between them as tabs. init builds both fragments and copies the intent extras into their
 * arguments: "paths", "path" and "record" go to the upload fragment, and "carray" goes to the
 * saved one. It then adds both fragments with only the upload one showing. file handles clicks and
 * uses the FragmentManager that init stored, so it must not run before init.
 */
package com.torretro.vissapp.appraiser;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.appraiser.fragment.UploadFileManagerSaveFragment;
import com.torretro.vissapp.appraiser.fragment.UploadFileManagerUploadFragment;
import com.torretro.vissapp.base.BaseActivity;

import java.util.ArrayList;

public class UploadFileManagerActivity extends BaseActivity{
	private FragmentManager fm;
	private FragmentTransaction ft;
	private UploadFileManagerUploadFragment uuf;
	private UploadFileManagerSaveFragment usf;
	private TextView tv_upload,tv_save;
	private ImageView iv_upload,iv_save;
	private ImageView tab_upload,tab_save;
	/**
	 * bu carries the upload fragment's arguments and bs carries the saved fragment's; they are
	 * attached only when getIntent() is non-null.
	 */
	private Bundle bu = new Bundle(),bs = new Bundle();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		iv_upload = null;
		iv_save = null;
		tab_upload = null;
		tab_save = null;
		fm = null;
		ft = null;
		uuf = null;
		usf = null;
		bu = null;
		bs = null;
	}
	
	@Override
	public void init() {
		setContentView(R.layout.activity_upload_file_manager);
		tv_upload = (TextView) findViewById(R.id.tv_upload);
		tv_save = (TextView) findViewById(R.id.tv_save);
		iv_upload = (ImageView) findViewById(R.id.iv_upload);
		iv_save = (ImageView) findViewById(R.id.iv_save);
		tab_upload = (ImageView) findViewById(R.id.tab_upload);
		tab_save = (ImageView) findViewById(R.id.tab_save);
		uuf = new UploadFileManagerUploadFragment();
		usf = new UploadFileManagerSaveFragment();
		if(getIntent() != null){
			ArrayList<String> al = getIntent().getStringArrayListExtra("paths");
			if(al != null) {
				// The extra is read a second time instead of passing al, and it gives the same
				// list that was just null-checked.
				bu.putStringArrayList("paths", 
						getIntent().getStringArrayListExtra("paths"));
			}
			if(getIntent().getStringExtra("path") != null) {
				bu.putString("path", getIntent().getStringExtra("path"));
			}
			if(getIntent().getStringExtra("record") != null) {
				bu.putString("record", getIntent().getStringExtra("record"));
			}
			if(getIntent().getStringExtra("carray") != null) {
				bs.putString("carray", getIntent().getStringExtra("carray"));
			}
			// Arguments are set before the fragments are added and committed, because a fragment's
			// arguments cannot be changed once it is attached.
			uuf.setArguments(bu);
			usf.setArguments(bs);
		}
		fm = getSupportFragmentManager();
		ft = fm.beginTransaction();
		// Both fragments share one container and are toggled with show and hide rather than
		// replace, so each keeps its state when the tab changes.
		ft.add(R.id.fragment, uuf);
		ft.add(R.id.fragment, usf);
		ft.show(uuf).hide(usf);
		ft.commit();
	}
	public void file(View v){
		// Each click opens a new transaction, which is committed at the end even for back and
		// pause, where nothing is queued on it.
		ft = fm.beginTransaction();
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.file_save:
			tv_upload.setTextColor(Color.BLACK);
			tv_save.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.blue1));
			iv_upload.setImageDrawable(getResources().getDrawable(R.drawable.tab_upload_n));
			iv_save.setImageDrawable(getResources().getDrawable(R.drawable.tab_saved_h));
			tab_upload.setVisibility(View.GONE);
			tab_save.setVisibility(View.VISIBLE);
			ft.show(usf).hide(uuf);
			break;
		case R.id.file_upload:
			tv_upload.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.blue1));
			tv_save.setTextColor(Color.BLACK);
			iv_upload.setImageDrawable(getResources().getDrawable(R.drawable.tab_upload_h));
			iv_save.setImageDrawable(getResources().getDrawable(R.drawable.tab_saved_n));
			tab_upload.setVisibility(View.VISIBLE);
			tab_save.setVisibility(View.GONE);
			ft.show(uuf).hide(usf);
			break;
		case R.id.pause:
			// The toast text is whatever uuf.setAllPause() returns; a duration of 0 is
			// Toast.LENGTH_SHORT.
			Toast.makeText(UploadFileManagerActivity.this, uuf.setAllPause(), 0).show();
			break;
		}
		ft.commit();
	}
}
