/*
 * Puts two fragments in one container and switches between them with two tabs. init adds both
 * fragments, shows the return fragment, hides the sheet fragment and shows the first tab marker.
 * notification handles the clicks: it swaps the visible fragment and tab marker and records the
 * current tab in searchIndex. That index is passed to the search screen, so the search opens for
 * whichever tab is visible.
 */
package com.torretro.vissapp.appraiser;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.appraiser.fragment.NotificationReturnFragment;
import com.torretro.vissapp.appraiser.fragment.NotificationSheetFragment;
import com.torretro.vissapp.base.BaseActivity;

public class NotificationReportActivity extends BaseActivity {

	private ImageView tab1;
	private ImageView tab2;
	/**
	 * 1 means the return tab is shown and 2 the sheet tab; it starts at 1 to match the page init
	 * shows.
	 */
	private int searchIndex = 1;
	private NotificationReturnFragment returnFragment;
	private NotificationSheetFragment sheetFragment;
	private FragmentTransaction fragmentTransaction;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化
	 */
	@Override
	public void init() {
		setContentView(R.layout.activity_notification_report);
		fragmentTransaction = getSupportFragmentManager().beginTransaction(); //获取fragment管理器
		sheetFragment = new NotificationSheetFragment();
		returnFragment = new NotificationReturnFragment();
		fragmentTransaction.add(R.id.fragment,
				sheetFragment); // 添加页面
		fragmentTransaction.add(R.id.fragment,
				returnFragment);
		// Both fragments are added only once, here; later switches just show and hide them, so
		// each keeps its views and state.
		fragmentTransaction.show(returnFragment).hide(sheetFragment); //设定当前显示页面
		fragmentTransaction.commit();  //提交修改
		// 变量初始化
		tab1 = (ImageView) findViewById(R.id.iv_num1);
		tab2 = (ImageView) findViewById(R.id.iv_num2);
		tab1.setVisibility(View.VISIBLE);
		tab2.setVisibility(View.GONE);
	}

	public void notification(View v) {
		// A new transaction is needed for each click because a committed one cannot be used again.
		// It is committed at the end even when nothing changed, as with back or search.
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		int id = v.getId();
		if (id == R.id.return1) { // 退回页面
			tab1.setVisibility(View.VISIBLE);
			tab2.setVisibility(View.GONE);
			fragmentTransaction.show(returnFragment).hide(sheetFragment);
			searchIndex = 1;
		} else if (id == R.id.sheet) {  //报案页面
			tab1.setVisibility(View.GONE);
			tab2.setVisibility(View.VISIBLE);
			fragmentTransaction.show(sheetFragment).hide(returnFragment);
			searchIndex = 2;
		} else if (id == R.id.back) {
			finish();
		} else if (id == R.id.search) {
			Intent intent = new Intent(this, SearchNotificationActivity.class);
			intent.putExtra("searchIndex", searchIndex);
			startActivity(intent);
		}
		fragmentTransaction.commit();
	}
}
