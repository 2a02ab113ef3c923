/*
 * Shows the user's notifications in a pull-to-refresh list that merges fresh server results with a
 * local message store. On start, and on each pull-down, GetUnReadNotifies replaces the shared all
 * list with the server's items and writes any with new Ids into MsgDBManager; on start the server
 * is also told that every notification is read. A pull-up, or an empty server result, posts
 * message 100 to the handler, which runs DataAsync at most once per server fetch to merge the
 * stored history into all and sort it newest first. The all list backs the adapter and the click
 * handler, which routes each item by the order number found in its text.
 */
package com.torretro.vissapp.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.viss.androidapp.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.vissapp.appraiser.InquirySheetDetailsActivity;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.http.upload.VissHttpUtil;
import com.torretro.vissapp.javabean.BusinessInformBean;
import com.torretro.vissapp.javabean.BusinessInformBeanData;
import com.torretro.vissapp.sqlite.MsgDBManager;
import com.torretro.vissapp.util.VissUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 接收消息
 * 
 */
public class BusinessInformActivity extends BaseActivity {
	private PullToRefreshListView mListView;
	private SystemInformAdapter adapter;
	private ListView lv;
	private ProgressDialog dialog = null;
	/**
	 * Set once DataAsync has merged the stored history into all; a successful server fetch clears
	 * it, so each server fetch allows one more local load.
	 */
	private boolean isQuery = false;
	private SharedPreferences sp;

	private MsgDBManager msgDb;
	private Handler handler;
	/**
	 * Backs the adapter and the item clicks; the server callback replaces its contents and
	 * DataAsync merges stored items into it.
	 */
	private final List<BusinessInformBeanData> all = new ArrayList<BusinessInformBeanData>();

