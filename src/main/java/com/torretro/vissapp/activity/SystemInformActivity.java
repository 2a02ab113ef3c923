package com.torretro.vissapp.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.javabean.SystemInformBean;
import com.torretro.vissapp.javabean.SystemInformBeanItems;
import com.torretro.vissapp.sqlite.SysDBManager;
import com.torretro.vissapp.util.DateUtil;
import com.torretro.vissapp.util.VissUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists system notices. Cached rows from SysDBManager come first, then unread ones fetched page by
 * page and written back into the cache.
 */
public class SystemInformActivity extends BaseActivity{

	private PullToRefreshListView mListView;
	private ListView lv;
	private SystemInformAdapter adapter;

	private SharedPreferences sp;
	private VissHttpGetRequest<HomeActivity> get;
	private final List<SystemInformBeanItems> list = new ArrayList<>();
	private ProgressDialog dialog = null;
	private SysDBManager sysDb = null;
	/**
	 * index is the page number last requested by pull-up. id is the cache value sent with every
	 * unread request.
	 */
	private int index = 1,id;

	@Override
	protected void onDestroy() {
		sp = null;
		get = null;
		super.onDestroy();
	}
	@Override
	public void init() {
		setContentView(R.layout.activity_system_inform);
		sp = getSharedPreferences("set",MODE_PRIVATE);
		sysDb = new SysDBManager(SystemInformActivity.this);
		mListView = (PullToRefreshListView) findViewById(R.id.lv_system);
		// BOTH lets pull-down reload from the cache and pull-up fetch the next page.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
		mListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
		mListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
		mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
		mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");
		lv = mListView.getRefreshableView();
		
		adapter = new SystemInformAdapter();
		lv.setAdapter(adapter);
		new SysAsync().execute();
		
		listener();
	}

