/*
 * Shows a paged, filterable list of communities: each filter choice rewrites one URL fragment
 * field, and getData joins those fragments into a request URL and loads the results into mList
 * through CommunityListAdapter. The city, build-time and sort filters use a shared list popup
 * (Popwindow), and the price filter uses its own popup; the field which tells the shared popup's
 * click handler which filter it is serving. Pull-down reloads page 1 and pull-up appends the next
 * page. Tapping a row opens ListDetailsActivity, and a non-cancelled result from it makes this
 * activity return that row to its own caller and finish.
 */
package com.torretro.vissapp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpGetRequest;
import com.galrotro.viss.androidapp.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.vissapp.adapter.CommunityListAdapter;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.bean.Login;
import com.torretro.vissapp.javabean.CityData;
import com.torretro.vissapp.javabean.CommunityBean;
import com.torretro.vissapp.javabean.Community_List;
import com.torretro.vissapp.javabean.LoginBeanPropertyTypes;
import com.torretro.vissapp.util.VissUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class CommunityActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code for ListDetailsActivity; onActivityResult acts only on results carrying this
	 * code.
	 */
	private final int REQUEST = 32;
	private LinearLayout ll_search;         // 点击搜索显示布局
	private LinearLayout ll_select;         // 下拉筛选布局
	private LinearLayout ll_select_city;    // 选择区域布局
	private LinearLayout ll_time;           // 选择建造时间
	private LinearLayout ll_price;          // 自定义价格
	private LinearLayout ll_sort;           // 排序
	private LinearLayout ll_show;
	private ImageView iv_back;              // 返回箭头
	private TextView tv_return;             // 返回文字
	private FrameLayout fl_search;          // 搜索布局
	private ImageView iv_search;            // 点击搜索
	private TextView tv_cancel;             // 取消搜索
	private TextView tv_name;
	private ImageView iv_delete;
	private View view;
	private Button btn_search;

	private ImageView iv_select_city;
	private ImageView iv_time;
	private ImageView iv_price;
	private ImageView iv_sort;
	private PullToRefreshListView plistview;
	private ListView lv;
	/**
	 * Holds the latest request; each getData call replaces it, and onDestroy clears it.
	 */
	private VissHttpGetRequest<HomeActivity> get;

	//弹出选择条件list
	String[] city;
	/**
	 * Labels must match the string tests in Popwindow's case 2 exactly, because the selected label
	 * is mapped to a date range by comparing text, not position.
	 */
	String[] time = new String[] {"11年至今","01年至10年","96至00年","91至95年","91年之前"};
	/**
	 * str is the summary shown in tv_name, always rebuilt as s1+s2+s3+s4: the city, time, price
	 * and sort labels, each with trailing spaces as a separator.
	 */
	String str = "";
	String s1 = "";
	String s2 ="";
	String s3 = "";
	String s4 = "";
	/**
	 * url holds the URL of the most recent getData call; responses compare against it to drop
	 * stale results. url2 to url6 are the region, build-time, price, sort and search-text
	 * fragments.
	 */
	String url = "";
	String url2 = "";
	String url3 = "";
	String url4 = "";
	/**
	 * Labels must match the string tests in Popwindow's case 3.
	 */
	String[] sort = {"涨幅由高到低","涨幅由低到高","价格由高到低","价格由低到高"};
	/**
	 * Default sort fragment; it is the only fragment that starts with "?", so getData places it
	 * first in the query and every other fragment starts with "&".
	 */
	String url5 = "?Sort.ApartmentPriceNowAsc=0";
	private ListView mListView;
	private SharedPreferences sp;
	private EditText et_search;
	String url6 = "";
	/**
	 * Current page number; 1 is the first page and getData resets it to whatever page it requests.
	 */
	private int index = 1;
	private boolean search = false;                         // 是否点击搜索
	/**
	 * Position in mList of the row last opened, read back in onActivityResult; -1 until a row is
	 * tapped.
	 */
	private int listIndex = -1;
	EditText starprice;
	EditText overprice;
	private String cityname = "";
	private CommunityListAdapter adapter;

	/**
	 * City entries gathered from the login data; city[] holds their names at the same indices, so
	 * a popup position maps straight back to an entry here.
	 */
	private final List<CityData> list = new ArrayList<CityData>();;
	/**
	 * Backing list shared with the adapter; getData clears it for page 1 and appends for later
	 * pages, then notifies the adapter.
	 */
	private final List<Community_List> mList = new ArrayList<Community_List>();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the reference to the last request when the activity is destroyed.
		get = null;
	}

	@Override
	public void init() {
		setContentView(R.layout.activity_community);
		// Preferences "set" supply the DeviceId, userName and Token sent with every request in
		// getData.
		sp = getSharedPreferences("set", 0);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_return = (TextView) findViewById(R.id.tv_return);
		fl_search = (FrameLayout) findViewById(R.id.fl_search);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_name =(TextView)findViewById(R.id.tv_name);
		iv_delete = (ImageView)findViewById(R.id.iv_delete);
		ll_select = (LinearLayout) findViewById(R.id.ll_select);
		ll_search = (LinearLayout) findViewById(R.id.ll_search);
		ll_select_city = (LinearLayout) findViewById(R.id.ll_select_city);
		ll_time = (LinearLayout)findViewById(R.id.ll_time);
		ll_price = (LinearLayout)findViewById(R.id.ll_price);
		ll_sort = (LinearLayout)findViewById(R.id.ll_sort);
		ll_show = (LinearLayout)findViewById(R.id.ll_show);
		view = findViewById(R.id.view);

		et_search = (EditText) findViewById(R.id.et_search);
		iv_select_city = (ImageView) findViewById(R.id.iv_select_city);
		iv_time = (ImageView) findViewById(R.id.iv_time);
		iv_price = (ImageView) findViewById(R.id.iv_price);
		iv_sort = (ImageView) findViewById(R.id.iv_sort);
		plistview = (PullToRefreshListView)findViewById(R.id.lv_district);
		btn_search = (Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);

		iv_back.setOnClickListener(this);
		tv_return.setOnClickListener(this);
		fl_search.setOnClickListener(this);
		iv_search.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		ll_select.setOnClickListener(this);
		ll_search.setOnClickListener(this);
		ll_select_city.setOnClickListener(this);
		ll_time.setOnClickListener(this);
		ll_price.setOnClickListener(this);
		ll_sort.setOnClickListener(this);
		ll_show.setOnClickListener(this);
		iv_select_city.setOnClickListener(this);
		iv_time.setOnClickListener(this);
		iv_price.setOnClickListener(this);
		iv_sort.setOnClickListener(this);
		tv_name.setOnClickListener(this);
		iv_delete.setOnClickListener(this);

		// BOTH enables pull-down (reload page 1) and pull-up (load next page) gestures, handled in
		// listenter.
		plistview.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置PullRefreshListView下拉加载时的布局
		plistview.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		plistview.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
		plistview.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");

		// 设置PullRefreshListView上拉加载时的加载提示
		plistview.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
		plistview.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
		plistview.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");

		lv = plistview.getRefreshableView();
		// The adapter keeps mList itself, so later changes to mList appear after
		// notifyDataSetChanged.
		adapter = new CommunityListAdapter(mList,lv,this);
		lv.setAdapter(adapter);

		// Each property type in the login data contributes its areas as cities; with no login data
		// the list and city[] stay empty.
		if(Login.loginBean!=null){
			if(Login.loginBean.getPropertyTypes()!=null){
				for(int i=0;i<Login.loginBean.getPropertyTypes().size();i++){
					list.addAll(VissUtils.getCity(((LoginBeanPropertyTypes) LoginActivity.lb.getPropertyTypes().get(i)).getAreas()));
				}
			}
		}
		city = new String[list.size()];
		for(int i=0;i<list.size();i++){
			city[i] = list.get(i).getName();
		}

		// The saved AreaName from preferences "viss" picks the default region; if no city name
		// matches, url2 stays empty and no region filter is sent.
		cityname = this.getSharedPreferences("viss", MODE_PRIVATE).getString("AreaName", "");
		for(CityData c:list){
			if(c.getName().equals(cityname)){
				url2 = "&SearchParam.RegionCode="+c.getId();
				break;
			}
		}

		// Listeners are installed before the first load so its result can be refreshed and tapped.
		listenter();

		if (VissUtils.isNetworkConnected(CommunityActivity.this)) {//判断网络状态
			getData(false,1);
		} else {
			Toast.makeText(CommunityActivity.this, "网络异常，请检查网络连接",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void listenter() {
		plistview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// 列表带有下拉刷新头部，位置需减一
				int pos = position-1;
				Log.i("CommunityActivity", mList.get(pos).toString());
				Intent intent = new Intent(CommunityActivity.this,
						ListDetailsActivity.class);
				// Remembered so onActivityResult can return this same row to the caller.
				listIndex = pos;
				Community_List info = mList.get(pos);
				intent.putExtra("from","CommunityListAdapter");
				Bundle bundle = new Bundle();
				bundle.putSerializable("infoList", info);
				intent.putExtras(bundle);
				intent.putExtra("propertyTypeId", "92");
				intent.putExtra("CommunityId", mList.get(pos).getCommunityId());
				intent.putExtra("RegionCode", mList.get(pos).getRegionCode());
				// The result comes back to onActivityResult under REQUEST.
				startActivityForResult(intent,REQUEST);
			}
		});


		plistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down starts again from page 1, which makes getData clear mList before
				// adding the response.
				index = 1;
				if (VissUtils.isNetworkConnected(CommunityActivity.this)) {//判断网络状态
					getData(true,index);
				} else {
					Toast.makeText(CommunityActivity.this, "网络异常，请检查网络连接",
							Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-up requests the following page; its items are appended because the page
				// number is above 1.
				index++;
				if (VissUtils.isNetworkConnected(CommunityActivity.this)) {//判断网络状态
					getData(true,index);
				} else {
					Toast.makeText(CommunityActivity.this, "网络异常，请检查网络连接",
							Toast.LENGTH_SHORT).show();
				}

			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Result code 0 is RESULT_CANCELED, so a back-out from the details screen leaves this
		// activity open.
		if(resultCode == 0){
			return;
		}
		if (requestCode == REQUEST) {
			Intent intent = new Intent();
			// Returns the row opened earlier (listIndex) to the caller as "community" inside a
			// "bundle" extra, with result code 100, then closes.
			Community_List clist = mList.get(listIndex);
			Bundle bundle = new Bundle();
			bundle.putSerializable("community", clist);
			intent.putExtra("bundle", bundle);
			setResult(100, intent);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 重写返回键
	 */
	@Override
	public void onBackPressed() {

		// While the search panel is open, back closes it instead of leaving the activity.
		if (search) {                   // 此时是搜索状态
			ll_search.setVisibility(View.GONE);
			ll_select.setVisibility(View.VISIBLE);
			ll_show.setVisibility(View.GONE);
			search = false;
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_back:
		case R.id.tv_return:
			finish();
			break;

		case R.id.iv_search:            // 点击搜索搜索文本框显示
			iv_search.setVisibility(View.GONE);
			tv_cancel.setVisibility(View.VISIBLE);
			// Opening search clears both the input and the filter summary text.
			et_search.setText("");
			ll_search.setVisibility(View.VISIBLE);
			ll_select.setVisibility(View.GONE);
			tv_name.setText("");
			str="";

			search = true;
			break;

		case R.id.tv_cancel:            // 取消搜索隐藏文本框及取消
			iv_search.setVisibility(View.VISIBLE);
			ll_select.setVisibility(View.VISIBLE);
			ll_search.setVisibility(View.GONE);
			tv_cancel.setVisibility(View.GONE);
			ll_show.setVisibility(View.GONE);
			search = false;
			break;

		case R.id.btn_search:            // 点击按钮查询
			// Blank input only shows a toast; the existing results and filters stay as they are.
			if(et_search.getText().toString().length() ==0){
				toast("搜索条件不能为空");
			}else{
				url6 ="";
				iv_search.setVisibility(View.VISIBLE);
				ll_select.setVisibility(View.VISIBLE);
				ll_search.setVisibility(View.GONE);
				tv_cancel.setVisibility(View.GONE);
				ll_show.setVisibility(View.GONE);
				ll_search.setVisibility(View.GONE);
				ll_select.setVisibility(View.VISIBLE);
				tv_name.setText(et_search.getText().toString());
				// Keeps the other filter fragments, so the text search is combined with the
				// current region, time, price and sort.
				String s =  et_search.getText().toString();
				//对search的utf-8的转码
				try {
					// Encoded as UTF-8 so Chinese text and spaces survive in the query string.
					s = URLEncoder.encode(s, "UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				url6 = "&SearchParam.Text="+s;
				str = "";
				if (!VissUtils.isNetworkConnected(CommunityActivity.this)) {//判断网路状态
					Toast.makeText(CommunityActivity.this, "网络异常，请检查网路设置",
							Toast.LENGTH_SHORT).show();
				}
				// Page 1 again, because a new search replaces the list rather than appending to
				// it.
				getData(false,1);
				search = false;
			}
			break;
		case R.id.ll_select_city:
			// Each filter header highlights only its own arrow (icon_fold_h); all arrows are reset
			// to icon_fold_n when the popup closes.
			iv_select_city.setImageDrawable(getResources().getDrawable(R.drawable.icon_fold_h));
			iv_time.setImageDrawable(getResources().getDrawable(R.drawable.icon_fold_n));
			iv_price.setImageDrawable(getResources().getDrawable(R.drawable.icon_fold_n));
			iv_sort.setImageDrawable(getResources().getDrawable(R.drawable.icon_fold_n));
			Popwindow(view, city);
			// Set after the popup is shown; the popup's item listener reads which only on click,
			// so it sees this value.
			which = 1;
			break;
		case R.id.ll_time:
			iv_select_city.setImageDrawable(getResources().getDrawable(R.drawable.icon_fold_n));
			iv_time.setImageDrawable(getResources().getDrawable(R.drawable.icon_fold_h));
			iv_price.setImageDrawable(getResources().getDrawable(R.drawable.icon_fold_n));
			iv_sort.setImageDrawable(getResources().getDrawable(R.drawable.icon_fold_n));
			Popwindow(view, time);
			which = 2;
			break;
		case R.id.ll_price:
			iv_select_city.setImageDrawable(getResources().getDrawable(R.drawable.icon_fold_n));
			iv_time.setImageDrawable(getResources().getDrawable(R.drawable.icon_fold_n));
			iv_price.setImageDrawable(getResources().getDrawable(R.drawable.icon_fold_h));
			iv_sort.setImageDrawable(getResources().getDrawable(R.drawable.icon_fold_n));
			showpopupwindow(view);
			which = 3;
			break;
		case R.id.ll_sort:
			iv_select_city.setImageDrawable(getResources().getDrawable(R.drawable.icon_fold_n));
			iv_time.setImageDrawable(getResources().getDrawable(R.drawable.icon_fold_n));
			iv_price.setImageDrawable(getResources().getDrawable(R.drawable.icon_fold_n));
			iv_sort.setImageDrawable(getResources().getDrawable(R.drawable.icon_fold_h));
			Popwindow(view, sort);
			which = 3;
			break;
		// Clears every filter back to its starting state: the default region from AreaName, the
		// default price-ascending sort, and no time, price or text fragments, then reloads page 1.
		case R.id.iv_delete: //对应搜索栏移除的x
			str = "";
			s1 = "";
			s2 = "";
			s3 = "";
			s4 = "";
			url2 = "";
			for(CityData c:list){
				if(c.getName().equals(cityname)){
					url2 = "&SearchParam.RegionCode="+c.getId();
					break;
				}
			}
			url3 = "";
			url4 = "";
			url5 = "?Sort.ApartmentPriceNowAsc=0";
			url6 = "";
			tv_name.setText(str);
			if (VissUtils.isNetworkConnected(CommunityActivity.this)) {//判断网路状态
				getData(false,1);
			} else {
				Toast.makeText(CommunityActivity.this, "网络异常，请检查网路设置",
						Toast.LENGTH_SHORT).show();
			}
			ll_show.setVisibility(View.GONE);

			break;
		default:
			break;
		}
	}

	/**
	 * 点击下拉框弹出
	 */
	int which=0;
	/**
	 * Shows items in a dropdown under v, dims the activity window while it is open, and applies
	 * the tapped item to the filter chosen by which.
	 */
	private void Popwindow(View v,String[] items){
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view1 = inflater.inflate(R.layout.listview_popupwindow, null);
		final PopupWindow window = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setFocusable(true);
		// A background drawable is set so the focusable popup can close on an outside touch or
		// back press, which triggers the dismiss listener.
		window.setBackgroundDrawable(new ColorDrawable(0xFFFFFF));
		//将popwindow后的背景变为半透明度
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Alpha 0.4 dims the whole activity window behind the popup; the dismiss listener restores
		// it to 1.
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);

		window.showAsDropDown(v);
		mListView = (ListView)view1.findViewById(R.id.listview_popupwindow);
		PopAdapter adapter = new PopAdapter(items);
		mListView.setAdapter(adapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				switch(which){
				case 1:
					url2 = "";
					// The label is stored with two trailing spaces for the summary text and
					// trimmed again for the lookup; a name that matches no entry leaves url2
					// empty, so the region filter is removed.
					s1 = city[position]+"  ";
					for(int i=0;i<list.size();i++){
						if(s1.trim().equals(list.get(i).getName())){
							url2 = "&SearchParam.RegionCode="+list.get(i).getId();
							break;
						}
					}

					Log.i("===", url2+"----2--");
					if (VissUtils.isNetworkConnected(CommunityActivity.this)) {//判断网络状态
						getData(false,1);
					} else {
						Toast.makeText(CommunityActivity.this, "网络异常，请检查网络设置",
								Toast.LENGTH_SHORT).show();
					}
					// The summary is rebuilt from all four labels, so earlier choices stay
					// visible, for example the city label followed by the time label.
					str = s1+s2+s3+s4;
					tv_name.setText(str);
					ll_show.setVisibility(View.VISIBLE);
					break;
				case 2:
					s2 = time[position]+"  ";
					// Example: "01年至10年" gives a range from 2001-1-1 00:00:00 to 2010-12-31
					// 23:59:59; getData turns the spaces into %20 before sending.
					if(s2.trim().equals("11年至今")){
						url3 = "&SearchParam.TimeOfCompletionFrom=2011-1-1 00:00:00";
					}else if(s2.trim().equals("01年至10年")){
						url3 = "&SearchParam.TimeOfCompletionFrom=2001-1-1 00:00:00&SearchParam.TimeOfCompletionTo=2010-12-31 23:59:59";
					}else if(s2.trim().equals("96至00年")){
						url3 = "&SearchParam.TimeOfCompletionFrom=1996-1-1 00:00:00&SearchParam.TimeOfCompletionTo=2000-12-31 23:59:59";
					}else if(s2.trim().equals("91至95年")){
						url3 = "&SearchParam.TimeOfCompletionFrom=1991-1-1 00:00:00&SearchParam.TimeOfCompletionTo=1995-12-31 23:59:59";
					}else if(s2.trim().equals("91年之前")){
						url3 = "&SearchParam.TimeOfCompletionTo=1991-12-31 23:59:59";
					}
					Log.i("===", "---"+url3+"----");
					Log.i("s2==========", s2);
					if (VissUtils.isNetworkConnected(CommunityActivity.this)) {//判断网络状态
						getData(false,1);
					} else {
						Toast.makeText(CommunityActivity.this, "网络异常，请检查网络设置",
								Toast.LENGTH_SHORT).show();
					}
					str = s1+s2+s3+s4;
					tv_name.setText(str);
					ll_show.setVisibility(View.VISIBLE);
					break;


				case 3:
					s4 = sort[position]+"  ";
					if(s4.trim().equals("涨幅由高到低")){
						// Each sort label maps to one "?Sort..." fragment that replaces the
						// previous sort, since only one sort can apply at a time.
						url5 = "?Sort.ApartmentPriceRoseAsc=1";
					}else if(s4.trim().equals("涨幅由低到高")){
						url5 = "?Sort.ApartmentPriceRoseAsc=0";
					}else if(s4.trim().equals("价格由高到低")){
						url5 = "?Sort.ApartmentPriceNowAsc=1";
					}else if(s4.trim().equals("价格由低到高")){
						url5 = "?Sort.ApartmentPriceNowAsc=0";
					}
					Log.i("===", url5);
					if (VissUtils.isNetworkConnected(CommunityActivity.this)) {//判断网络状态
						getData(false,1);
					} else {
						Toast.makeText(CommunityActivity.this, "网络异常，请检查网络设置",
								Toast.LENGTH_SHORT).show();
					}
					str = s1+s2+s3+s4;
					tv_name.setText(str);
					ll_show.setVisibility(View.VISIBLE);
					break;
				}
				// Closing the popup fires the dismiss listener, which restores the window alpha.
				window.dismiss();
				iv_select_city.setImageDrawable(getResources().getDrawable(R.drawable.icon_fold_n));
				iv_time.setImageDrawable(getResources().getDrawable(R.drawable.icon_fold_n));
				iv_price.setImageDrawable(getResources().getDrawable(R.drawable.icon_fold_n));
				iv_sort.setImageDrawable(getResources().getDrawable(R.drawable.icon_fold_n));
			};
		});

		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
				window.dismiss();
				iv_select_city.setImageDrawable(getResources().getDrawable(R.drawable.icon_fold_n));
				iv_time.setImageDrawable(getResources().getDrawable(R.drawable.icon_fold_n));
				iv_price.setImageDrawable(getResources().getDrawable(R.drawable.icon_fold_n));
				iv_sort.setImageDrawable(getResources().getDrawable(R.drawable.icon_fold_n));
			}
		});
	}

	/**
	 * Shows the price-range popup under v; its button writes s3 and url4 from the two input fields
	 * and reloads page 1.
	 */
	private void showpopupwindow(View v){

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.price, null);
		Button bt_price = (Button)view.findViewById(R.id.bt_price);
		starprice = (EditText)view.findViewById(R.id.et_starprice);
		overprice = (EditText)view.findViewById(R.id.et_overprice);
		final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setFocusable(true);
		window.setBackgroundDrawable(new ColorDrawable(0xFFFFFF));
		//将popwindow后的背景变为半透明度
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);

		// Shown with the same dimming and dismiss handling as Popwindow.
		window.showAsDropDown(v);

		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
				window.dismiss();
				iv_select_city.setImageDrawable(getResources().getDrawable(R.drawable.icon_fold_n));
				iv_time.setImageDrawable(getResources().getDrawable(R.drawable.icon_fold_n));
				iv_price.setImageDrawable(getResources().getDrawable(R.drawable.icon_fold_n));
				iv_sort.setImageDrawable(getResources().getDrawable(R.drawable.icon_fold_n));
			}
		});

		bt_price.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				switch(v.getId()){
				case R.id.bt_price:
					String sprice = starprice.getText().toString().trim();
					String oprice = overprice.getText().toString().trim();
					// Both bounds must be non-empty. Example: 100 and 200 give s3 "100-200 " and
					// the fragment "&SearchParam.PriceNowFrom=100&SearchParam.PriceNowTo=200".
					if(sprice!=null&!sprice.equals("")&&oprice!=null&&!oprice.equals("")){
						s3 = sprice+"-"+oprice+" ";
						url4 = "&SearchParam.PriceNowFrom="+sprice+"&SearchParam.PriceNowTo="+oprice;
						getData(false,1);
						window.dismiss();
					}else{
						Toast.makeText(CommunityActivity.this, "请输入价格", 1).show();
					}
					str = s1+s2+s3+s4;
					tv_name.setText(str);
					ll_show.setVisibility(View.VISIBLE);
					break;
				}
				window.dismiss();
				iv_select_city.setImageDrawable(getResources().getDrawable(R.drawable.icon_fold_n));
				iv_time.setImageDrawable(getResources().getDrawable(R.drawable.icon_fold_n));
				iv_price.setImageDrawable(getResources().getDrawable(R.drawable.icon_fold_n));
				iv_sort.setImageDrawable(getResources().getDrawable(R.drawable.icon_fold_n));
			}

		});

	}


	/**
	 * Builds the request URL from the base address and the current fragments, sends it on a new
	 * cached thread pool, and applies the JSON response to mList; refresh is not read here.
	 */
	public void getData(final boolean refresh,final int pageindex){
		index = pageindex;
		// Fragment order matters: url5 begins with "?" so it must come right after the base
		// address. Example: base + "?Sort.ApartmentPriceNowAsc=0" + region +
		// "&PageIndex=2&PageSize=10" asks for rows 11 to 20.
		url = VISSConstants.COMMUNITY_LIST+url5+url2+url3.replace(" ", "%20")+url4+url6+"&PageIndex="+pageindex+"&PageSize=10";
		Log.i("===", "url--"+url);
		// Captured copy of this call's URL; the field url may later be overwritten by a newer call
		// before this response arrives.
		final String requestUrl = url;
		get = new VissHttpGetRequest<HomeActivity>(CommunityActivity.this,HomeActivity.class,new HttpListener() {

			@Override
			public void onHttpListener(String json) {
				// A response is applied only if no newer getData call has replaced url, so a slow
				// older page cannot overwrite newer filter results.
				if(json!=null&&requestUrl.equals(url)){
					JSONObject jobj = JSONObject.parseObject(json);
					Log.i("===", "communityactivity--"+json);
					int state = jobj.getIntValue("State");
					// State 0 means success; any other value shows the Data.Error message, or the
					// top-level Message when Data is absent.
					if(state==0){
						CommunityBean mCommunityBean =  JSONObject.parseObject(json,CommunityBean.class);
						// Page 1 replaces the list, and later pages append to it.
						if(pageindex==1){
							mList.clear();
						}
						mList.addAll(mCommunityBean.getData().getItems());
						adapter.notifyDataSetChanged();
					}else{
						JSONObject jo = jobj.getJSONObject("Data");
						if(jo!=null){
							toast(jo.getString("Error"));
						}else{
							toast(jobj.getString("Message"));
						}
					}
				}
				// Called for every response, including null or stale ones, so the pull-to-refresh
				// spinner always stops.
				plistview.onRefreshComplete();
			}
		});
		// After the URL, passes the device id, the version constant, and "userName:Token" from the
		// "set" preferences, each defaulting to an empty string.
		get.executeOnExecutor(Executors.newCachedThreadPool(),url,sp.getString("DeviceId", ""),VISSConstants.VERSION,sp.getString("userName", "")+":"+sp.getString("Token", ""));
	}

	/**
	 * Plain string adapter for the filter popup; positions match the array given, so click
	 * positions index straight into city, time or sort.
	 */
	class PopAdapter extends BaseAdapter {

		String [] s ;

		public PopAdapter(String[] s) {
			this.s = s;
		}

		@Override
		public int getCount() {
			return s.length;
		}

		@Override
		public Object getItem(int position) {
			return s[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Rows are inflated only when no recycled view is supplied; the ViewHolder attaches
			// itself as the view's tag, so reused views skip findViewById.
			if(convertView==null){
				convertView = View.inflate(CommunityActivity.this, R.layout.popupwindow_item, null);
				new ViewHolder(convertView);
			}
			((ViewHolder)convertView.getTag()).tv_pop.setText(s[position]);
			return convertView;
		}

		class ViewHolder{
			TextView tv_pop;
			public ViewHolder(View convertView) {
				tv_pop = (TextView) convertView.findViewById(R.id.tv_pop);
				convertView.setTag(this);
			}

		}

	}





}
