/*
 * Shows the handling log of one record as a list. init reads the "Id" extra and the "set"
 * preferences, attaches LogAdapter to the list view and calls getLog, which sends one GET request.
 * When the reply has State 0, its entries are appended to the shared logs list and the adapter is
 * told to redraw. Any other State shows the server's Message as a toast. LogAdapter reads that
 * same logs list, so entries are added to it in place rather than by swapping in a new list.
 */
package com.torretro.vissapp.appraiser;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpGetRequest;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.activity.HomeActivity;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.javabean.LogHandleBean;
import com.torretro.vissapp.javabean.LogHandleBeanData;

import java.util.ArrayList;
import java.util.List;

public class LogHandleActivity extends BaseActivity {
	private SharedPreferences sp;
	private ListView lv;
	/**
	 * The adapter reads this list directly; getLog adds to it and then calls notifyDataSetChanged.
	 */
	private List<LogHandleBeanData> logs = new ArrayList<>();
	private LogAdapter adapter;
	private VissHttpGetRequest<HomeActivity> get;
	/**
	 * Record id from the launching intent; it stays null if the extra is absent and is appended to
	 * the request path as it is.
	 */
	private String Id;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 回收变量
		sp = null;
		logs = null;
		lv = null;
		adapter = null;
		get = null;
	}
	@Override
	public void init() {
		setContentView(R.layout.activity_log_handle);
		sp = getSharedPreferences("set", Context.MODE_PRIVATE);

		if(getIntent()!=null){
			Id = getIntent().getStringExtra("Id");
		}

		lv = (ListView) findViewById(R.id.listview);
		adapter = new LogAdapter();
		lv.setAdapter(adapter);
		getLog();
	}
	/**
	 * Click handler named in the layout; only the back view reacts, closing the screen.
	 */
	public void logHandle(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}
	public void getLog(){
		get = new VissHttpGetRequest<HomeActivity>(this, HomeActivity.class, new HttpListener() {
			@Override
			public void onHttpListener(String requestResult) {
				JSONObject jo = JSONObject.parseObject(requestResult);
				int i = jo.getIntValue("State");
				if (i == 0) {
					LogHandleBean bean = JSONObject.parseObject(requestResult, LogHandleBean.class);
					// Entries are appended, so calling getLog a second time would list them twice.
					logs.addAll(bean.getData());
					adapter.notifyDataSetChanged();
				}else{
					toast(jo.getString("Message"));
				}
			}
		});
		// Arguments are the path with the record id, the stored device id, the API version and
		// "userName:Token". Missing preferences become empty strings, so user "a" with no token
		// gives "a:".
		get.execute(VISSConstants.GETLOGS+Id, sp.getString("DeviceId", ""), //地址
				VISSConstants.VERSION, sp.getString("userName", "") + ":" + sp.getString("Token", ""));
	}

	class LogAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return logs.size();
		}

		@Override
		public Object getItem(int position) {
			return logs.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position also serves as the item id.
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder holder;
			// Only a new row is inflated; a recycled row already carries its ViewHolder as its
			// tag.
			if (v == null) {
				v = View.inflate(LogHandleActivity.this,
						R.layout.loghandle_item, null);
				holder = new ViewHolder(v);
			}
			// listview复用
			holder = (ViewHolder) v.getTag();
			holder.step.setText(logs.get(position).getContent()); // 处理操作
			holder.state.setText(logs.get(position).getOperatorRole()); // 处理状态
			holder.people.setText(logs.get(position).getOperator()); // 处理人
			holder.conn.setText(logs.get(position).getOperatorMobile()); // 处理人电话
			holder.time.setText(logs.get(position).getOperateTime()); // 时间
			return v;
		}

		class ViewHolder {
			TextView state;
			TextView step;
			TextView people;
			TextView conn;
			TextView time;

			/**
			 * Finds the five text views once and stores the holder on the row with setTag, which
			 * getView reads back.
			 */
			public ViewHolder(View v) {
				step = (TextView) v.findViewById(R.id.tv_step);
				state = (TextView) v.findViewById(R.id.tv_state);
				people = (TextView) v.findViewById(R.id.tv_people);
				conn = (TextView) v.findViewById(R.id.tv_conn);
				time = (TextView) v.findViewById(R.id.tv_time);
				v.setTag(this);
			}
		}
	}
}