	public void listener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				loger("position---"+(position-1));
			}
		});
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				new SysAsync().execute();
				// Resetting after execute is fine because the task's result arrives later on the
				// main thread.
				index = 1;
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Incremented before the request, so the first pull-up asks for page 2.
				index++;
				GetUnReadNews(index);
			}
		});
	}

	class SysAsync extends AsyncTask<Void, Void, List<SystemInformBeanItems>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog = new ProgressDialog(SystemInformActivity.this);
			dialog.setMessage("加载中...");
			dialog.setIndeterminate(false);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
		}

		@Override
		protected List<SystemInformBeanItems> doInBackground(Void... params) {
			List<SystemInformBeanItems> list1 = new ArrayList<>();
			list1.addAll(sysDb.queryAll());
			Log.i("===", "size--"+list1.size());
			// The newest cached id, or 0 when the cache is empty. It is set here, before
			// onPostExecute starts the fetch that reads it.
			id = 0;
			for (SystemInformBeanItems item : list1) {
				id = Math.max(id, item.getId());
			}
			return list1;
		}

		@Override
		protected void onPostExecute(List<SystemInformBeanItems> result) {
			super.onPostExecute(result);
			if(dialog != null)
				dialog.dismiss();

			// Replaces the list with the sorted cache, then queues a page-1 fetch whose items are
			// appended after it.
			list.clear();
			Collections.sort(result,new ComparatorSort());
			list.addAll(result);
			adapter.notifyDataSetChanged();
			
			mListView.onRefreshComplete();
			handler.sendEmptyMessage(100);
			
		}
	}
	
	/**
	 * Any message fetches page 1; the message code is ignored.
	 */
	@SuppressLint("HandlerLeak")
	private final  Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			GetUnReadNews(1);
		}
	};
	
	private final class ComparatorSort implements Comparator<SystemInformBeanItems>{

		@Override
		public int compare(SystemInformBeanItems lhs, SystemInformBeanItems rhs) {
			long first =  DateUtil.parseDateFormat(getTime(lhs)).getTime();
			long second =  DateUtil.parseDateFormat(getTime(rhs)).getTime();
			// Comparing signs instead of casting the long difference keeps large gaps correct: a
			// gap of 2^32 ms would cast to 0. The order is newest first.
			long diff = second - first;
			return diff > 0 ? 1 : diff < 0 ? -1 : 0;
		}
		
		/**
		 * Turns the T separator into a space and drops everything from the last '.'. A time
		 * containing T must have a '.' after it, or substring throws.
		 */
		private String getTime(SystemInformBeanItems lhs){
			String time = lhs.getReleaseTime();
			int index = time.lastIndexOf("T");
			if(index != -1){
				String data = time.substring(0, index);
				String dian = time.substring(index+1, time.lastIndexOf("."));
				time = data+" "+dian;
			}
			return time;
		}
		
	}
	
	
	public void system(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_assess:
			Intent intent = new Intent(this,HomeActivity.class);
			// If HomeActivity is already in the task, the activities above it are closed.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("msg", 200);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {

	}
	
	class SystemInformAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView == null){
				convertView = View.inflate(SystemInformActivity.this, R.layout.lv_system, null);
				holder = new ViewHolder(convertView);
			}
			holder = (ViewHolder) convertView.getTag();
			SystemInformBeanItems item = list.get(position);
			
			holder.tv_name.setText(item.getTitle());
			holder.wv.loadDataWithBaseURL(null,item.getNewsContent(),"text/html", "utf-8",null);
			holder.wv.getSettings().setJavaScriptEnabled(true);
			holder.wv.setWebChromeClient(new WebChromeClient());
			holder.wv.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey6));
			String time = item.getReleaseTime();
			int index = time.lastIndexOf("T");
			if(index != -1){
				String data = time.substring(0, index);
				String dian = time.substring(index+1, time.lastIndexOf("."));
				// The display uses two spaces, unlike the single space the comparator parses.
				holder.tv_time.setText(data+"  "+dian);
			}else{
				holder.tv_time.setText(time);
			}
			
			
			return convertView;
		}
		class ViewHolder{
			WebView wv;
			TextView tv_name,tv_time,tv_assess;

			public ViewHolder(View v){
				tv_name = (TextView) v.findViewById(R.id.tv_name);
				tv_time = (TextView) v.findViewById(R.id.tv_time);
				tv_assess = (TextView) v.findViewById(R.id.tv_assess);
				wv = (WebView) v.findViewById(R.id.sys_web);
				v.setTag(this);
			}
		}
		
	}

	public void GetUnReadNews(int pageIndex){

		if (!VissUtils.isNetworkConnected(SystemInformActivity.this)) {
			Toast.makeText(SystemInformActivity.this, "网络异常，请检查网络设置",
					Toast.LENGTH_SHORT).show();
			return;
		}
		get = new VissHttpGetRequest<>(
				SystemInformActivity.this, HomeActivity.class,
				new HttpListener() {

					@Override
					public void onHttpListener(String result) {
						loger("systeminform-"+result);
						JSONObject jobj = JSONObject.parseObject(result);
						if(jobj.getIntValue("State") == 0){
							JSONObject job = (JSONObject) jobj.getJSONObject("Data");
							SystemInformBean sysInform = JSONObject.parseObject(job.toJSONString(), SystemInformBean.class);
							// Appended after the existing rows without re-sorting.
							list.addAll(sysInform.getItems());
		
							if(sysInform.getItems().size() !=0 ){
								for (int i = 0; i < sysInform.getItems().size(); i++) {
									SystemInformBeanItems sys = sysInform.getItems().get(i);
									sysDb.insert(sys);
								}
								SharedPreferences.Editor edit = sp.edit();
								// Keeps the newest id seen (a page's first item) as sysId.
								edit.putInt("sysId", Math.max(sp.getInt("sysId", 0), sysInform.getItems().get(0).getId()));
								edit.commit();
							}
							adapter.notifyDataSetChanged();
						}else{
							toast(jobj.getString("Message"));
						}
						
						// Stops the pull indicator after both success and server error.
						mListView.onRefreshComplete();
					}
				});
		// Ten items per page; id comes from the cache load.
		String url =VISSConstants.GETUNREADNEWS+id+ "&PageIndex="+pageIndex+"&PageSize=10";
		Log.i("===", "url---"+url);
		get.execute(url,
				sp.getString("DeviceId", ""), VISSConstants.VERSION,
				sp.getString("userName", "") + ":" + sp.getString("Token", ""));
	}
}
