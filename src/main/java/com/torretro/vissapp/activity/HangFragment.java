/*
 * Shows a pull-to-refresh, paged list of listed cases loaded from the HANG_CASE endpoint.
 * onCreateView sets up the list, reads the region-code argument, builds the query URL and loads
 * page 1. Pulling down reloads page 1, and pulling up asks for the next page, with index holding
 * the last page requested. A response with State 0 replaces list_case for page 1 or adds to it for
 * later pages, then refreshes the adapter. Requests send the device id, version and
 * "userName:Token" read from the "set" shared preferences.
 */
package com.torretro.vissapp.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpGetRequest;
import com.galrotro.viss.androidapp.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.vissapp.javabean.CaseBean;
import com.torretro.vissapp.javabean.CaseBeanItems;
import com.torretro.vissapp.util.ImageUtils;
import com.torretro.vissapp.util.VissUtils;
import com.torretro.vissapp.util.XCRoundRectImageView;

import java.util.ArrayList;
import java.util.List;

public class HangFragment extends Fragment{
	private PullToRefreshListView gListView;
	private ListView lv;
	private WorkActivityAdapter adapter;
	private final List<CaseBeanItems> list_case=new ArrayList<>();
	/**
	 * Page number of the latest request; it starts at 1 and grows by one with each pull-up.
	 */
	int index=1;
	/**
	 * Query without PageIndex; the request methods append the page number.
	 */
	String url="";
	private SharedPreferences sp ;
	private String regionCode=""; //区域代码
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.listview, null);
		gListView=(PullToRefreshListView)v.findViewById(R.id.listview);
		init();
		initlstenr();
		Bundle args = getArguments();
		if (args != null) {
			regionCode = args.getString("RegionCode");
		}

		// The first load adds ListedTime=true, the region filter and the community read from the
		// static ListDetailsActivity.CommunityId.
		url=VISSConstants.HANG_CASE+"&SearchParam.ListedTime=true"+"&SearchParam.RegionCode="+regionCode+"&SearchParam.CommunityId="+ListDetailsActivity.CommunityId;
		getAllData(url,index);
		adapter=new WorkActivityAdapter();
		lv.setAdapter(adapter);
		return v;
	}

	private void initlstenr() {
		gListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down starts again at page 1, which makes the response clear list_case
				// before adding items.
				index=1;
				if(VissUtils.isNetworkConnected(getActivity())){
					getAllData2(url,index);
				}else{
					Toast.makeText(getActivity(), "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
					// Stops the refresh indicator here, since no request will be sent to end it.
					gListView.onRefreshComplete();
				}
				
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				index++;
				if(VissUtils.isNetworkConnected(getActivity())){
					getAllData2(url,index);
				}else{
					// Undoes the increment when offline, so the next pull-up asks for the same
					// page again.
					index--;
					Toast.makeText(getActivity(), "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
					gListView.onRefreshComplete();
				}
			}
		});
	}
	

	public void init(){
		sp = getActivity().getSharedPreferences("set", Context.MODE_PRIVATE);
		// Mode.BOTH allows both pull directions. The (true, false) proxy sets the header labels
		// and the (false, true) proxy sets the footer labels.
		gListView.setMode(Mode.BOTH);
		gListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		gListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
		gListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
		gListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
		gListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
		gListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");
		lv=gListView.getRefreshableView();
	}
	

	/**
	 * Replaces the query with only the region filter plus the sort text as given, dropping the
	 * ListedTime and CommunityId parameters. Later pull gestures reuse this URL.
	 */
	public void setSort(String sort) {
		url=VISSConstants.HANG_CASE+"&SearchParam.RegionCode="+regionCode+sort;
		index = 1;
		if (VissUtils.isNetworkConnected(getActivity())) {
			getAllData(url, index);
		} else {
			Toast.makeText(getActivity(), "网络异常，请检查网络连接",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Binds each case to a works row; it reads list_case directly.
	 */
	class WorkActivityAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list_case.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list_case.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int postion, View textView, ViewGroup arg2) {
			
			if(textView==null){
				textView=View.inflate(getActivity(), R.layout.works, null);
				new ViewHolder(textView);
			}
			
			 ViewHolder holder=(ViewHolder)textView.getTag();
			 CaseBeanItems caseitem=list_case.get(postion);
			 holder.tv_area.setText(caseitem.getFloorArea()+"(㎡)");
			 holder.tv_price.setText(caseitem.getTradingUnitPrice()+"");
			 holder.tv_totalprice.setText(caseitem.getTradingPrice()+"");
			 // transTime is called only when a listed time is present.
			 if(caseitem.getListedTime()!=null){
				 holder.tv_date.setText(VissUtils.transTime(caseitem.getListedTime()));
			 }
			 
			 holder.tv_floor.setText(caseitem.getFloorNum());
			 holder.tv_fangxin.setText(caseitem.getDecorateSituation());
			 
			 list_case.get(postion).getImgUrl();
			 // Every row loads the same pic_case_1 drawable into the image view.
			 ImageUtils.load(holder.iv_hous, R.drawable.pic_case_1);
			return textView;
		}
		
		class ViewHolder{
			XCRoundRectImageView iv_hous;
			TextView tv_price;
			TextView tv_area;
			TextView tv_totalprice;
			TextView tv_date;
			TextView tv_floor;
			TextView tv_fangxin;
			
			public ViewHolder(View textView){
				iv_hous=(XCRoundRectImageView)textView.findViewById(R.id.iv_hous);
				tv_price=(TextView)textView.findViewById(R.id.tv_price);
				tv_area=(TextView)textView.findViewById(R.id.tv_area);
				tv_totalprice=(TextView)textView.findViewById(R.id.tv_totalprice);
				// tv_date is bound to the view with id tv_data.
				tv_date=(TextView)textView.findViewById(R.id.tv_data);
				tv_floor=(TextView)textView.findViewById(R.id.tv_floor);
				tv_fangxin=(TextView)textView.findViewById(R.id.tv_fangxin);
				textView.setTag(this);
			}
		}
	
	}
	
	/**
	 * Same response handling as getAllData, but the request is built from the listener alone; the
	 * pull gestures use it.
	 */
	public void getAllData2(String value, final int pageindex) {

		VissHttpGetRequest<String> vhg = new VissHttpGetRequest<>(new HttpListener() {
			@Override
			public void onHttpListener(String result) {
				JSONObject rJson = JSONObject.parseObject(result);
				// State 0 means success; any other value shows the server's Message text.
				int result_code = rJson.getIntValue("State");
				Log.i("HangFragment========", result);
				if (result_code == 0) {
					CaseBean b = JSONObject.parseObject(result,CaseBean.class);
					// Page 1 replaces the list and later pages add to it, so pages 1, 2 and 3 of
					// 10 items each leave 30 rows.
					if (pageindex == 1) {
						list_case.clear();
					}
					list_case.addAll(b.getData().getItems());
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(getActivity(), rJson.getString("Message"), Toast.LENGTH_SHORT).show();
				}
				// Runs on both branches, so the pull indicator stops once a response is handled.
				gListView.onRefreshComplete();
			}
		});
		// Parameters in order: the URL with PageIndex, the device id, the app version and
		// "userName:Token". Each preference value is empty when it is missing.
		vhg.execute(new String[] { value + "&PageIndex=" + pageindex,
				sp.getString("DeviceId", ""), VISSConstants.VERSION,
				sp.getString("userName", "") + ":"
						+ sp.getString("Token", "")});
	}
	
	/**
	 * Used for the first load and by setSort. Besides the listener, the request is given the
	 * activity and HomeActivity.class.
	 */
	public void getAllData(String value,final int pageindex) {
		VissHttpGetRequest<String> vhg = new VissHttpGetRequest<>(getActivity(),
				HomeActivity.class, new HttpListener() {
					@Override
					public void onHttpListener(String result) {

						JSONObject rJson = JSONObject.parseObject(result);
						int result_code = rJson.getIntValue("State");
						Log.i("===", "hang--"+result);
						if (result_code == 0) {
							CaseBean b = JSONObject.parseObject(result,CaseBean.class);
							if (pageindex == 1) {
								list_case.clear();
							}
							list_case.addAll(b.getData().getItems());
							adapter.notifyDataSetChanged();
						} else {
							Toast.makeText(getActivity(), rJson.getString("Message"), Toast.LENGTH_SHORT).show();
						}
						gListView.onRefreshComplete();
					}
				});

		vhg.execute(new String[] { value + "&PageIndex=" + pageindex,
				sp.getString("DeviceId", ""), VISSConstants.VERSION,
				sp.getString("userName", "") + ":"
						+ sp.getString("Token", "") });

	}
}
