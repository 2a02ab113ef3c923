/*
 * Shows three list fragments in one container and lets the user switch between them, reloading the
 * chosen list each time. returnprice handles the clicks and records the visible tab in searchIndex
 * (1, 2 or 3). Filters come back as a FilterEvent over EventBus and are kept in the static
 * filterData. getEntrustParams turns that filter and the current page into request parameters. A
 * RefreshInvoicesEvent or a new filter reloads whichever tab searchIndex names, and onDismiss
 * restores the header that the filter case changed.
 */
package com.torretro.vissapp.appraiser;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.activity.IndexActivity;
import com.torretro.vissapp.appraiser.fragment.ReturnPriceAllFragment;
import com.torretro.vissapp.appraiser.fragment.ReturnPriceWaitFragment;
import com.torretro.vissapp.appraiser.fragment.ReturnPriceYetFragment;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.event.FilterEvent;
import com.torretro.vissapp.event.RefreshInvoicesEvent;
import com.torretro.vissapp.fragment.DialogFragmentFilter;
import com.torretro.vissapp.javabean.EntrustParams;
import com.torretro.vissapp.javabean.FilterData;
import com.torretro.vissapp.util.EntrustParamsUtils;
import com.torretro.vissapp.view.SortModel;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReturnPriceActivity extends BaseActivity implements
		DialogInterface.OnDismissListener {

	private String number = null;

	private String id = null;

	private Bundle bundle = new Bundle();
	private Bundle waitBundle = new Bundle();
	private Bundle yetBundle = new Bundle();

	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;

	private ReturnPriceAllFragment allFragment;
	private ReturnPriceWaitFragment waitFragment;
	private ReturnPriceYetFragment yetFragment;

	private ImageView tab1, tab2, tab3;

	private Button number1, number2, number3;

	/**
	 * The page size is fixed at 20. Every tab switch, refresh and filter sets mPageIndex back to
	 * 1, so each reload asks for the first page.
	 */
	private int mPageSize = 20;
	private int mPageIndex = 1;
	/**
	 * Static, so it is shared by every instance of this activity; null means no filter is applied.
	 */
	public static FilterData filterData;

	/**
	 * 1 is the all list, 2 the wait list and 3 the yet list; it starts at 1 because init shows
	 * allFragment first.
	 */
	private int searchIndex = 1;
	private TextView mTvTitle;
	private ImageView mBtnSearch;
	private FrameLayout mFrameLayoutContainer;
	private TextView mTvLeftTitle;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate so the bus stops delivering events to this
		// destroyed activity.
		EventBus.getDefault().unregister(this);
		fragmentManager = null;
		fragmentTransaction = null;
		allFragment = null;
		waitFragment = null;
		yetFragment = null;
		tab1 = null;
		tab2 = null;
		tab3 = null;
		bundle = null;
		waitBundle = null;
		yetBundle = null;
		number1 = null;
		number2 = null;
		number3 = null;
		// Because filterData is static, clearing it here means the next instance starts without a
		// filter.
		filterData = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lets refreshInvocies and filterEvent receive events on the main thread.
		EventBus.getDefault().register(this);
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_return_price);

		number1 = (Button) findViewById(R.id.b_num1);
		number2 = (Button) findViewById(R.id.b_num2);
		number3 = (Button) findViewById(R.id.b_num3);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvLeftTitle = (TextView) findViewById(R.id.tv_left_title);
		mBtnSearch = (ImageView) findViewById(R.id.search);
		mFrameLayoutContainer = (FrameLayout) findViewById(R.id.container);
		// Extras are read only when an intent exists; otherwise number and id stay null.
		if (getIntent() != null) {
			number = getIntent().getStringExtra("Number");
			id = getIntent().getStringExtra("Id");
		}
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		allFragment = new ReturnPriceAllFragment();
		waitFragment = new ReturnPriceWaitFragment();
		yetFragment = new ReturnPriceYetFragment();
		// All three fragments go into the same container once and are then toggled with show and
		// hide, so switching tabs never re-creates them.
		fragmentTransaction.add(R.id.fragment, allFragment);
		fragmentTransaction.add(R.id.fragment, waitFragment);
		fragmentTransaction.add(R.id.fragment, yetFragment);
		fragmentTransaction.show(allFragment).hide(waitFragment)
				.hide(yetFragment);
		fragmentTransaction.commit();

		tab1 = (ImageView) findViewById(R.id.iv_num1);
		tab2 = (ImageView) findViewById(R.id.iv_num2);
		tab3 = (ImageView) findViewById(R.id.iv_num3);

		try {
			String str = "测试字符转换 hello word";
			String enocodeStr = java.net.URLEncoder.encode(str, "GBK");
			System.out.println(enocodeStr);

			String deStr = java.net.URLDecoder.decode(str, "UTF-8");
			System.out.println(deStr);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	public Button getNum1() {

		return number1;
	}

	public Button getNum2() {

		return number2;
	}

	public Button getNum3() {

		return number3;
	}

	public void setNum3Visible() {
		number3.setVisibility(View.VISIBLE);
	}

	public void setNum2Visible() {
		number2.setVisibility(View.VISIBLE);
	}

	public void returnprice(View v) {
		// A committed transaction cannot be reused, so each click begins a new one; it is
		// committed at the end even for cases that leave it empty.
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Shows the overlay container and swaps the header texts, which onDismiss later puts back.
		// Any existing filter is handed to the dialog.
		case R.id.btn_filter:
			mFrameLayoutContainer.setVisibility(View.VISIBLE);
			mTvTitle.setText("筛选");
			mTvLeftTitle.setText("返回");
			mBtnSearch.setVisibility(View.INVISIBLE);
			DialogFragmentFilter dialog = DialogFragmentFilter.newInstance(
					"returnPrice", IndexActivity.mSectionModelList);
			if (filterData != null) {
				dialog.setFilterData(filterData);
			}
			dialog.show(getSupportFragmentManager(), "filterDialog");
			break;
		// Each tab case toggles the indicator images, shows its fragment, resets the page and
		// reloads that list. For example, tapping wait sets searchIndex to 2, so later refreshes
		// and filters reload waitFragment.
		case R.id.all:
			tab1.setVisibility(View.VISIBLE);
			tab2.setVisibility(View.GONE);
			tab3.setVisibility(View.GONE);
			fragmentTransaction.show(allFragment).hide(waitFragment)
					.hide(yetFragment);
			mPageIndex = 1;
			allFragment.getAllData(getEntrustParams());
			searchIndex = 1;
			break;

		case R.id.wait:

			tab1.setVisibility(View.GONE);
			tab2.setVisibility(View.VISIBLE);
			tab3.setVisibility(View.GONE);
			fragmentTransaction.show(waitFragment).hide(allFragment)
					.hide(yetFragment);
			mPageIndex = 1;
			waitFragment.getWaitList(getEntrustParams());

			searchIndex = 2;
			break;

		case R.id.yet:
			tab1.setVisibility(View.GONE);
			tab2.setVisibility(View.GONE);
			tab3.setVisibility(View.VISIBLE);
			fragmentTransaction.show(yetFragment).hide(waitFragment)
					.hide(allFragment);
			mPageIndex = 1;
			yetFragment.getYetList(getEntrustParams());
			searchIndex = 3;
			break;
		// Passes the current tab index, and the filter when one is set, to SearchReturnActivity.
		case R.id.search:
			Intent intent = new Intent(ReturnPriceActivity.this,
					SearchReturnActivity.class);
			intent.putExtra("searchIndex", searchIndex);
			if (filterData != null) {
				intent.putExtra("filterData", filterData);
			}
			startActivity(intent);
			break;
		default:
			break;
		}
		fragmentTransaction.commit();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refreshInvocies(RefreshInvoicesEvent event) {
		// Events whose refresh flag is false are ignored, and a searchIndex outside 1 to 3 matches
		// no case, so nothing reloads.
		if (event.isRefresh()) {
			switch (searchIndex) {
			case 1:
				mPageIndex = 1;
				allFragment.getAllData(getEntrustParams());
				break;
			case 2:
				mPageIndex = 1;
				waitFragment.getWaitList(getEntrustParams());
				break;
			case 3:
				mPageIndex = 1;
				yetFragment.getYetList(getEntrustParams());
				break;
			}

		}
	}

	/**
	 * Each filter field stays null when no filter is set. The sort model's value must be a decimal
	 * number string, since Long.parseLong throws NumberFormatException otherwise; a value of "3"
	 * becomes the Long 3.
	 */
	private EntrustParams getEntrustParams() {
		List<Long> selectedOwners = null;
		SortModel sortModel = null;
		String mSelectedDateState = null;
		List<String> chooseEstateTypeIds = null;

		if (filterData != null) {
			selectedOwners = filterData.getSelectedOwner();
			mSelectedDateState = filterData.getState();
			chooseEstateTypeIds = filterData.getPropertyTypeList();
			sortModel = filterData.getSortModel();
		}
		// Arguments in order: current page index, page size, a fixed one-element string array,
		// null, owners, date state, property type ids and the sort value.
		EntrustParamsUtils entrustParamUtils = new EntrustParamsUtils(
				mPageIndex, mPageSize, new String[] { "16941" },
				null, selectedOwners, mSelectedDateState, chooseEstateTypeIds,
				sortModel == null ? null : Long.valueOf(Long.parseLong(sortModel.getValue())));
		return entrustParamUtils.initEntrustParams();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void filterEvent(FilterEvent event) {
		// The event's filter replaces the stored one outright, so a null filter clears it. Only
		// the list named by searchIndex reloads, from page 1.
		filterData = event.getFilterData();
		mPageIndex = 1;
		if (searchIndex == 1) {
			allFragment.getAllData(getEntrustParams());
		} else if (searchIndex == 2) {
			waitFragment.getWaitList(getEntrustParams());
		} else if (searchIndex == 3) {
			yetFragment.getYetList(getEntrustParams());
		}

	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Hides the overlay and restores the header texts and search button that the filter case
		// changed.
		mFrameLayoutContainer.setVisibility(View.GONE);
		mTvTitle.setText("回价结果");
		mTvLeftTitle.setText("全部业务");
		mBtnSearch.setVisibility(View.VISIBLE);
	}
}
