/*
 * Hosts a single AskSealFragment under two tabs. Selecting a tab sets completeFlag to 1 or 2,
 * swaps the tab indicator images and calls getYetData(1) on the fragment. A search button opens
 * SearchSealActivity.
 */
package com.torretro.vissapp.appraiser;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.appraiser.fragment.AskSealFragment;
import com.torretro.vissapp.base.BaseActivity;

public class AskSealActivity extends BaseActivity {

	private AskSealFragment af;
	private FragmentTransaction ft;

	ImageView tab1, tab2;
	/**
	 * Holds 1 while the first tab is selected and 2 for the second; the field is public and also
	 * reachable through the accessors below.
	 */
	public int completeFlag = 1;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ft = null;
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_askseal);

		tab1 = (ImageView) findViewById(R.id.iv_completed_sheet);
		tab2 = (ImageView) findViewById(R.id.iv_completed_report);
		ft = getSupportFragmentManager().beginTransaction();
		af = new AskSealFragment();
		ft.add(R.id.fragment, af);
		ft.commit();
	}

	public int getCompleteFlag() {
		return completeFlag;
	}

	public void setCompleteFlag(int completeFlag) {
		this.completeFlag = completeFlag;
	}

	public void inquirysheet(View view) {
		ft = getSupportFragmentManager().beginTransaction();
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.search:
			Intent intentSearch = new Intent(AskSealActivity.this,
					SearchSealActivity.class);
			startActivity(intentSearch);
			break;
		case R.id.rel_completed_sheet:
			tab1.setVisibility(View.VISIBLE);
			tab2.setVisibility(View.GONE);
			// The flag is set before getYetData is called, so it already holds the new tab's value
			// during that call.
			setCompleteFlag(1);
			af.getYetData(1);
			break;
		case R.id.rel_completed_report:
			tab2.setVisibility(View.VISIBLE);
			tab1.setVisibility(View.GONE);
			setCompleteFlag(2);
			af.getYetData(1);
			break;

		}
		ft.commit();
	}

}