	@SuppressLint("HandlerLeak")
	@Override
	public void init() {
		setContentView(R.layout.activity_business_inform);
		sp = getSharedPreferences("set", MODE_PRIVATE);
		msgDb = new MsgDBManager(this);

		mListView = (PullToRefreshListView) findViewById(R.id.lv_system);
		adapter = new SystemInformAdapter();

		// BOTH enables the pull-down gesture, which refreshes from the server, and the pull-up
		// gesture, which loads local history, each labelled separately below.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				"正在刷新");
		mListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
		mListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
		mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
		mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");

		lv = mListView.getRefreshableView();
		lv.setAdapter(adapter);

		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Drops any queued duplicates so that several triggers in a row produce at most
				// one local load.
				if (handler.hasMessages(100)) {
					handler.removeMessages(100);
				}
				// The msgdb flag is set only after a non-empty server result was stored, so the
				// database is read only when it may hold rows; otherwise the refresh indicator is
				// just stopped.
				if (!isQuery && sp.getBoolean("msgdb", false)) {
					new DataAsync().execute();
				} else {
					mListView.onRefreshComplete();
				}
			};
		};

		if (VissUtils.isNetworkConnected(this)) {
			GetUnReadNotifies(false);
			SetAllNotifyReaded();
		} else {
			Toast.makeText(this, "网络异常，请检查网络连接", 0).show();
		}

		listener();
	}

	public void listener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(BusinessInformActivity.this,
						InquirySheetDetailsActivity.class);
				// Clicked positions run one ahead of the indices in all, hence the minus one.
				String content = all.get(position - 1).getContent();
				// yet is 0 for the two completion phrases, 1 for the supplementary-material
				// phrase, and 2 otherwise; the completion check wins if both kinds of phrase
				// appear.
				if (content.contains("已询价完成") || content.contains("盖章完成")) {
					intent.putExtra("yet", 0);
				} else if (content.contains("补充资料")) {
					intent.putExtra("yet", 1);
				} else {
					intent.putExtra("yet", 2);
				}
				// Each letter's first occurrence marks an order number taken as 15 characters
				// starting at that letter, so at least 15 characters must remain from there or
				// substring throws. The checks run X, then K, then G, and later ones overwrite
				// mark and number, so text holding both K and G yields mark 2 with the G number;
				// e.g. "G12345678901234567" gives the number "G12345678901234".
				int kNum = content.indexOf("X");
				int knum = content.indexOf("K");
				int pnum = content.indexOf("G");
				if (kNum != -1) {
					String number = content.substring(kNum, kNum + 15);
					intent.putExtra("number", number);
					intent.putExtra("mark", 1);
				}
				if (knum != -1) {
					String number = content.substring(knum, knum + 15);
					intent.putExtra("mark", 0);
					intent.putExtra("number", number);
				}
				if (pnum != -1) {
					String number = content.substring(pnum, pnum + 15);
					intent.putExtra("mark", 2);
					intent.putExtra("number", number);
				}
				// 不含单号的通知：查看通知详情
				if (kNum == -1 && knum == -1 && pnum == -1) {
					// Without any marker letter, the prepared inquiry intent is discarded and the
					// plain detail screen is opened with the item's Id instead.
					intent = new Intent(BusinessInformActivity.this, BusinessInformDetailsActivity.class);
					intent.putExtra("Id", all.get(position - 1).getId());
				}
				startActivity(intent);
			}
		});

		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				if (VissUtils.isNetworkConnected(BusinessInformActivity.this)) {
					GetUnReadNotifies(true);
				} else {
					Toast.makeText(BusinessInformActivity.this, "网络异常，请检查网络连接", 0).show();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉加载
				handler.sendEmptyMessage(100);
			}

		});
	}

	public void inform(View view) {
		int id = view.getId();
		if (id == R.id.back) {
			finish();
		} else if (id == R.id.btn_assess) {
			Intent intent = new Intent(BusinessInformActivity.this,
					HomeActivity.class);
			// CLEAR_TOP returns to an existing HomeActivity and closes the screens above it,
			// passing msg 200 along.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("msg", 200);
			startActivity(intent);
		}
	}

	public void GetUnReadNotifies(boolean isdown) {
		VissHttpUtil.get(isdown, BusinessInformActivity.this,
				VISSConstants.GETUNREADNOTIFIES, new HttpListener() {
					@Override
					public void onHttpListener(String result) {
						loger("business-inform--" + result);
						JSONObject jobj = JSONObject.parseObject(result);
						// State 0 means success; any other value is reported from Data.Error or,
						// when Data is absent, from Message.
						if (jobj.getIntValue("State") == 0) {
							try {
								BusinessInformBean info = JSONObject
										.parseObject(result,
												BusinessInformBean.class);
								// Server data replaces all rather than being appended, and isQuery
								// is reset so the next pull-up merges local history again. If
								// getData returns null, addAll throws after the clear and leaves
								// the list empty.
								all.clear();
								isQuery = false;
								all.addAll(info.getData());
								adapter.notifyDataSetChanged();
							} catch (Exception e) {
								e.printStackTrace();
							}

							// An empty list, whether from no server items or from a failed parse
							// after the clear, falls back to loading the stored history through
							// message 100.
							if (all.size() == 0) {
								handler.sendEmptyMessage(100);
							} else {
								msgDb = new MsgDBManager(
										BusinessInformActivity.this);
								List<BusinessInformBeanData> list = new ArrayList<BusinessInformBeanData>();
								list.addAll(msgDb.queryAll());
								// Deduplicates by Id: server items go in first, then every stored
								// Id is overwritten with null, so only new items stay non-null and
								// get inserted. E.g. server items a and b with stored b and c give
								// a:item, b:null and c:null, so only a is inserted.
								Map<String, BusinessInformBeanData> map = new HashMap<String, BusinessInformBeanData>();
								for (int i = 0; i < all.size(); i++) {
									map.put(all.get(i).getId(), all.get(i));
								}

								// only store notifications not yet in the local database
								for (BusinessInformBeanData bean : list) {
									map.put(bean.getId(), null);
								}
								for (String key : map.keySet()) {
									if (map.get(key) != null) {
										msgDb.insert(map.get(key));
									}
								}
								if (all.size() != 0) {
									// Flags the store as populated so that the handler will read
									// it later.
									SharedPreferences.Editor editor = sp.edit();
									editor.putBoolean("msgdb", true);
									editor.commit();
								}
							}
						} else {
							JSONObject data = jobj.getJSONObject("Data");
							if (data != null) {
								toast(data.getString("Error"));
							} else {
								toast(jobj.getString("Message"));
							}
						}
						// Runs for both success and error replies so the pull indicator always
						// stops.
						mListView.onRefreshComplete();
					}
				});
	}

	private void SetAllNotifyReaded() {
		// The response is ignored; nothing waits on this call.
		VissHttpUtil.get(this, VISSConstants.SETALLNOTIFYREADED,
				new HttpListener() {
					@Override
					public void onHttpListener(String result) {
					}
				});
	}

	class SystemInformAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return all.size();
		}

		@Override
		public Object getItem(int position) {
			return all.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are just list positions.
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = View.inflate(BusinessInformActivity.this,
						R.layout.lv_business, null);
				// The constructor stores itself as the view's tag, and getView reads that tag back
				// for new and recycled views alike.
				new ViewHolder(view);
			}
			ViewHolder holder = (ViewHolder) view.getTag();
			BusinessInformBeanData data = all.get(position);
			holder.tv_content.setText(data.getContent());
			holder.tv_name.setText(data.getName());
			holder.tv_time.setText(data.getSendTime());
			return view;
		}

		private class ViewHolder {
			TextView tv_content;
			TextView tv_time;
			TextView tv_name;

			public ViewHolder(View view) {
				tv_name = (TextView) view.findViewById(R.id.tv_name);
				tv_time = (TextView) view.findViewById(R.id.tv_time);
				tv_content = (TextView) view.findViewById(com.luck.picture.lib.R.id.tv_content);
				view.setTag(this);
			}
		}
	}

	class DataAsync extends AsyncTask<Void, Void, List<BusinessInformBeanData>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(BusinessInformActivity.this);
			dialog.setMessage("加载中...");
			dialog.setIndeterminate(false);
			// The back key can dismiss the dialog, but a touch outside it cannot.
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		@Override
		protected List<BusinessInformBeanData> doInBackground(Void... params) {
			List<BusinessInformBeanData> data = new ArrayList<BusinessInformBeanData>();
			try {
				// A failing query is swallowed and yields an empty list, so onPostExecute then
				// only re-sorts all.
				data.addAll(msgDb.queryAll());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(List<BusinessInformBeanData> result) {
			super.onPostExecute(result);
			if (dialog != null) {
				dialog.dismiss();
			}
			loger("size=" + result.size());
			// Stored items are put after the server items, so for a shared Id the database copy
			// wins.
			Map<String, BusinessInformBeanData> map = new HashMap<String, BusinessInformBeanData>();
			for (BusinessInformBeanData data : all) {
				map.put(data.getId(), data);
			}
			for (BusinessInformBeanData data : result) {
				map.put(data.getId(), data);
			}

			// HashMap order is arbitrary, so the list is rebuilt here and then sorted.
			Set<String> key = map.keySet();
			all.clear();
			for (String id : key) {
				all.add(map.get(id));
			}

			// sort by send time, newest first
			for (int i = 0; i < all.size() - 1; i++) {
				// Exchange sort: position i ends up holding the newest remaining item, because a
				// later item with more milliseconds is swapped in, which gives descending order;
				// e.g. times 1, 3, 2 become 3, 2, 1.
				for (int j = i + 1; j < all.size(); j++) {
					if (VissUtils.getMS(all.get(i).getSendTime()) < VissUtils
							.getMS(all.get(j).getSendTime())) {
						BusinessInformBeanData data = all.get(j);
						all.set(j, all.get(i));
						all.set(i, data);
					}
				}
			}
			// Blocks further local loads until the next successful server fetch resets it.
			isQuery = true;
			adapter.notifyDataSetChanged();
			mListView.onRefreshComplete();
		}

	}

	private boolean number(String str) {
		// Matches a whole string of K, X or G followed only by digits: "K123" and "G" match, while
		// "K12a" and "AK1" do not.
		Pattern pattern = Pattern.compile("[KXG][0-9]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

}
