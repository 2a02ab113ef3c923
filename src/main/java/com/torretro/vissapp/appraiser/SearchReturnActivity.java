/*
 * Lists appraisal inquiry sheets matching typed text and lets the user act on a selected row. Each
 * text change or pull gesture builds request parameters from the search box and any FilterData
 * passed in the Intent, then posts them to one of three list endpoints chosen by the "searchIndex"
 * extra. Replies fill the shared all list, and the parallel checked list marks which row has its
 * action strip expanded. Item clicks store the tapped row's number, Id and index in fields that
 * the row buttons, popups and onActivityResult read later, so a row must be tapped before those
 * actions have data to use.
 */
package com.torretro.vissapp.appraiser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.vissapp.activity.HomeActivity;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.enums.ReturnPriceStateEnum;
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

public class SearchReturnActivity extends BaseActivity {

	private Button cancel;
	private EditText et_search;
	private PullToRefreshListView mListView;
	private SearchAdapter adapter;
	private ListView lv;
	/**
	 * Index into all of the row tapped last; read by the client button and both popups.
	 */
	private int flag;
	private String number;
	private String Id;
	/**
	 * Holds every loaded page in order; page 1 replaces it and later pages append to it.
	 */
	private final List<InquirySheetDetailsBean> all = new ArrayList<>();
	/**
	 * Kept the same length as all after each successful load, with at most one true entry for the
	 * expanded row.
	 */
	private final List<Boolean> checked = new ArrayList<Boolean>();
	private SharedPreferences sp;
	private VissHttpGetRequest<HomeActivity> get;
	/**
	 * 搜索关键字
	 */
	private String searchSort = "";
	/**
	 * 搜索目标index
	 */
	private int searchIndex = 1;
	private int mPageIndex = 1;
	/**
	 * Rows requested per page; together with mPageIndex it is sent to EntrustParamsUtils.
	 */
	private int mPageSize = 20;
	private FilterData filterData=null;

	public void init(){
		setContentView(R.layout.activity_search_inquiry);

		sp = getSharedPreferences("set",0);
		cancel = (Button) findViewById(R.id.si_cancel);
		et_search = (EditText) findViewById(R.id.si_et_search);
		mListView = (PullToRefreshListView) findViewById(R.id.si_listview);
		// Missing extra means 1, which selects the GET_ALL endpoint in the search methods.
		searchIndex = getIntent().getIntExtra("searchIndex", 1);
		filterData= (FilterData) getIntent().getSerializableExtra("filterData");

		adapter = new SearchAdapter();

		// BOTH turns on pull-down (reload page 1) and pull-up (next page), both handled in
		// listener().
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
		mListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
		mListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
		mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
		mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");
		// The adapter is set on the inner ListView that PullToRefreshListView wraps.
		lv = mListView.getRefreshableView();
		lv.setAdapter(adapter);

		listener();
	}


	/**
	 * Builds the request body from the current page fields, the live search text and, when
	 * filterData is set, its owner, state, property type and sort fields; with no filterData those
	 * four go in as null. The sort value is parsed with Long.parseLong, so a non-numeric value
	 * throws NumberFormatException before any request is made.
	 */
	private EntrustParams getEntrustParams() {
		List<Long> selectedOwner=null;
		String state=null;
		List<String> propertyTypeList=null;
		SortModel sortModel=null;

		String searchStr=et_search.getText().toString();
		if (filterData!=null) {
			selectedOwner = filterData.getSelectedOwner();
			state = filterData.getState();
			propertyTypeList = filterData.getPropertyTypeList();
			sortModel = filterData.getSortModel();
		}
		EntrustParamsUtils entrustParamsUtils = new EntrustParamsUtils(mPageIndex,mPageSize,new String[]{"16941"},searchStr,selectedOwner,state,propertyTypeList,sortModel==null?null:
				Long.valueOf(Long.parseLong(sortModel.getValue())));

		return entrustParamsUtils.initEntrustParams();
	}

