/*
 * Searches inquiry sheets on the server as the user types, and lists them with pull-down refresh
 * and pull-up paging. Each edit or pull builds request parameters from the query text, the current
 * page and the optional filter from the launch intent. It posts them to one of four list endpoints
 * picked by searchIndex and merges the parsed items into the shared list all, rebuilding the
 * parallel checked flags. Tapping a row stores its Id, number and index in fields that the row
 * buttons, the popups and the camera result handler read later, so those actions work on whichever
 * row was tapped last. The adapter colours each row and shows action buttons by its state type,
 * and order actions go through menuHttp.
 */
package com.torretro.vissapp.appraiser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpGetRequest;
import com.galrotro.android.vissapi.VissHttpPostRequest;
import com.galrotro.viss.androidapp.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.vissapp.activity.HomeActivity;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.http.upload.VissHttpUtil;
import com.torretro.vissapp.javabean.EasyInquiryBean;
import com.torretro.vissapp.javabean.EntrustParams;
import com.torretro.vissapp.javabean.FilterData;
import com.torretro.vissapp.javabean.InquirySheetDetailsBean;
import com.torretro.vissapp.photoalbum.PhotoAlbumActivity;
import com.torretro.vissapp.util.BitmapTools;
import com.torretro.vissapp.util.EntrustParamsUtils;
import com.torretro.vissapp.util.VissUtils;
import com.torretro.vissapp.view.SortModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchInquiryActivity extends BaseActivity {

	/**
	 * Rows currently shown, in server order. A page-1 result replaces them and later pages append.
	 * getView, getCount and every row action index into this list.
	 */
	private final List<InquirySheetDetailsBean> all = new ArrayList<>();// 存储json对象

	/**
	 * Expanded flag per row, rebuilt to the length of all after each successful load. At most one
	 * entry is true, and getView shows the action bar (linear) only for that row.
	 */
	private final List<Boolean> checked = new ArrayList<>();// 点击初始状态

	/**
	 * Id of the last tapped row as a string. It is passed to the details, print and log screens
	 * and to the screen opened after a photo result.
	 */
	private String Id;//主键ID

	/**
	 * Number of the last tapped row. It is sent as the body of menuHttp and passed to the details
	 * screen.
	 */
	private String number;// 编号

	/**
	 * Index into all of the last tapped row. The reinquiry, client, data-edit, album and temporary
	 * actions read the bean at this index, whatever row their button sits on.
	 */
	private int flag;// 当前选中条目的位置

	private Button cancel;

	private EditText et_search;

	private PullToRefreshListView mListView;

	private SearchAdapter adapter;

	private ListView lv;

	private VissHttpGetRequest<HomeActivity> get;

	private  String searchSort = "";

	private SharedPreferences sp;

	/**
	 * Chooses the list endpoint: 1 selects GET_ALL, 2 GET_PENDING_LIST, 3 GET_WAIT_SEAL_LIST, and
	 * any other value GET_COMPLETED_LIST.
	 */
	private int searchIndex = 1; //根据这个判断查询后台的状态

	/**
	 * Optional filter from the launch intent. When it is null, owner, state, property type and
	 * sort are all sent as null.
	 */
	private FilterData filterData;
	/**
	 * One-based page requested next. Typing, pull-down and revoke actions reset it to 1, pull-up
	 * raises it, and it is lowered again when a page load fails.
	 */
	int mPageIndex = 1;
	/**
	 * Number of rows requested per page.
	 */
	int mPageSize = 20;

	/**
	 * Sets up the screen in order: layout, preferences, view lookups, launch extras, adapter and
	 * finally listeners. listener() needs every view field and the adapter assigned before it
	 * runs.
	 */
	@Override
	public void init() {
		setContentView(R.layout.activity_search_inquiry);

		// Same preference file that menuHttp reads DeviceId, userName and Token from.
		sp = getSharedPreferences("set", Context.MODE_PRIVATE);

		cancel = (Button) findViewById(R.id.si_cancel);
		et_search = (EditText) findViewById(R.id.si_et_search);
		mListView = (PullToRefreshListView) findViewById(R.id.si_listview);

		// A missing extra defaults to 1, which selects the GET_ALL endpoint.
		searchIndex  = getIntent().getIntExtra("searchIndex", 1); //查询离开的时候需要，是全部（1）分配中（2）待盖章（3）已完成（4）
		// Stays null when the caller passes no filter; getEntrustParams handles that case.
		filterData = (FilterData) getIntent().getSerializableExtra("filterData");

		adapter = new SearchAdapter();

		// BOTH enables the pull-down handler (reload page 1) and the pull-up handler (next page).
		mListView.setMode(PullToRefreshBase.Mode.BOTH); // 设置可上拉加载可下拉刷新模式
		// 设置下拉刷新标签
		mListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
		mListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
		// 设置上拉加载标签
		mListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
		mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
		mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");
		// The adapter goes on the inner ListView, while the item-click and refresh listeners are
		// registered on the wrapper in listener().
		lv = mListView.getRefreshableView();
		lv.setAdapter(adapter);

		// Listeners are attached last, because their handlers notify the adapter that was just
		// created.
		listener();

	}

	/**
	 * Builds the request body from current state: the page fields, a fixed two-element string
	 * array, the live search text and, when filterData is set, its owners, state, property types
	 * and sort model. The sort model's value is parsed as a long, so "3" becomes 3L and a
	 * non-numeric value throws NumberFormatException. With no sort model, the sort stays null.
	 */
	private EntrustParams getEntrustParams(){
		EntrustParams params;
		List<Long> ownerIdList = null;
		String stateCondition = null;

		List<String> propertyTypeList = null;
		SortModel item = null;
		Long sortType = null;
		if(filterData!=null){
			ownerIdList = filterData.getSelectedOwner();
			stateCondition = filterData.getState();
			propertyTypeList = filterData.getPropertyTypeList();
			item = filterData.getSortModel();
		}
		// Reads et_search directly rather than searchSort, so the untrimmed text is sent.
		// Pull-to-refresh requests therefore search whatever the box currently holds.
		EntrustParamsUtils entrustParamsUtils = new EntrustParamsUtils(
				mPageIndex, mPageSize,
				new String[]{"10465", "10464"}, et_search.getText().toString(),
				ownerIdList, stateCondition, propertyTypeList, item != null ? Long.valueOf(Long.parseLong(item.getValue())) : sortType);
		// The helper assembles the EntrustParams object that searchDate and searchDate2 serialize
		// to JSON.
		params = entrustParamsUtils.initEntrustParams();
		return  params;
	}


	/**
	 * Registers the cancel, text-change, row-click and pull-to-refresh handlers. All of them share
	 * mPageIndex and the lists all and checked.
	 */
	private void listener() {
		// 取消按钮点击事件
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Closes the search screen without setting a result.
				finish();
			}
		});

		// edittext监听事件,内容发生改变时候调用
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Blank or whitespace-only text clears the list locally and sends no request.
				// checked keeps its old size until the next successful load.
				if (et_search.getText().toString().trim().length() == 0) {
					all.clear();
					adapter.notifyDataSetChanged();
					return;
				}
				// Any other edit restarts at page 1 and sends a new search, one request per
				// keystroke. Responses are applied in the order they arrive.
				mPageIndex = 1;
				searchSort = et_search.getText().toString().trim();
				searchDate(getEntrustParams());
			}
		});

		// listview的点击事件
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The pull-to-refresh list puts its loading header at position 0, so data row i
				// arrives as position i + 1. Subtracting 1 maps the position back into all.
				int flag = position - 1;

				number = all.get(flag).getNumber();// 拿到编号进行搜索

				Id = all.get(flag).getId() + "";//将id取出

				// position标记
				SearchInquiryActivity.this.flag = flag;

				// Tapping the expanded row collapses every row; tapping any other row collapses
				// all rows and expands that one. Example with rows 0..2 and row 1 expanded:
				// tapping row 1 gives false,false,false, and tapping row 2 gives false,false,true.
				if (checked.size() != 0) {
					if (checked.get(flag) == true) {
						for (int i = 0; i < checked.size(); i++) {

							checked.set(i, false);// 所有ischecked状态改为false
						}

					} else {
						for (int i = 0; i < checked.size(); i++) {

							checked.set(i, false);// 所有ischecked状态改为false
						}
						checked.set(flag, true);// 设置指定条目ischecked为true
					}
				}
				// Redraws the list so getView shows or hides each row's action bar from checked.
				adapter.notifyDataSetChanged();

			}
		});


		// Pull-down reloads page 1 through searchDate2. Pull-up asks for the next page through
		// searchDate, which undoes the increment if the load fails.
		mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPageIndex = 1;
				searchDate2(getEntrustParams());
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: after page 1 is loaded, this requests page 2 and its rows are appended
				// to all.
				mPageIndex++;
				searchDate(getEntrustParams());
			}
		});
	}

	/**
	 * 向网络请求数据，传值
	 * @param entrustParams
	 */
	private void searchDate2(EntrustParams entrustParams) {
		// Without a network connection it only toasts and ends the refresh animation, leaving the
		// list unchanged. mPageIndex is already 1 here, so nothing needs rolling back.
		if (!VissUtils.isNetworkConnected(this)) {
			Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
			mListView.onRefreshComplete();
			return;
		}

		// fastjson maps the bean's properties into the JSON request body.
		JSONObject jsonObject = (JSONObject) JSON.toJSON(entrustParams);
		// Nested choice: searchIndex 2 posts to GET_PENDING_LIST, and any value outside 1 to 3
		// falls through to GET_COMPLETED_LIST.
		VissHttpUtil.post(this, searchIndex == 1 ? VISSConstants.GET_ALL : searchIndex == 2 ? VISSConstants.GET_PENDING_LIST : searchIndex == 3 ? VISSConstants.GET_WAIT_SEAL_LIST : VISSConstants.GET_COMPLETED_LIST, jsonObject, new HttpListener() {
			@Override
			public void onHttpListener(String result) {
				JSONObject jsonObject = JSONObject.parseObject(result);
				int State = jsonObject.getIntValue("State");
				// State 0 means success; any other value shows the server's Message and leaves the
				// list as it was.
				if (State == 0) {
					JSONObject data = jsonObject.getJSONObject("Data");
					EasyInquiryBean easyInquiryBean = JSONObject.parseObject(data.toJSONString(),EasyInquiryBean.class);

					// mPageIndex is read when the response arrives, not when the request was sent.
					if (mPageIndex == 1) {
						all.clear();
					}

					all.addAll(easyInquiryBean.getItems());

					// checked is rebuilt all-false to the new length of all, which collapses any
					// expanded row after every load.
					checked.clear();
					for (int i = 0; i < all.size(); i++) {
						checked.add(i, false);
					}
					adapter.notifyDataSetChanged();
				} else {
					toast(jsonObject.getString("Message"));
				}
				// Ends the refresh indicator after both a success and a server error.
				mListView.onRefreshComplete();
			}
		});
	}

	// 搜索数据
	private void searchDate(EntrustParams entrustParams) {
		// Same flow as searchDate2, but used for typing, pull-up and the reloads after a revoke.
		// On no network or a non-zero State it steps mPageIndex back by one unless it is already
		// 1. So a failed pull-up from page 2 to 3 leaves the index at 2 for the next try.
		if (!VissUtils.isNetworkConnected(this)) {
			Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
			if (mPageIndex > 1) {
				mPageIndex--;
			}
			mListView.onRefreshComplete();
			return;
		}
		JSONObject jsonObject = (JSONObject) JSON.toJSON(entrustParams);
		VissHttpUtil.post(this, searchIndex == 1 ? VISSConstants.GET_ALL : searchIndex == 2 ? VISSConstants.GET_PENDING_LIST : searchIndex == 3 ? VISSConstants.GET_WAIT_SEAL_LIST : VISSConstants.GET_COMPLETED_LIST, jsonObject, new HttpListener() {
			@Override
			public void onHttpListener(String result) {
				// Logs the raw response body before parsing.
				Log.i("===", "alll---" + result);
				JSONObject jsonObject = JSONObject.parseObject(result);
				int State = jsonObject.getIntValue("State");
				if (State == 0) {
					JSONObject data = jsonObject.getJSONObject("Data");
					EasyInquiryBean easyInquiryBean = JSONObject.parseObject(data.toJSONString(),EasyInquiryBean.class);

					if (mPageIndex == 1) {
						all.clear();
					}

					all.addAll(easyInquiryBean.getItems());

					checked.clear();
					for (int i = 0; i < all.size(); i++) {
						checked.add(i, false);
					}
					adapter.notifyDataSetChanged();
				} else {
					toast(jsonObject.getString("Message"));
					if (mPageIndex > 1) {
						mPageIndex--;
					}
				}
				mListView.onRefreshComplete();
			}
		});
	}


	/**
	 * 订单相关操作（撤销、提醒、请求盖章、撤销盖章）
	 */
	public void menuHttp(String url) {
		// Sends the stored number of the last tapped row to the given order-action URL, with
		// device and credential headers. The outcome is only reported by toast, and the list is
		// not refreshed here. Without a network connection it toasts and sends nothing.
		if (!VissUtils.isNetworkConnected(this)) {
			Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
			return;
		}

		JSONObject para = new JSONObject();
		Map<String, Object> header = new HashMap<>();

		// All three headers come from the "set" preferences; Authorization joins the stored
		// userName and Token with a colon.
		header.put("DeviceId", sp.getString("DeviceId", ""));
		header.put("version", VISSConstants.VERSION);
		header.put("Authorization", sp.getString("userName", "") + ":" + sp.getString("Token", ""));

		// number belongs to the last tapped row, which can differ from the row whose button was
		// pressed.
		para.put("Number", number);

		// execute(url) starts the post to the action URL, and the listener receives the raw
		// response text.
		new VissHttpPostRequest<HomeActivity>(SearchInquiryActivity.this,
				para, header, HomeActivity.class, new HttpListener() {

			@Override
			public void onHttpListener(String result) {
				Log.i("===", "menuhttp---" + result);

				JSONObject jsonObject = JSONObject
						.parseObject(result);
				int State = jsonObject.getIntValue("State");
				// State 0 shows a generic success toast; otherwise the server's Message is shown.
				if (State == 0) {
					toast("成功");
				} else {
					toast(jsonObject.getString("Message"));
				}
			}
		}).execute(url);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode 0 is RESULT_CANCELED, so a cancelled camera or any cancelled child screen
		// returns here without processing.
		if (resultCode == 0) {
			return;
		}

		// Request code 100 is also used to start the details, reinquiry and client screens, so a
		// non-cancelled result from those screens enters this branch too.
		if (requestCode == 100) { // 表示是相机回调
			// Any exception while decoding, saving or starting the next screen is caught, logged
			// and reported to the user with a short toast.
			try {
				Bitmap bp = null;
				if (data != null) {
					// A camera started without an output URI returns no data URI and puts a small
					// Bitmap in the "data" extra. When a URI is returned, the image is decoded
					// from it instead.
					if (data.getData() == null) { // 说明是拍照的，只有部分机型返回Bitmap
						bp = (Bitmap) data.getParcelableExtra("data");
					} else { // 按照路径取出对应的bitmap
						// 先通过getData()方法拿到URI，可以取出是手机机内数据还是相册中的数据
						Uri uri = data.getData();

						// Target height passed to BitmapTools.getThumbnail when decoding from the
						// URI.
						int height = 800;
						// 根据Uri按指定高度生成缩略图
						bp = BitmapTools.getThumbnail(uri, height, SearchInquiryActivity.this);
					}
					String path = "";

					// The saved file path and the last tapped row's Id are then handed to
					// SelectFileTypeActivity.
					path = BitmapTools.saveBitmap(bp);

					Intent intent = new Intent(SearchInquiryActivity.this,
							SelectFileTypeActivity.class);

					intent.putExtra("record", Id);// 主键id

					intent.putExtra("path", path);

					startActivity(intent);

				} else {
					// A null Intent is reported as a failure, and the next screen is not started.
					Toast.makeText(SearchInquiryActivity.this, "failed",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(SearchInquiryActivity.this, "failed",
						Toast.LENGTH_SHORT).show();
			}
		}
		// The superclass is called for every result except cancelled ones, which return earlier.
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Binds all to the row layout. It uses checked to decide which row shows its action bar, and
	 * the shared flag, Id and number fields for most button actions.
	 */
	class SearchAdapter extends BaseAdapter {

		/**
		 * Caches a row's views so findViewById runs once per inflated row. view1 to view10 are
		 * toggled per state in getView alongside the buttons.
		 */
		class ViewHolder {
			View view;

			View view1, view2, view3, view4, view5, view6, view7, view8, view9, view10;

			TextView tv_address;

			TextView tv_proposer;

			TextView tv_date;

			TextView tv_money, tv_moneyd;

			TextView tv_floor;

			TextView tv_state;

			TextView tv_number;// 编号

			RelativeLayout details,print, reminder, log, reinquiry, client, upload,seal,seal_cancel, cancel, more;

			LinearLayout linear;

			RelativeLayout data;


			/**
			 * Looks up every child once; an id missing from the layout leaves its field null.
			 */
			public ViewHolder(View view) {

				// The colour strip at R.id.color, tinted per state in getView.
				this.view=view.findViewById(R.id.color);
				view1 = view.findViewById(R.id.view1);
				view2 = view.findViewById(R.id.view2);
				view3 = view.findViewById(R.id.view3);
				view4 = view.findViewById(R.id.view4);
				view5 = view.findViewById(R.id.view5);
				view6 = view.findViewById(R.id.view6);
				view7 = view.findViewById(R.id.view7);
				view8 = view.findViewById(R.id.view8);
				view9 = view.findViewById(R.id.view9);
				view10 = view.findViewById(R.id.view10);

				tv_address = (TextView) view
						.findViewById(R.id.tv_address);

				tv_proposer = (TextView) view.findViewById(R.id.tv_name);

				tv_date = (TextView) view.findViewById(R.id.tv_date);

				tv_money = (TextView) view.findViewById(R.id.tv_money);
				tv_moneyd = (TextView) view.findViewById(R.id.tv_moneyd);

				tv_floor = (TextView) view.findViewById(R.id.tv_floor);

				tv_state = (TextView) view.findViewById(R.id.tv_state);

				tv_number = (TextView) view.findViewById(R.id.number);

				// 控件id
				details = (RelativeLayout) view
						.findViewById(R.id.details);

				print = (RelativeLayout) view
						.findViewById(R.id.print);

				reminder = (RelativeLayout) view
						.findViewById(R.id.reminder);

				log = (RelativeLayout) view.findViewById(R.id.log);

				reinquiry = (RelativeLayout) view
						.findViewById(R.id.reinquiry);

				client = (RelativeLayout) view
						.findViewById(R.id.client);

				upload = (RelativeLayout) view
						.findViewById(R.id.upload);

				seal = (RelativeLayout) view
						.findViewById(R.id.seal);

				seal_cancel = (RelativeLayout) view
						.findViewById(R.id.seal_cancel);

				cancel = (RelativeLayout) view
						.findViewById(R.id.cancel);

				more = (RelativeLayout) view
						.findViewById(R.id.more);

				linear = (LinearLayout) view.findViewById(R.id.add);

				data = (RelativeLayout) view
						.findViewById(R.id.data2);

				// Stored as the row's tag so that a recycled convertView hands back its holder.
				view.setTag(this);
			}

		}

		/**
		 * Reuses convertView when one is given, then overwrites the text, click listeners and
		 * visibilities for the row at position. New listeners are created on every bind.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// parent代表listview的实例对象
			View view = null;
			ViewHolder holder;

			// A fresh row is inflated and given a holder only when no recycled view is offered.
			if (convertView == null) {
				// 通过xml文件找到要指定的listview的条目布局
				view = View.inflate(SearchInquiryActivity.this,
						R.layout.inquiry_sheet_item, null);
				// 在pullListView的条目布局创建viewholder便于重用
				holder = new ViewHolder(view);

			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			// 取出数据显示在listview
			final InquirySheetDetailsBean des = all.get(position);

			holder.tv_address.setText(des.getDetailAddress());// 原物业地址拼接

			holder.tv_proposer.setText(des.getProposer());// 原委托人拼接

			// Keeps the first ten characters of the time point; a value shorter than ten
			// characters throws StringIndexOutOfBoundsException.
			String s = (des.getTimePoint()).substring(0, 10);

			holder.tv_date.setText(s);

			// Both prices are only compared against 0, to choose between "0" and the formatted
			// value.
			double d = des.getAssessTotalPrice();// 原评估总价
			double double_ = des.getAssessSinglePrice();// 原评估单价

			// States 1 to 6 and 10 show "--" for both prices, and states 7, 8, 9, 11 and 12 show
			// the prices. A state outside 1 to 12 sets neither field, so a recycled row keeps the
			// previous row's text.
			switch (des.getStateType()) {

				case 1:// 分配中

					holder.tv_money.setText("--");
					holder.tv_moneyd.setText("--");

					break;
				case 2:// 评估中

					holder.tv_money.setText("--");
					holder.tv_moneyd.setText("--");

					break;
				case 3:// 评估撤销中

					holder.tv_money.setText("--");
					holder.tv_moneyd.setText("--");

					break;
				case 4:// 审核中

					holder.tv_money.setText("--");
					holder.tv_moneyd.setText("--");
					break;
				case 5:// 审核撤销中

					holder.tv_money.setText("--");
					holder.tv_moneyd.setText("--");

					break;
				case 6:// 补充资料中

					holder.tv_money.setText("--");
					holder.tv_moneyd.setText("--");
					break;
				case 7:// 盖章分配中

					if (d == 0) {
						holder.tv_money.setText("0");
					} else {
						// State 7 prints the double as is, so 1250000.0 shows as "1250000.0".
						// States 8, 9, 11 and 12 format it through VissUtils.floatValue instead.
						holder.tv_money.setText(des.getAssessTotalPrice()
								+ "");
					}
					if (double_ == 0) {
						holder.tv_moneyd.setText("0");
					} else {

						// The int cast truncates the unit price, so 8765.9 shows as "8765".
						holder.tv_moneyd.setText(((int) des
								.getAssessSinglePrice()) + "");
					}
					break;
				case 8:// 盖章中

					if (d == 0) {
						holder.tv_money.setText("0");
					} else {
						holder.tv_money.setText(VissUtils.floatValue(des
								.getAssessTotalPrice() + ""));
					}
					if (double_ == 0) {
						holder.tv_moneyd.setText("0");
					} else {

						holder.tv_moneyd.setText(((int) des
								.getAssessSinglePrice()) + "");
					}
					break;
				case 9:// 盖章撤销中

					if (d == 0) {
						holder.tv_money.setText("0");
					} else {
						holder.tv_money.setText(VissUtils.floatValue(des
								.getAssessTotalPrice() + ""));
					}
					if (double_ == 0) {
						holder.tv_moneyd.setText("0");
					} else {
						holder.tv_moneyd.setText(((int) des
								.getAssessSinglePrice()) + "");
					}

					break;
				case 10:// 已撤销

					holder.tv_money.setText("--");
					holder.tv_moneyd.setText("--");

					break;
				case 11:// 已盖章

					if (d == 0) {
						holder.tv_money.setText("0");
					} else {
						holder.tv_money.setText(VissUtils.floatValue(des
								.getAssessTotalPrice() + ""));
					}
					if (double_ == 0) {
						holder.tv_moneyd.setText("0");
					} else {
						holder.tv_moneyd.setText(((int) des
								.getAssessSinglePrice()) + "");
					}

					break;
				case 12:// 已完成

					if (d == 0) {
						holder.tv_money.setText("0");
					} else {
						holder.tv_money.setText(VissUtils.floatValue(des
								.getAssessTotalPrice() + ""));

					}
					if (double_ == 0) {
						holder.tv_moneyd.setText("0");
					} else {

						holder.tv_moneyd.setText(((int) des
								.getAssessSinglePrice()) + "");
					}
					break;
			}

			holder.tv_floor.setText(" - " + des.getFloorAcreage() + "㎡");// 楼层面积

			holder.tv_number.setText(des.getNumber());

			// 详情点击事件
			holder.details.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {

					// The details screen gets number and Id of the last tapped row, not
					// necessarily this row, and yet is derived from that same tapped row's state.
					Intent intent = new Intent(SearchInquiryActivity.this,
							InquirySheetDetailsActivity.class);

					intent.putExtra("number", number);// 编号

					intent.putExtra("Id", Id);// 主键ID

					// state为6、11、12时候传递参数
					if (all.get(flag)
							.getStateType() == 12
							|| all.get(flag)
							.getStateType() == 11) {
						// yet is 0 for states 11 and 12, 1 for state 6 and 2 for every other
						// state; for example, state 8 sends 2.
						intent.putExtra("yet", 0);
					} else if (all.get(flag)
							.getStateType() == 6) {
						intent.putExtra("yet", 1);
					} else {
						intent.putExtra("yet", 2);
					}

					intent.putExtra("mark", 1);

					// Request code 100 shares the camera branch of onActivityResult.
					startActivityForResult(intent, 100);
				}
			});


			// 打印点击事件
			holder.print.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {

					// Print sends the tapped row's Id together with this row's own attachment,
					// because des is captured from position.
					Intent intent = new Intent(SearchInquiryActivity.this, PDFActivity.class);//改为pdf界面

					intent.putExtra("Id", Id);// 主键ID

					intent.putExtra("defaultAttachment", des.getDefaultAttachment());// 文件地址

					SearchInquiryActivity.this.startActivity(intent);
				}
			});


			// 提醒点击事件
			holder.reminder.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {

					// REMIND_INQUIRY acts on the number of the last tapped row.
					menuHttp(VISSConstants.REMIND_INQUIRY);

				}
			});

			// 日志点击事件
			holder.log.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {

					Intent intent = new Intent(SearchInquiryActivity.this, LogHandleActivity.class);

					intent.putExtra("Id", Id);// 主键ID

					startActivity(intent);

				}
			});

			// 重询点击事件
			holder.reinquiry.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {

					// Exceptions while building the intent are printed, and the screen is then not
					// opened.
					try {
						Intent intent = new Intent(SearchInquiryActivity.this,
								EasyInquiryActivity.class);

						InquirySheetDetailsBean json = all
								.get(flag);

						Bundle bundle = new Bundle();

						// The whole bean at all[flag] is passed serialized under "json" inside a
						// Bundle.
						bundle.putSerializable("json", json);

						intent.putExtra("bundle", bundle);

						// The client action sends 200 under the same key to a different screen.
						intent.putExtra("residential", 100); // 重询

						startActivityForResult(intent, 100);
					} catch (Exception e) {

						e.printStackTrace();
					}
				}
			});

			// 委托点击事件
			holder.client.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {

					try {
						Intent intent = new Intent(SearchInquiryActivity.this,
								AppraiserActivity.class);

						InquirySheetDetailsBean json = all
								.get(flag);

						Bundle bundle = new Bundle();

						bundle.putSerializable("json", json);

						intent.putExtra("bundle", bundle);
						// Besides the bundle, the property type (as a string), the product id and
						// the number are sent as separate extras.
						intent.putExtra("propertytype", String.valueOf(json.getPropertyType()));
						intent.putExtra("productId", json.getProductId());
						intent.putExtra("number", json.getNumber());

						intent.putExtra("residential", 200); // 委托

						startActivityForResult(intent, 100);
					} catch (Exception e) {

						e.printStackTrace();
					}
				}
			});

			// 上传点击事件

			holder.upload.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {

					// The upload choices act on all[flag] at the moment one is chosen.
					showAnnexPopwindow();
				}
			});

			// 请求盖章

			holder.seal.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {

					// SEALREQUEST posts the last tapped row's number.
					menuHttp(VISSConstants.SEALREQUEST);

				}
			});

			// 撤销盖章

			holder.seal_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					AlertDialog.Builder builder=new AlertDialog.Builder(SearchInquiryActivity.this);

					builder.setMessage("确定撤销盖章？");

					builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();

							// The page-1 reload is issued right after menuHttp starts, without
							// waiting for its response.
							menuHttp(VISSConstants.REVOKESEAL);

							mPageIndex = 1;
							searchDate(getEntrustParams());
						}
					});

					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();
						}
					});

					builder.create().show();

				}
			});

			// 修改资料点击事件
			holder.data.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {

					// Opens EasyInquiryActivity for all[flag], the last tapped row.
					Intent intent = new Intent(SearchInquiryActivity.this,
							EasyInquiryActivity.class);

					Bundle bundle = new Bundle();

					bundle.putSerializable("json",
							all.get(flag));

					// Unlike reinquiry, the bundle is stored under "result", and the screen is
					// started without a request code.
					intent.putExtra("result", bundle);

					intent.putExtra("residential", 100);

					startActivity(intent);

				}
			});

			// 撤销点击事件
			holder.cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					AlertDialog.Builder builder=new AlertDialog.Builder(SearchInquiryActivity.this);

					builder.setMessage("确定撤销？");

					builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();

							// Same order as seal revocation: the action request first, then an
							// immediate page-1 reload.
							menuHttp(VISSConstants.REVOKE_INQUIRY);

							mPageIndex = 1;
							searchDate(getEntrustParams());

						}
					});

					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();
						}
					});

					builder.create().show();
				}
			});

			// 更多点击事件
			holder.more.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {

					// Opens the bottom popup with the client, seal-request and cancel entries.
					showPopwindow();

				}
			});

			// 根据状态设置颜色和可见的操作按钮
			switch (des.getStateType()) {

				case 1:// 分配中

					// Each case sets the strip and label colour, the label text, and which buttons
					// and dividers view1 to view10 are shown. Every case sets all of them, so rows
					// in states 1 to 12 carry nothing over from recycling.
					holder.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.daifenpei));

					holder.tv_state.setText("分配中");
					holder.tv_state.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.daifenpei));
					holder.details.setVisibility(View.VISIBLE);
					holder.print.setVisibility(View.GONE);
					holder.reminder.setVisibility(View.VISIBLE);
					holder.log.setVisibility(View.VISIBLE);
					holder.reinquiry.setVisibility(View.GONE);
					holder.client.setVisibility(View.GONE);
					holder.more.setVisibility(View.GONE);
					holder.upload.setVisibility(View.VISIBLE);
					holder.seal.setVisibility(View.GONE);
					holder.data.setVisibility(View.GONE);
					holder.cancel.setVisibility(View.VISIBLE);
					holder.seal_cancel.setVisibility(View.GONE);
					holder.more.setVisibility(View.GONE);

					holder.view1.setVisibility(View.VISIBLE);
					holder.view2.setVisibility(View.GONE);
					holder.view3.setVisibility(View.VISIBLE);
					holder.view4.setVisibility(View.VISIBLE);
					holder.view5.setVisibility(View.GONE);
					holder.view6.setVisibility(View.GONE);
					holder.view7.setVisibility(View.VISIBLE);
					holder.view8.setVisibility(View.GONE);
					holder.view9.setVisibility(View.GONE);
					holder.view10.setVisibility(View.GONE);
					break;
				case 2:// 评估中

					holder.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.pingguzhong));

					holder.tv_state
							.setText("评估中");
					holder.tv_state
							.setTextColor(getResources().getColor(
									com.galrotro.android.vissapi.R.color.pingguzhong));
					holder.details.setVisibility(View.VISIBLE);
					holder.print.setVisibility(View.GONE);
					holder.reminder.setVisibility(View.VISIBLE);
					holder.log.setVisibility(View.VISIBLE);
					holder.client.setVisibility(View.GONE);
					holder.more.setVisibility(View.GONE);
					holder.reinquiry.setVisibility(View.GONE);
					holder.upload.setVisibility(View.VISIBLE);
					holder.seal.setVisibility(View.GONE);
					holder.data.setVisibility(View.GONE);
					holder.cancel.setVisibility(View.VISIBLE);
					holder.seal_cancel.setVisibility(View.GONE);
					holder.more.setVisibility(View.GONE);
					holder.view1.setVisibility(View.VISIBLE);
					holder.view2.setVisibility(View.GONE);
					holder.view3.setVisibility(View.VISIBLE);
					holder.view4.setVisibility(View.VISIBLE);
					holder.view5.setVisibility(View.GONE);
					holder.view6.setVisibility(View.GONE);
					holder.view7.setVisibility(View.VISIBLE);
					holder.view8.setVisibility(View.GONE);
					holder.view9.setVisibility(View.GONE);
					holder.view10.setVisibility(View.GONE);

					break;
				case 3:// 评估撤销中
					holder.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.chexiaozhong));

					holder.tv_state
							.setText("评估撤销中");
					holder.tv_state.setTextColor(getResources()
							.getColor(com.galrotro.android.vissapi.R.color.chexiaozhong));
					holder.details.setVisibility(View.VISIBLE);
					holder.print.setVisibility(View.GONE);
					holder.reminder.setVisibility(View.VISIBLE);
					holder.log.setVisibility(View.VISIBLE);
					holder.reinquiry.setVisibility(View.GONE);
					holder.client.setVisibility(View.GONE);
					holder.more.setVisibility(View.GONE);
					holder.upload.setVisibility(View.VISIBLE);
					holder.seal.setVisibility(View.GONE);
					holder.data.setVisibility(View.GONE);
					holder.cancel.setVisibility(View.VISIBLE);
					holder.seal_cancel.setVisibility(View.GONE);
					holder.more.setVisibility(View.GONE);
					holder.view1.setVisibility(View.VISIBLE);
					holder.view2.setVisibility(View.GONE);
					holder.view3.setVisibility(View.VISIBLE);
					holder.view4.setVisibility(View.VISIBLE);
					holder.view5.setVisibility(View.GONE);
					holder.view6.setVisibility(View.GONE);
					holder.view7.setVisibility(View.VISIBLE);
					holder.view8.setVisibility(View.GONE);
					holder.view9.setVisibility(View.GONE);
					holder.view10.setVisibility(View.GONE);
					break;
				case 4:// 审核中

					holder.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.shenhezhong));

					holder.tv_state.setText("审核中");
					holder.tv_state.setTextColor(getResources()
							.getColor(com.galrotro.android.vissapi.R.color.shenhezhong));
					holder.details.setVisibility(View.VISIBLE);
					holder.print.setVisibility(View.GONE);
					holder.reminder.setVisibility(View.VISIBLE);
					holder.log.setVisibility(View.VISIBLE);
					holder.reinquiry.setVisibility(View.GONE);
					holder.client.setVisibility(View.GONE);
					holder.upload.setVisibility(View.VISIBLE);
					holder.seal.setVisibility(View.GONE);
					holder.data.setVisibility(View.GONE);
					holder.cancel.setVisibility(View.VISIBLE);
					holder.more.setVisibility(View.GONE);
					holder.view1.setVisibility(View.VISIBLE);
					holder.view2.setVisibility(View.GONE);
					holder.view3.setVisibility(View.VISIBLE);
					holder.view4.setVisibility(View.VISIBLE);
					holder.view5.setVisibility(View.GONE);
					holder.view6.setVisibility(View.GONE);
					holder.view7.setVisibility(View.VISIBLE);
					holder.view8.setVisibility(View.GONE);
					holder.seal_cancel.setVisibility(View.GONE);
					holder.view9.setVisibility(View.GONE);
					holder.view10.setVisibility(View.GONE);
					break;
				case 5:// 审核撤销中

					holder.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.chexiaozhong));

					holder.tv_state.setText("审核撤销中");
					holder.tv_state
							.setTextColor(getResources().getColor(
									com.galrotro.android.vissapi.R.color.chexiaozhong));
					holder.details.setVisibility(View.VISIBLE);
					holder.print.setVisibility(View.GONE);
					holder.reminder.setVisibility(View.VISIBLE);
					holder.log.setVisibility(View.VISIBLE);
					holder.reinquiry.setVisibility(View.GONE);
					holder.client.setVisibility(View.GONE);
					holder.more.setVisibility(View.GONE);
					holder.upload.setVisibility(View.VISIBLE);
					holder.seal.setVisibility(View.GONE);
					holder.seal_cancel.setVisibility(View.GONE);
					holder.data.setVisibility(View.GONE);
					holder.cancel.setVisibility(View.VISIBLE);
					holder.more.setVisibility(View.GONE);
					holder.view1.setVisibility(View.VISIBLE);
					holder.view2.setVisibility(View.GONE);
					holder.view3.setVisibility(View.VISIBLE);
					holder.view4.setVisibility(View.VISIBLE);
					holder.view5.setVisibility(View.GONE);
					holder.view6.setVisibility(View.GONE);
					holder.view7.setVisibility(View.VISIBLE);
					holder.view8.setVisibility(View.GONE);
					holder.view9.setVisibility(View.GONE);
					holder.view10.setVisibility(View.GONE);
					break;
				case 6:// 补充资料中

					holder.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.buchongziliao));

					// State 6 is the only state that shows the data-edit button, and it hides
					// upload and reminder.
					holder.tv_state.setText("补充资料");
					holder.tv_state
							.setTextColor(getResources().getColor(
									com.galrotro.android.vissapi.R.color.buchongziliao));
					holder.details.setVisibility(View.VISIBLE);
					holder.print.setVisibility(View.GONE);
					holder.reminder.setVisibility(View.GONE);
					holder.log.setVisibility(View.VISIBLE);
					holder.reinquiry.setVisibility(View.GONE);
					holder.client.setVisibility(View.GONE);
					holder.upload.setVisibility(View.GONE);
					holder.seal.setVisibility(View.GONE);
					holder.seal_cancel.setVisibility(View.GONE);
					holder.data.setVisibility(View.VISIBLE);
					holder.cancel.setVisibility(View.VISIBLE);
					holder.more.setVisibility(View.GONE);
					holder.view1.setVisibility(View.VISIBLE);
					holder.view2.setVisibility(View.GONE);
					holder.view3.setVisibility(View.VISIBLE);
					holder.view4.setVisibility(View.VISIBLE);
					holder.view5.setVisibility(View.GONE);
					holder.view6.setVisibility(View.GONE);
					holder.view7.setVisibility(View.GONE);
					holder.view8.setVisibility(View.GONE);
					holder.view9.setVisibility(View.VISIBLE);
					holder.view10.setVisibility(View.GONE);
					break;
				case 7:// 盖章分配中

					holder.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.gaizhangfenpei));

					holder.tv_state.setText("盖章分配中");
					holder.tv_state
							.setTextColor(getResources().getColor(
									com.galrotro.android.vissapi.R.color.gaizhangfenpei));
					holder.details.setVisibility(View.VISIBLE);
					holder.print.setVisibility(View.GONE);
					holder.reminder.setVisibility(View.VISIBLE);
					holder.log.setVisibility(View.VISIBLE);
					holder.reinquiry.setVisibility(View.GONE);
					holder.client.setVisibility(View.GONE);
					holder.upload.setVisibility(View.GONE);
					holder.seal.setVisibility(View.GONE);
					holder.seal_cancel.setVisibility(View.VISIBLE);
					holder.data.setVisibility(View.GONE);
					holder.cancel.setVisibility(View.GONE);
					holder.more.setVisibility(View.GONE);
					holder.view1.setVisibility(View.GONE);
					holder.view2.setVisibility(View.VISIBLE);
					holder.view3.setVisibility(View.VISIBLE);
					holder.view4.setVisibility(View.VISIBLE);
					holder.view5.setVisibility(View.GONE);
					holder.view6.setVisibility(View.GONE);
					holder.view7.setVisibility(View.GONE);
					holder.view8.setVisibility(View.GONE);
					holder.view9.setVisibility(View.GONE);
					holder.view10.setVisibility(View.GONE);

					break;
				case 8:// 盖章中

					holder.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.gaizhangzhong));

					holder.tv_state.setText("盖章中");
					holder.tv_state
							.setTextColor(getResources().getColor(
									com.galrotro.android.vissapi.R.color.gaizhangzhong));
					holder.details.setVisibility(View.VISIBLE);
					holder.print.setVisibility(View.GONE);
					holder.reminder.setVisibility(View.VISIBLE);
					holder.log.setVisibility(View.VISIBLE);
					holder.reinquiry.setVisibility(View.GONE);
					holder.client.setVisibility(View.GONE);
					holder.upload.setVisibility(View.GONE);
					holder.seal.setVisibility(View.GONE);
					holder.seal_cancel.setVisibility(View.VISIBLE);
					holder.data.setVisibility(View.GONE);
					holder.cancel.setVisibility(View.GONE);
					holder.more.setVisibility(View.GONE);
					holder.view1.setVisibility(View.GONE);
					holder.view2.setVisibility(View.VISIBLE);
					holder.view3.setVisibility(View.VISIBLE);
					holder.view4.setVisibility(View.VISIBLE);
					holder.view5.setVisibility(View.GONE);
					holder.view6.setVisibility(View.GONE);
					holder.view7.setVisibility(View.GONE);
					holder.view8.setVisibility(View.GONE);
					holder.view9.setVisibility(View.GONE);
					holder.view10.setVisibility(View.GONE);
					break;
				case 9:// 盖章撤销中

					holder.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.chexiaozhong));

					holder.tv_state.setText("盖章撤销中");
					holder.tv_state.setTextColor(getResources()
							.getColor(com.galrotro.android.vissapi.R.color.chexiaozhong));
					holder.details.setVisibility(View.VISIBLE);
					holder.print.setVisibility(View.GONE);
					holder.reminder.setVisibility(View.GONE);
					holder.log.setVisibility(View.VISIBLE);
					holder.reinquiry.setVisibility(View.GONE);
					holder.client.setVisibility(View.GONE);
					holder.upload.setVisibility(View.GONE);
					holder.seal.setVisibility(View.GONE);
					holder.seal_cancel.setVisibility(View.GONE);
					holder.data.setVisibility(View.GONE);
					holder.cancel.setVisibility(View.GONE);
					holder.more.setVisibility(View.GONE);
					holder.view1.setVisibility(View.VISIBLE);
					holder.view2.setVisibility(View.GONE);
					holder.view3.setVisibility(View.GONE);
					holder.view4.setVisibility(View.GONE);
					holder.view5.setVisibility(View.GONE);
					holder.view6.setVisibility(View.GONE);
					holder.view7.setVisibility(View.GONE);
					holder.view8.setVisibility(View.GONE);
					holder.view9.setVisibility(View.GONE);
					holder.view10.setVisibility(View.GONE);
					break;
				case 10:// 已撤销

					holder.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.chexiaozhong));

					holder.tv_state.setText("已撤销");
					holder.tv_state.setTextColor(getResources()
							.getColor(com.galrotro.android.vissapi.R.color.chexiaozhong));
					holder.details.setVisibility(View.VISIBLE);
					holder.print.setVisibility(View.GONE);
					holder.reminder.setVisibility(View.GONE);
					holder.log.setVisibility(View.VISIBLE);
					holder.reinquiry.setVisibility(View.GONE);
					holder.client.setVisibility(View.GONE);
					holder.upload.setVisibility(View.GONE);
					holder.seal.setVisibility(View.GONE);
					holder.seal_cancel.setVisibility(View.GONE);
					holder.data.setVisibility(View.GONE);
					holder.cancel.setVisibility(View.GONE);
					holder.more.setVisibility(View.GONE);
					holder.view1.setVisibility(View.VISIBLE);
					holder.view2.setVisibility(View.GONE);
					holder.view3.setVisibility(View.GONE);
					holder.view4.setVisibility(View.GONE);
					holder.view5.setVisibility(View.GONE);
					holder.view6.setVisibility(View.GONE);
					holder.view7.setVisibility(View.GONE);
					holder.view8.setVisibility(View.GONE);
					holder.view9.setVisibility(View.GONE);
					holder.view10.setVisibility(View.GONE);
					break;
				case 11:// 已盖章

					// States 11 and 12 are the only ones with print and reinquiry. State 11 shows
					// client inline, while state 12 hides it and offers it through the more popup.
					holder.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.gaizhangwancheng));

					holder.tv_state.setText("已盖章");
					holder.tv_state.setTextColor(getResources()
							.getColor(com.galrotro.android.vissapi.R.color.gaizhangwancheng));
					holder.details.setVisibility(View.VISIBLE);
					holder.print.setVisibility(View.VISIBLE);
					holder.reminder.setVisibility(View.GONE);
					holder.log.setVisibility(View.VISIBLE);
					holder.reinquiry.setVisibility(View.VISIBLE);
					holder.client.setVisibility(View.VISIBLE);
					holder.upload.setVisibility(View.GONE);
					holder.seal.setVisibility(View.GONE);
					holder.seal_cancel.setVisibility(View.GONE);
					holder.data.setVisibility(View.GONE);
					holder.cancel.setVisibility(View.GONE);
					holder.more.setVisibility(View.GONE);
					holder.view1.setVisibility(View.VISIBLE);
					holder.view2.setVisibility(View.VISIBLE);
					holder.view3.setVisibility(View.GONE);
					holder.view4.setVisibility(View.VISIBLE);
					holder.view5.setVisibility(View.VISIBLE);
					holder.view6.setVisibility(View.GONE);
					holder.view7.setVisibility(View.GONE);
					holder.view8.setVisibility(View.GONE);
					holder.view9.setVisibility(View.GONE);
					holder.view10.setVisibility(View.GONE);
					break;
				case 12:// 已完成

					holder.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.yiwancheng));

					holder.tv_state.setText("已完成");
					holder.tv_state.setTextColor(getResources()
							.getColor(com.galrotro.android.vissapi.R.color.yiwancheng));
					holder.details.setVisibility(View.VISIBLE);
					holder.print.setVisibility(View.VISIBLE);
					holder.reminder.setVisibility(View.GONE);
					holder.log.setVisibility(View.VISIBLE);
					holder.reinquiry.setVisibility(View.VISIBLE);
					holder.client.setVisibility(View.GONE);
					holder.upload.setVisibility(View.GONE);
					holder.seal.setVisibility(View.GONE);
					holder.seal_cancel.setVisibility(View.GONE);
					holder.data.setVisibility(View.GONE);
					holder.cancel.setVisibility(View.GONE);
					holder.more.setVisibility(View.VISIBLE);
					holder.view1.setVisibility(View.VISIBLE);
					holder.view2.setVisibility(View.VISIBLE);
					holder.view3.setVisibility(View.GONE);
					holder.view4.setVisibility(View.VISIBLE);
					holder.view5.setVisibility(View.VISIBLE);
					holder.view6.setVisibility(View.GONE);
					holder.view7.setVisibility(View.GONE);
					holder.view8.setVisibility(View.GONE);
					holder.view9.setVisibility(View.GONE);
					holder.view10.setVisibility(View.GONE);
					break;

			}

			// When checked is empty, linear is left unchanged and keeps whatever visibility the
			// recycled row had.
			if (checked.size() != 0) {

				// 点击后相应条目对应的布局visible
				if (checked.get(position) == true) {
					holder.linear.setVisibility(View.VISIBLE);
				} else {
					holder.linear.setVisibility(View.GONE);
				}
			}

			return view;
		}

		@Override
		public int getCount() {

			// The row count follows all, so every change to all is followed by
			// notifyDataSetChanged.
			return all.size();
		}

		@Override
		public Object getItem(int position) {

			return all.get(position);
		}

		@Override
		public long getItemId(int position) {

			// The row id is simply the position.
			return position;
		}

	}


	// 更多操作
	private void showPopwindow() {

		// Shows the more-actions popup at the bottom and dims the activity window until it is
		// dismissed. Its client entry opens AppraiserActivity for all[flag] like the inline client
		// button, and its seal entry posts SEALREQUEST.
		View customView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.inquiry_sheet_popupwindow, null);

		RelativeLayout client = (RelativeLayout) customView
				.findViewById(R.id.client);// 委托

		RelativeLayout seal = (RelativeLayout) customView
				.findViewById(R.id.seal);// 请求盖章

		RelativeLayout cancel1 = (RelativeLayout) customView
				.findViewById(R.id.cancel1);// 取消popupwindow

		// MATCH_PARENT width and WRAP_CONTENT height give a full-width sheet.
		final PopupWindow popupWindow = new PopupWindow(customView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// 委托
		client.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The popup is dismissed before launching, so the dimming is undone even if
				// building the intent fails.
				popupWindow.dismiss();

				try {
					Intent intent = new Intent(SearchInquiryActivity.this,
							AppraiserActivity.class);// 委托界面

					InquirySheetDetailsBean json = all
							.get(flag);// 取出对应position的数据传给Bundle中的键值json

					Bundle bundle = new Bundle();

					bundle.putSerializable("json", json);

					intent.putExtra("bundle", bundle);
					intent.putExtra("propertytype", String.valueOf(json.getPropertyType()));
					intent.putExtra("productId", json.getProductId());
					intent.putExtra("number", json.getNumber());

					intent.putExtra("residential", 200); // 委托

					SearchInquiryActivity.this.startActivityForResult(intent, 100);
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		});

		// 请求盖章点击事件
		seal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// This entry posts the request and leaves the popup open.
				menuHttp(VISSConstants.SEALREQUEST);

			}
		});

		// 取消
		cancel1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();

			}
		});
		popupWindow.setFocusable(true);
		// 0xFFFFFF has a zero alpha byte, so the background drawable is fully transparent.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFF));
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Dims the whole activity window to 40% opacity behind the popup; the dismiss listener
		// restores it.
		params.alpha = 0.4f;

		getWindow().setAttributes(params);

		popupWindow.showAtLocation(customView, Gravity.BOTTOM, 0, 0);

		/**
		 * 背景由暗变亮
		 */

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Restores full opacity however the popup was closed.
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
	}

	/**
	 * Request code 100 routes the captured photo into the camera branch of onActivityResult.
	 */
	public void camara() {
		// Starts the image-capture action without an output URI.
		Intent camera = new Intent("android.media.action.IMAGE_CAPTURE");
		startActivityForResult(camera, 100);
	}

	/**
	 * Shows the upload popup with camera, album, temporary-file and cancel entries, dimming the
	 * window the same way as showPopwindow.
	 */
	private void showAnnexPopwindow() { // 上传附件popupwindow

		LayoutInflater inflaterDl = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View customView = inflaterDl.inflate(R.layout.upload_annex_popwindow, null);

		final PopupWindow popupWindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		RelativeLayout camara = (RelativeLayout) customView
				.findViewById(R.id.camara);

		RelativeLayout album = (RelativeLayout) customView
				.findViewById(R.id.album);

		RelativeLayout temporary = (RelativeLayout) customView
				.findViewById(R.id.temporary);

		RelativeLayout cancel = (RelativeLayout) customView
				.findViewById(R.id.cancel);

		// 相机的点击事件

		camara.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each entry dismisses the popup first, which restores the window alpha through
				// the dismiss listener.
				popupWindow.dismiss();

				camara();
			}
		});

		// 相册的点击事件

		album.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				popupWindow.dismiss();

				Intent intent = new Intent(SearchInquiryActivity.this,
						PhotoAlbumActivity.class);

				// Sets the static HomeActivity.home to 0 before the album launch; the temporary
				// entry sets it to 200.
				HomeActivity.home = 0;

				// The album screen receives the Id under "record", while the temporary screen
				// receives it under "numberId"; both read all[flag].
				intent.putExtra("record", all.get(flag).getId() + "");

				SearchInquiryActivity.this.startActivity(intent);

			}
		});

		// 暂存的点击事件

		temporary.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				popupWindow.dismiss();

				Intent intent = new Intent(SearchInquiryActivity.this,
						TemporaryFileActivity.class);

				HomeActivity.home = 200;

				intent.putExtra("numberId", all
						.get(flag).getId()
						+ "");

				SearchInquiryActivity.this.startActivity(intent);

			}
		});

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				popupWindow.dismiss();

			}
		});
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFF));
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.4f;

		getWindow().setAttributes(params);

		popupWindow.showAtLocation(customView, Gravity.BOTTOM, 0, 0);

		/**
		 * 背景由暗变亮
		 */

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
	}

}
