/*
 * Shows a paged, pull-to-refresh list of completed items and lets the user ask for a seal on one
 * of them. onCreateView runs init first, because init creates the preferences and adapter that
 * getYetData and its callback use, and then loads page 1. Each response fills the shared list
 * `all`, which ListAdapter reads, while `index` holds the last page asked for. A confirmed row tap
 * stores that row's number in `number` before menuHttp posts it, and a successful post reloads
 * page 1.
 */
package com.torretro.vissapp.appraiser.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.torretro.vissapp.appraiser.AskSealActivity;
import com.torretro.vissapp.enums.ReturnPriceStateEnum;
import com.torretro.vissapp.javabean.ReturnPriceBean;
import com.torretro.vissapp.javabean.ReturnPriceBeanItems;
import com.torretro.vissapp.util.VissUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AskSealFragment extends Fragment {
	
	/**
	 * Backing data for ListAdapter; page 1 responses replace its contents and later pages are
	 * appended.
	 */
	private final List<ReturnPriceBeanItems> all = new ArrayList<ReturnPriceBeanItems>();
	
	private PullToRefreshListView mListView;
	private ListAdapter adapter;
	private SharedPreferences sp;
	private String number;
	private ListView lv;
	/**
	 * Last page number requested, starting at 1; pull-down resets it and pull-up raises it.
	 */
	private int index = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.listview, null);
		mListView = (PullToRefreshListView) view.findViewById(R.id.listview);
		
		init();
		getYetData(index);
		listener();
		
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Clears the rows and drops the view, adapter and preference references when the fragment
		// is destroyed.
		all.clear();
		mListView = null;
		adapter = null;
		sp = null;
		lv = null;
	}
	
	public void init() {
		// The "set" preferences supply DeviceId, userName and Token for every request this
		// fragment sends.
		sp = getActivity().getSharedPreferences("set", Context.MODE_PRIVATE);
		
		adapter = new ListAdapter();
		
		// BOTH enables pulling down to reload and pulling up to fetch the next page.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		// 下拉刷新label
		mListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");// 刚下拉时，显示的提示
		mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");// 刷新时
		mListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");// 下来达到一定距离时，显示的提示
		// 上拉刷新label
		mListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");// 刚上拉时，显示的提示
		mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");// 刷新时
		mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");// 上拉达到一定距离时，显示的提示
		// The adapter is set on the inner ListView that the pull-to-refresh wrapper returns, not
		// on the wrapper itself.
		lv = mListView.getRefreshableView();
		lv.setAdapter(adapter);
	}
	
	public void listener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表有头部，位置需减一
				final int tempPosition = position - 1;
				// Each tap builds a new confirmation dialog; nothing is sent unless the positive
				// button is pressed.
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage("确定申请盖章？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The number is read from the row only after confirmation and kept in a
						// field, because menuHttp reads it from there when it builds the post
						// body.
						number = all.get(tempPosition).getNumber();
						menuHttp(VISSConstants.SEALREQUEST);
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
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// 下拉刷新
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				index = 1;
				getYetData(index);
			}
			
			// 上拉加载
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling up asks for the next page. The counter is raised before the request
				// and stepped back in getYetData if that request fails.
				index++;
				getYetData(index);
			}
		});
	}
	
	/**
	 * Fetches a page from the first completed-list endpoint only, parses Data into a
	 * ReturnPriceBean and appends its items, or replaces them for page 1. The page counter is left
	 * unchanged.
	 */
	public void getYetData2(final int Pageindex) {
		if (!VissUtils.isNetworkConnected(getActivity())) {
			Toast.makeText(getActivity(), "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
			return;
		}
		// Pages are requested ten items at a time.
		String url = VISSConstants.ONLYE_GET_COMPLETED_XJD + "?Pageindex=" + Pageindex + "&PageSize=" + 10;
		new VissHttpGetRequest<String>(new HttpListener() {
			@Override
			public void onHttpListener(String sResult) {
				// A State of 0 marks success; any other value shows the server's Message text.
				JSONObject obj = JSONObject.parseObject(sResult);
				if (obj.getIntValue("State") == 0) {
					ReturnPriceBean bean = JSONObject.parseObject(obj.getJSONObject("Data").toJSONString(), ReturnPriceBean.class);
					if (Pageindex == 1) {
						all.clear();
					}
					all.addAll(bean.getItems());
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(getActivity(), obj.getString("Message"), Toast.LENGTH_SHORT).show();
				}
				mListView.onRefreshComplete();
			}
		}).execute(	new String[] {	url,
									sp.getString("DeviceId", ""),
									VISSConstants.VERSION,
									sp.getString("userName", "") + ":" + sp.getString("Token", "")	});
	}
	
	// 按完成类型加载列表数据
	public void getYetData(final int Pageindex) {
		// a tab switch asks for page 1, so the next pull-up continues from there
		index = Pageindex;
		// When offline, a failed next page steps the counter back so the same page is asked for
		// again. For example, at page 2 a pull-up moves to 3, the check resets it to 2, and the
		// next pull-up asks for 3 again.
		if (!VissUtils.isNetworkConnected(getActivity())) {
			Toast.makeText(getActivity(), "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
			if (Pageindex > 1) {
				index = Pageindex - 1;
			}
			// Closes the pull indicator here as well, since no response callback will run.
			mListView.onRefreshComplete();
			return;
		}
		VissHttpGetRequest<String> request = new VissHttpGetRequest<String>(getActivity(), HomeActivity.class, new HttpListener() {
			@Override
			public void onHttpListener(String sResult) {
				Log.i("===", "all sheet---" + sResult);
				JSONObject obj = JSONObject.parseObject(sResult);
				if (obj.getIntValue("State") == 0) {
					// Only the Items array inside Data is parsed, straight into row objects.
					List<ReturnPriceBeanItems> list = JSON.parseArray(obj.getJSONObject("Data").getString("Items"), ReturnPriceBeanItems.class);
					// Page 1 replaces the list, so a pull-down or a reload after sealing does not
					// duplicate rows.
					if (Pageindex == 1) {
						all.clear();
					}
					all.addAll(list);
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(getActivity(), obj.getString("Message"), Toast.LENGTH_SHORT).show();
					// A rejected next page moves the counter back by one, so the following pull-up
					// repeats that page rather than skipping it.
					if (Pageindex > 1) {
						index = Pageindex - 1;
					}
				}
				// The pull indicator is closed on success and on failure.
				mListView.onRefreshComplete();
			}
		});
		// The host activity's complete flag picks the endpoint: 1 uses the first completed list, 2
		// uses the second. For any other value no request is sent.
		if (((AskSealActivity) getActivity()).getCompleteFlag() == 1) {
			String url = VISSConstants.ONLYE_GET_COMPLETED_XJD + "?Pageindex=" + Pageindex + "&PageSize=" + 10;
			// The array order is URL, device id, app version, then the "userName:Token"
			// authorization string.
			request.execute(new String[] {	url,
											sp.getString("DeviceId", ""),
											VISSConstants.VERSION,
											sp.getString("userName", "") + ":" + sp.getString("Token", "")	});
		} else if (((AskSealActivity) getActivity()).getCompleteFlag() == 2) {
			String url = VISSConstants.ONLY_GET_COMPLETED_VP + "?Pageindex=" + Pageindex + "&PageSize=" + 10;
			request.execute(new String[] {	url,
											sp.getString("DeviceId", ""),
											VISSConstants.VERSION,
											sp.getString("userName", "") + ":" + sp.getString("Token", "")	});
		}
	}
	
	// menu点击事件Http请求
	public void menuHttp(final String url) {
		// Posts the stored `number` as {"Number": ...} to the given URL. The device id, version
		// and authorization go in the header map.
		if (!VissUtils.isNetworkConnected(getActivity())) {
			Toast.makeText(getActivity(), "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
			return;
		}
		JSONObject obj = new JSONObject();
		Map<String, String> map = new HashMap<String, String>();
		map.put("DeviceId", sp.getString("DeviceId", ""));
		map.put("version", VISSConstants.VERSION);
		map.put("Authorization", sp.getString("userName", "") + ":" + sp.getString("Token", ""));
		obj.put("Number", number);
		new VissHttpPostRequest<String>(getActivity(), obj, map, HomeActivity.class, new HttpListener() {
			@Override
			public void onHttpListener(String sResult) {
				Log.i("===", "menuhttp---" + sResult);
				JSONObject obj = JSONObject.parseObject(sResult);
				// Only a success State shows a message and reloads page 1; any other State gets no
				// feedback.
				if (obj.getIntValue("State") == 0) {
					Toast.makeText(getActivity(), "成功", Toast.LENGTH_SHORT).show();
					getYetData(1);
					index = 1;
				}
			}
		}).execute(url);
	}
	
	class ListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Row count follows `all` directly, so notifyDataSetChanged must follow every change
			// to the list.
			return all.size();
		}
		
		@Override
		public Object getItem(int position) {
			return all.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			// The position doubles as the id, because the rows carry no separate numeric key.
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New row views are inflated only when there is none to reuse. The ViewHolder
			// constructor attaches itself as the view's tag, so getTag below returns it for both
			// new and reused views.
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.inquiry_sheet_item, null);
				new ViewHolder(convertView);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			ReturnPriceBeanItems item = all.get(position);
			holder.tv_address.setText(item.getDetailAddress()); // 地址
			holder.tv_proposer.setText(item.getProposer()); // 申请人
			String timePoint = item.getTimePoint();
			// Only the first ten characters of the time point are shown as the date.
			String date = timePoint.substring(0, 10);
			holder.tv_date.setText(date);
			float money = item.getAssessTotalPrice();
			float money2 = item.getAssessSinglePrice();
			// States still being processed show "--" for both prices, while the later states in
			// the second group show real values. Codes with no matching state leave the price
			// fields as set on the reused view.
			ReturnPriceStateEnum stateEnum = ReturnPriceStateEnum.valueByCode(item.getStateType());
			if (stateEnum != null) {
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
						// A zero total shows "0"; any other value is formatted by
						// VissUtils.floatValue.
						holder.tv_money.setText(money == 0 ? "0" : VissUtils.floatValue(item.getAssessTotalPrice() + ""));	// 总价
						// The unit price is cast to int, so 1234.9 is displayed as "1234".
						holder.tv_moneyd.setText(money2 == 0 ? "0" : (int) item.getAssessSinglePrice() + "");		// 单价
						break;
					default:
						break;
				}
			}
			holder.tv_floor.setText(" - " + item.getFloorAcreage() + "㎡");
			holder.tv_number.setText(item.getNumber());
			// The same state lookup drives the colour strip, the state label text and its colour,
			// all from the state's colour resource.
			ReturnPriceStateEnum state = ReturnPriceStateEnum.valueByCode(item.getStateType());
			if (state != null) {
				holder.view.setBackgroundColor(getResources().getColor(state.getColor()));
				holder.tv_state.setText(state.getStateName());
				holder.tv_state.setTextColor(getResources().getColor(state.getColor()));
			}
			return convertView;
		}
		
		/**
		 * Caches the row's child views so getView avoids repeated findViewById calls on reused
		 * rows.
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
			RelativeLayout reinquiry;
			RelativeLayout client;
			RelativeLayout upload;
			RelativeLayout seal;
			RelativeLayout seal_cancel;
			RelativeLayout data;
			RelativeLayout cancel;
			RelativeLayout more;
			LinearLayout linear;
			
			public ViewHolder(View convertView) {
				view = convertView.findViewById(R.id.color);
				tv_address = (TextView) convertView.findViewById(R.id.tv_address);
				tv_proposer = (TextView) convertView.findViewById(R.id.tv_name);
				tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				tv_money = (TextView) convertView.findViewById(R.id.tv_money);
				tv_moneyd = (TextView) convertView.findViewById(R.id.tv_moneyd);
				tv_floor = (TextView) convertView.findViewById(R.id.tv_floor);
				tv_state = (TextView) convertView.findViewById(R.id.tv_state);
				tv_number = (TextView) convertView.findViewById(R.id.number);
				details = (RelativeLayout) convertView.findViewById(R.id.details);
				print = (RelativeLayout) convertView.findViewById(R.id.print);
				reminder = (RelativeLayout) convertView.findViewById(R.id.reminder);
				log = (RelativeLayout) convertView.findViewById(R.id.log);
				reinquiry = (RelativeLayout) convertView.findViewById(R.id.reinquiry);
				client = (RelativeLayout) convertView.findViewById(R.id.client);
				upload = (RelativeLayout) convertView.findViewById(R.id.upload);
				seal = (RelativeLayout) convertView.findViewById(R.id.seal);
				seal_cancel = (RelativeLayout) convertView.findViewById(R.id.seal_cancel);
				data = (RelativeLayout) convertView.findViewById(R.id.data2);
				cancel = (RelativeLayout) convertView.findViewById(R.id.cancel);
				more = (RelativeLayout) convertView.findViewById(R.id.more);
				linear = (LinearLayout) convertView.findViewById(R.id.add);
				// Storing the holder as the tag is what lets getView recover it from a recycled
				// view.
				convertView.setTag(this);
			}
		}
		
	}
}
