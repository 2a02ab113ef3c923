/*
 * Activity that fetches the first page of a community list from the VISS API and ties that fetch
 * to a pull-to-refresh list. init sets the layout and opens the "set" preferences. It then points
 * both the button and the pull-down gesture at getData2; the pull-up gesture does nothing.
 * getData2 builds a sorted, paged query URL and sends it with a device id, version and
 * "userName:Token" credential taken from preferences. When the reply arrives it checks State and
 * ends the list's refresh animation.
 */
package com.torretro.vissapp.test;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpGetRequest;
import com.galrotro.viss.androidapp.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.vissapp.activity.HomeActivity;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.javabean.CommunityBean;
import com.torretro.vissapp.javabean.Community_List;

import java.util.ArrayList;
import java.util.List;

public class CommunityTest extends BaseActivity {
	VissHttpGetRequest<HomeActivity> get;
	Button button;
	String url;
	SharedPreferences sp;
	private PullToRefreshListView listview;
	String url5 = "?Sort.ApartmentPriceNowAsc=0";
	List<Community_List> mList=new ArrayList<Community_List>();
	@Override
	public void init() {
		setContentView(R.layout.commtest);
		sp=getSharedPreferences("set", Context.MODE_PRIVATE);
		button = (Button) findViewById(R.id.button);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getData2();
			}
		});
		listview = (PullToRefreshListView) findViewById(R.id.llistview);
	    // BOTH turns on pull-down and pull-up. In the label calls below, (true, false) sets the
	    // header labels shown on pull-down, and (false, true) sets the footer labels shown on
	    // pull-up.
	    listview.setMode(PullToRefreshBase.Mode.BOTH);
	    listview.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");//刚开始执行下拉
		listview.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");//释放后正在刷新
		listview.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
		listview.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
		listview.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
		listview.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getData2();
					// 下拉刷新
			    }
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉加载
			}
		});
	}
	public void getData2(){
		// url5 already starts the query with "?", so the paging parameters are joined with "&".
		// The page is fixed, so every call asks for page 1 with 10 items, giving COMMUNITY_LIST +
		// "?Sort.ApartmentPriceNowAsc=0&PageIndex=1&PageSize=10".
		url = VISSConstants.COMMUNITY_LIST+url5+"&PageIndex=1&PageSize=10";
		get = new VissHttpGetRequest<HomeActivity>(CommunityTest.this, HomeActivity.class,new HttpListener() {
			@Override
			public void onHttpListener(String result) {
				JSONObject j=(JSONObject) JSONObject.parseObject(result);
				int succ=j.getIntValue("State");
				Log.i("===", "xtest--"+result);
				// Only State 0 leads to the reply being bound to CommunityBean.
				if(succ==0){
					j.getJSONObject("Data").getJSONArray("Items");
					CommunityBean mCommunityBean=(CommunityBean) JSONObject.parseObject(result,CommunityBean.class);
				}
				// This runs whatever State comes back, so the refresh indicator stops on both
				// success and non-zero State replies.
				listview.onRefreshComplete();
			}
		});
		//url, deviceid, version, Authorization
		Log.i("===", "--xiaoqu-url--"+url);
		// Missing preference keys fall back to "", so with no userName and no Token stored, the
		// last argument is just ":".
		get.execute(url,sp.getString("DeviceId", ""),VISSConstants.VERSION,(sp.getString("userName", "")+":"+sp.getString("Token", "")));
	}
}