	private void listener() {
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			/**
			 * 监听文字改变的状态，改变listview的内容
			 */
			@Override
			public void afterTextChanged(Editable ss) {
				// Blank or whitespace-only text empties the list without a request; otherwise
				// every edit restarts at page 1 and sends a new query.
				if (et_search.getText().toString().trim().length() == 0) {
					all.clear();
					adapter.notifyDataSetChanged();
				} else {
					mPageIndex = 1;
					searchSort = et_search.getText().toString().trim();
					searchDate(getEntrustParams());
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Converts the listener position to an index into all and checked by subtracting
				// one.
				int pos = position-1;
				number=all.get(pos).getNumber();
				Id=all.get(pos).getId()+"";
				flag = pos;
				// checked is empty only before any load has succeeded; then no row expands, though
				// the fields above are still set.
				if (checked.size() == 0) {
				} else {
					// Tapping the expanded row collapses it; tapping another collapses all rows
					// and expands that one, so at most one stays true.
					if (checked.get(pos)) {
						for (int i = 0; i < checked.size(); i++) {
							checked.set(i, false);
						}
					} else {
						for (int i = 0; i < checked.size(); i++) {
							checked.set(i, false);
						}
						checked.set(pos, true);
					}
				}
				adapter.notifyDataSetChanged();
			}

		});
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down always reloads from page 1, so searchDate2 clears all on success.
				mPageIndex = 1;
				searchDate2(getEntrustParams());
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The page is advanced before the request; searchDate moves it back by one on
				// failure so the next pull retries the same page.
				mPageIndex += 1;
				searchDate(getEntrustParams());
			}
		});

	}
	/**
	 * Reload used by pull-down. It shows a toast and stops the spinner when offline; otherwise it
	 * posts to the endpoint for searchIndex (1 all, 2 pending, any other value completed). On
	 * State 0 it parses Data into EasyInquiryBean, clears all when on page 1, appends the items
	 * and resets every checked entry to false. Unlike searchDate it leaves mPageIndex alone on
	 * failure.
	 */
	private void searchDate2(EntrustParams entrustParams){
		String path;
		if (!VissUtils.isNetworkConnected(this)){
			Toast.makeText(this,"网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
			mListView.onRefreshComplete();
			return;
		}
		if (searchIndex==1){
			path= VISSConstants.GET_ALL;
		}else if (searchIndex==2){
			path=VISSConstants.GET_PENDING_LIST;
		}else {
			path=VISSConstants.GET_COMPLETED_LIST;
		}
		JSONObject jsonObject= (JSONObject) JSON.toJSON(entrustParams);
		VissHttpUtil.post(this, path, jsonObject, new HttpListener() {
			@Override
			public void onHttpListener(String result) {
				JSONObject jsonObject1= JSONObject.parseObject(result);
				// State 0 counts as success; any other value shows the server's Message and leaves
				// the list unchanged.
				if (jsonObject1.getIntValue("State")==0){
					JSONObject check_result1 = jsonObject1.getJSONObject("Data");
					EasyInquiryBean easyInquiryBean = JSONObject.parseObject(check_result1.toJSONString(), EasyInquiryBean.class);
					if (mPageIndex==1){
						all.clear();
					}
					all.addAll(easyInquiryBean.getItems());
					checked.clear();
					for (int i = 0; i < all.size(); i++) {
						checked.add(i, false);

					}
					adapter.notifyDataSetChanged();
				}else{
					toast(jsonObject1.getString("Message"));
				}
				// Called on both branches so the pull indicator always stops after a reply.
				mListView.onRefreshComplete();
			}
		});

	}
				/**
				 * Same request and merge as searchDate2, used for typing, pull-up and after a
				 * revoke. When offline or when State is not 0 it steps mPageIndex back (never
				 * below 1), undoing the increment from onPullUpToRefresh.
				 */
				private void searchDate(EntrustParams entrustParams){
					String path;
					if (!VissUtils.isNetworkConnected(this)){
						Toast.makeText(this,"网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
						if (mPageIndex > 1) {
							mPageIndex -= 1;
						}
						mListView.onRefreshComplete();
						return;
					}
					if (searchIndex==1){
						path= VISSConstants.GET_ALL;
					}else if (searchIndex==2){
						path=VISSConstants.GET_PENDING_LIST;
					}else {
						path=VISSConstants.GET_COMPLETED_LIST;
					}
					JSONObject jsonObject= (JSONObject) JSON.toJSON(entrustParams);
					VissHttpUtil.post(this, path, jsonObject, new HttpListener() {
						@Override
						public void onHttpListener(String result) {
							Log.i("===","alll---"+result);
							JSONObject jsonObject1= JSONObject.parseObject(result);
							if (jsonObject1.getIntValue("State")==0){
								JSONObject check_result1 = jsonObject1.getJSONObject("Data");
								EasyInquiryBean easyInquiryBean = JSONObject.parseObject(check_result1.toJSONString(), EasyInquiryBean.class);
								if (mPageIndex==1){
									all.clear();
								}
								all.addAll(easyInquiryBean.getItems());
								// Rebuilding checked after each load collapses any expanded row,
								// including rows from earlier pages.
								checked.clear();
								for (int i = 0; i < all.size(); i++) {
									checked.add(i, false);

								}
								adapter.notifyDataSetChanged();
							}else{
								toast(jsonObject1.getString("Message"));
								if (mPageIndex > 1) {
									mPageIndex -= 1;
								}
							}
							mListView.onRefreshComplete();
						}
					});

				}

	/**
	 * Posts the Number of the last tapped row to the endpoint passed as requestParameter (remind,
	 * revoke or seal request). Headers come from the "set" preferences: DeviceId, the app version,
	 * and Authorization formed as userName + ":" + Token, with missing keys read as empty strings.
	 * Success shows a toast; any non-zero State shows the server's Message.
	 */
	public void menuHttp(String requestParameter) {
		if (!VissUtils.isNetworkConnected(this)) {
			Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
			return;
		}
		JSONObject jsonObject = new JSONObject();
		Map<String, String> header = new HashMap<String, String>();
		header.put("DeviceId", sp.getString("DeviceId", ""));
		header.put("version", VISSConstants.VERSION);
		header.put("Authorization",
				sp.getString("userName", "") + ":"
						+ sp.getString("Token", ""));
		jsonObject.put("Number", number);
		new VissHttpPostRequest<HomeActivity>(this, jsonObject, header,
				HomeActivity.class, new HttpListener() {
			@Override
			public void onHttpListener(String str) {
				Log.i("===", "menuhttp---" + str);
				JSONObject full_result = JSONObject.parseObject(str);
				int state = full_result.getIntValue("State");
				if (state == 0) {
					toast("成功");
				} else {
					toast(full_result.getString("Message"));
				}
			}
		}).execute(requestParameter);
	}

	/**
	 * Adapter over all; row positions match indexes in all and checked.
	 */
	class SearchAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return all.size();
		}

		@Override
		public Object getItem(int arg0) {
			return all.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Binds one row. A newly inflated view gets a ViewHolder whose constructor stores itself
		 * as the tag, so recycled views reuse it. The date is the first ten characters of
		 * getTimePoint, so a shorter string throws StringIndexOutOfBoundsException. The detail,
		 * log and client buttons send the number, Id and flag stored by the last item click, not
		 * this row's own values. The revoke button asks for confirmation, sends REVOKE, then
		 * reloads page 1.
		 */
		@Override
		public View getView(final int pos, View convertView, ViewGroup arg2) {
			if (convertView == null) {
				convertView = View.inflate(SearchReturnActivity.this,
						R.layout.return_price_item, null);
				new ViewHolder(convertView);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			InquirySheetDetailsBean data = all.get(pos);
			holder.tv_address.setText(data.getDetailAddress());

			holder.tv_proposer.setText(data.getProposer());
			String riqi = (String) data.getTimePoint().substring(0, 10);
			holder.tv_date.setText(riqi);

			double total = data.getAssessTotalPrice();
			double price = data.getAssessSinglePrice();
			ReturnPriceStateEnum stateEnum = ReturnPriceStateEnum.valueByCode(data.getStateType());
			// States before an assessment result show "--" for both prices; the second group shows
			// the assessed values. An unknown state code (null) leaves both prices as they were.
			if (stateEnum != null)
			switch (stateEnum) {
				case ALL:
				case DFP:
				case PGZ:
				case PGCXZ:
				case SHZ:
				case SHCXZ:
				case GZCXZ:
				case WFPG:
				case YGQ:
					holder.tv_money.setText("--");
					holder.tv_moneyd.setText("--");
					break;
				case BCZL:
				case GZDFP:
				case GZZ:
				case YCX:
				case YGZ:
				case YWC:
					holder.tv_money.setText(total == 0.0 ? "0" : data.getAssessTotalPrice() + "");
					// The total shows the double as is (1250000.0 gives "1250000.0"); the unit
					// price is cast to int, which truncates (8123.7 gives "8123"); exactly 0.0
					// shows "0" for either.
					holder.tv_moneyd.setText(price == 0.0 ? "0" : (int) data.getAssessSinglePrice() + "");
					break;
				default:
					break;
			}

				// Area is shown after a dash, e.g. 89.5 becomes " - 89.5㎡".
				holder.tv_floor.setText(" - " + data.getFloorAcreage() + "㎡");
				holder.tv_number.setText(data.getNumber());

				holder.details.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(SearchReturnActivity.this,InquirySheetDetailsActivity.class);
						intent.putExtra("number",number);
						intent.putExtra("Id",Id);
						intent.putExtra("yet",2);
						intent.putExtra("mark",0);
						startActivity(intent);
					}
				});
				holder.reminder.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Sends REMIND for the number stored by the last item click.
						menuHttp(VISSConstants.REMIND);
					}
				});
				holder.log.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(SearchReturnActivity.this,LogHandleActivity.class);
						intent.putExtra("Id",Id);
						startActivity(intent);
					}
				});
				holder.client.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SearchReturnActivity.this, AppraiserActivity.class);
						// Reads the bean at flag, the last tapped index, and sends its property
						// type and product id; the result comes back to onActivityResult under
						// code 100.
						InquirySheetDetailsBean data = all.get(flag);
						intent.putExtra("residential", 200);
						intent.putExtra("return", 100);
						intent.putExtra("number", number);
						intent.putExtra("propertytype",String.valueOf(data.getPropertyType()));
						intent.putExtra("productId", data.getProductId());
						startActivityForResult(intent, 100);
					}

				});
				holder.cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AlertDialog.Builder builder=new AlertDialog.Builder(SearchReturnActivity.this);
						builder.setMessage("确定撤销？");

						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								menuHttp(VISSConstants.REVOKE);
								mPageIndex=1;
								searchDate(getEntrustParams());
							}
						});
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						AlertDialog dialog=builder.create();
						dialog.show();

					}
				});

				ReturnPriceStateEnum stateEnum2 = ReturnPriceStateEnum.valueByCode(data.getStateType());
				// The order of this array must match defaultVisibility in ViewHolder, because the
				// default branch restores them by index.
				View[] buttons = new View[]{holder.details, holder.print, holder.reminder, holder.log, holder.client, holder.cancel};

				// Only these three states recolour the strip and the state text and filter the
				// action buttons. getListId holds the view ids to keep visible, and every other
				// button is hidden. Other states and unknown codes get the row's inflated defaults back.
				switch (stateEnum2 != null ? stateEnum2 : ReturnPriceStateEnum.ALL) {
					case WFPG:
					case YCX:
					case YWC:
						holder.view.setBackgroundColor(getResources().getColor(stateEnum2.getColor()));
						holder.tv_state.setText(stateEnum2.getStateName());
						holder.tv_state.setTextColor(getResources().getColor(stateEnum2.getColor()));

						for (View button : buttons) {
							button.setVisibility(stateEnum2.getListId().contains(button.getId()) ? View.VISIBLE : View.GONE);
						}
						break;
					default:
						holder.view.setBackgroundColor(holder.defaultColor);
						holder.tv_state.setText(holder.defaultState);
						holder.tv_state.setTextColor(holder.defaultStateColor);
						for (int i = 0; i < buttons.length; i++) {
							buttons[i].setVisibility(holder.defaultVisibility[i]);
						}
						break;
				}

			// Only the row whose checked entry is true shows its action strip; while checked is
			// empty the strip keeps whatever visibility the view already had.
			if (checked.size()==0){
			}else{
				if (checked.get(pos)){
					holder.linear.setVisibility(View.VISIBLE);
				}else{
					holder.linear.setVisibility(View.GONE);
				}
			}

			return convertView;
		}

		/**
		 * Caches the row's child views and, at inflation before any binding, the background
		 * colour, state text, state text colour and button visibilities, so a recycled row can be
		 * set back to them. The background of R.id.color is cast to ColorDrawable, so that view
		 * needs a plain colour background.
		 */
		class ViewHolder {
			View view;
			TextView tv_address;
			TextView tv_proposer;
			TextView tv_date;
			TextView tv_money;
			TextView tv_moneyd;
			TextView tv_floor;
			TextView tv_state;
			TextView tv_number;
			RelativeLayout details;
			RelativeLayout print;
			RelativeLayout reminder;
			RelativeLayout log;
			RelativeLayout client;
			RelativeLayout cancel;
			LinearLayout linear;
			int defaultColor;
			CharSequence defaultState;
			ColorStateList defaultStateColor;
			int[] defaultVisibility;

			public ViewHolder(View view) {
				this.view = view.findViewById(R.id.color);
				tv_address = (TextView) view.findViewById(R.id.tv_address);
				tv_proposer = (TextView) view.findViewById(R.id.tv_name);
				tv_date = (TextView) view.findViewById(R.id.tv_date);
				tv_money = (TextView) view.findViewById(R.id.tv_money);
				tv_moneyd = (TextView) view.findViewById(R.id.tv_moneyd);
				tv_floor = (TextView) view.findViewById(R.id.tv_floor);
				tv_state = (TextView) view.findViewById(R.id.tv_state);
				tv_number = (TextView) view.findViewById(R.id.number);
				details = (RelativeLayout) view.findViewById(R.id.details);
				print = (RelativeLayout) view.findViewById(R.id.print);
				reminder = (RelativeLayout) view.findViewById(R.id.reminder);
				log = (RelativeLayout) view.findViewById(R.id.log);
				client = (RelativeLayout) view.findViewById(R.id.client);
				cancel = (RelativeLayout) view.findViewById(R.id.cancel);
				linear = (LinearLayout) view.findViewById(R.id.add);
				defaultColor = ((ColorDrawable) this.view.getBackground()).getColor();
				defaultState = tv_state.getText();
				defaultStateColor = tv_state.getTextColors();
				defaultVisibility = new int[]{details.getVisibility(), print.getVisibility(), reminder.getVisibility(), log.getVisibility(), client.getVisibility(), cancel.getVisibility()};
				view.setTag(this);
			}
		}
	}

	/**
	 * A resultCode of 0, the platform's cancel code, is ignored. For code 100, data with no Uri
	 * uses the bitmap in the "data" extra, otherwise a thumbnail is loaded from the Uri with 800
	 * passed as the size. The image is saved and SelectFileTypeActivity opens with the stored Id
	 * and the saved path. Null data shows "failed", and any exception in these steps is discarded.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 0)
			return;
		switch (requestCode) {
			// Request code 100 is shared by the camera and the AppraiserActivity launches, so a
			// result from any of them lands here.
			case 100:
				try {
					if (data != null) {
						Bitmap bitmap;
						if (data.getData() == null) {
							bitmap = (Bitmap) data.getParcelableExtra("data");
						} else {
							bitmap = BitmapTools.getThumbnail(data.getData(), 800,
									this);
						}
						String imgPath = BitmapTools.saveBitmap(bitmap);
						Intent intent = new Intent(this, SelectFileTypeActivity.class);
						intent.putExtra("record",Id);
						intent.putExtra("path",imgPath);
						startActivity(intent);
					} else {
						Toast.makeText(this, "failed", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
				}
				break;
		}
		// The superclass is called after the local handling, whatever the request code.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shows a bottom popup with client, seal and cancel options for the row at flag. The activity
	 * window is dimmed to alpha 0.4 while it is shown, and the dismiss listener sets it back to 1.
	 * The client option passes the whole bean in a Bundle under "json" and starts
	 * AppraiserActivity for result 100; the seal option sends SEALREQUEST without closing the
	 * popup.
	 */
	private void showPopwindow() {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentViews = mLayoutInflater.inflate(
				R.layout.inquiry_sheet_popupwindow, null);
		RelativeLayout client, seal, cancel;
		client = (RelativeLayout) contentViews.findViewById(R.id.client);
		seal = (RelativeLayout) contentViews.findViewById(R.id.seal);
		cancel = (RelativeLayout) contentViews.findViewById(R.id.cancel1);
		final PopupWindow window = new PopupWindow(contentViews,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		client.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
				try {
					Intent intent = new Intent(SearchReturnActivity.this, AppraiserActivity.class);
					final InquirySheetDetailsBean data = all.get(flag);
					final Bundle bundle = new Bundle();
					bundle.putSerializable("json", data);
					intent.putExtra("bundle", bundle);
					intent.putExtra("propertytype", String.valueOf(data.getPropertyType()));
					intent.putExtra("productId", data.getProductId());
					intent.putExtra("number", data.getNumber());
					intent.putExtra("residential", 200);
					startActivityForResult(intent, 100);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		seal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				menuHttp(VISSConstants.SEALREQUEST);
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		/* 设置PopupWindow */
		window.setFocusable(true);
		// 0xffffff has a zero alpha byte, so this background is fully transparent.
		window.setBackgroundDrawable(new ColorDrawable(0xffffff));
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.4f;
		getWindow().setAttributes(params);
		window.showAtLocation(contentViews, Gravity.BOTTOM, 0, 0); // 底部显示
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
	}

	/**
	 * 调用系统相机
	 */
	public void camara() {
		// The capture result returns under request code 100 and is handled in onActivityResult.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, 100);
	}

	/**
	 * Shows a bottom popup for adding attachments to the row at flag: camera capture, the photo
	 * album, or temporary files. The window is dimmed to alpha 0.4 while it is shown and restored
	 * on dismiss, and every option closes the popup first. The album and temporary file options
	 * set HomeActivity.home to 0 and 200 respectively before starting their screens, and pass the
	 * row's Id under "record" and "numberId".
	 */
	private void showAnnexPopwindow() {
		LayoutInflater inflater2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentViews2 = inflater2.inflate(
				R.layout.upload_annex_popwindow, null);
		final PopupWindow window2 = new PopupWindow(contentViews2,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		RelativeLayout camara, zhiding, album, cancel;
		camara = (RelativeLayout) contentViews2.findViewById(R.id.camara);
		album = (RelativeLayout) contentViews2.findViewById(R.id.album);
		zhiding = (RelativeLayout) contentViews2.findViewById(R.id.temporary);
		cancel = (RelativeLayout) contentViews2.findViewById(R.id.cancel);

		// 拍照->相机
		camara.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window2.dismiss();
				// 结束PopupWindow，就将背景取消半透明
				camara();
			}
		});

		// 从相册中获取照片
		album.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window2.dismiss();
				// 结束PopupWindow，就将背景取消半透明
				Intent intent = new Intent(SearchReturnActivity.this,
						PhotoAlbumActivity.class);
				HomeActivity.home = 0;
				// Id of the row at flag, passed as text under "record".
				intent.putExtra("record", all.get(flag).getId() + "");
				startActivity(intent);
			}
		});

		// 暂定文件
		zhiding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window2.dismiss();
				// 结束PopupWindow，就将背景取消半透明
				Intent intent = new Intent(SearchReturnActivity.this,
						TemporaryFileActivity.class);
				HomeActivity.home = 200;
				intent.putExtra("numberId", all.get(flag).getId() + "");
				startActivity(intent);
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window2.dismiss();
			}
		});

		/* 设置PopupWindow */
		window2.setFocusable(true);
		// As in showPopwindow, the zero alpha byte makes this background transparent.
		window2.setBackgroundDrawable(new ColorDrawable(0xffffff));
		WindowManager.LayoutParams params1 = getWindow().getAttributes();
		params1.alpha = 0.4f;
		getWindow().setAttributes(params1);
		window2.showAtLocation(contentViews2, Gravity.BOTTOM, 0, 0); // 底部显示
		window2.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
	}
}
