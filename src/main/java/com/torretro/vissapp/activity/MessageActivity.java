/*
 * Shows a message screen: a pull-to-refresh list whose header holds system and business
 * notification summaries, followed by one row per sender number of chat messages. On resume, three
 * HTTP requests through VissHttpUtil fill the header badges and the chat list. Pulling down
 * fetches chats again, and pulling up loads stored chats from the local ChatDBManager on a
 * background task. Fetched chats are merged into the shared lists all and ss and the count map,
 * which the adapter reads to draw rows and unread badges. New chats are written to the database,
 * and the latest notification text is cached in the "set" SharedPreferences so it can be shown
 * when nothing unread arrives.
 */
package com.torretro.vissapp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpGetRequest;
import com.galrotro.viss.androidapp.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.http.upload.VissHttpUtil;
import com.torretro.vissapp.javabean.BusinessInformBean;
import com.torretro.vissapp.javabean.MessageChatBean;
import com.torretro.vissapp.javabean.MessageChatBeanData;
import com.torretro.vissapp.javabean.SystemInformBean;
import com.torretro.vissapp.sqlite.ChatDBManager;
import com.torretro.vissapp.util.VissUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageActivity extends BaseActivity {

	private PullToRefreshListView mListView;
	private LinearLayout ll_system;
	private LinearLayout ll_business;
	private TextView num_business,num_business2,num_system,num_system2,tv_c1,tv_c2,tv_d1,tv_d2;
	private MSGAdapter mAdapter;
	private ListView lv;
	/**
	 * Collects every chat item received from the server and, once, from the database; items are
	 * added here but rows are drawn from all.
	 */
	private final List<MessageChatBeanData> chats = new ArrayList<MessageChatBeanData>();
	/**
	 * Holds one entry per sender number and is the list the adapter draws; its order matches the
	 * order numbers were added to ss.
	 */
	private final List<MessageChatBeanData> all = new ArrayList<MessageChatBeanData>();
	/**
	 * Sender numbers already present in all; decides whether an incoming item adds a new row or
	 * replaces an existing one.
	 */
	private final List<String> ss = new ArrayList<String>();
	/**
	 * Unread count per sender number from the latest fetch only; it is cleared at each fetch, so
	 * numbers missing from the latest response show no badge.
	 */
	private final Map<String, Integer> map = new HashMap<String, Integer>();
	private ChatDBManager chatDb = null;
	/**
	 * Stays true until the first pull-up load copies database rows into memory; later pull-ups
	 * only redraw.
	 */
	private boolean dataBase = true;
	private MessageChatBean mb = null;
	private VissHttpGetRequest<HomeActivity> get;
	private SharedPreferences sp;
	private View view_top = null;

	@Override
	public void init() {
		setContentView(R.layout.activity_message);

		// Mode 0 is private mode; this file caches the last notification previews and times, and
		// also supplies sysId for the news request.
		sp = getSharedPreferences("set", 0);

		chatDb = new ChatDBManager(this);

		mListView = (PullToRefreshListView) findViewById(R.id.msg_listview);
		// Inflated without a parent so it can be attached as a header of the inner ListView below.
		view_top = getLayoutInflater().inflate(R.layout.message_top, null);

		ll_system = (LinearLayout) view_top.findViewById(R.id.ll_system);
		ll_business = (LinearLayout) view_top.findViewById(R.id.ll_business);
		
		num_business = (TextView) view_top.findViewById(R.id.num_business);
		num_business2 = (TextView) view_top.findViewById(R.id.num_business2);
		num_system = (TextView) view_top.findViewById(R.id.num_system);
		num_system2 = (TextView) view_top.findViewById(R.id.num_system2);
		
		tv_c1 = (TextView) view_top.findViewById(R.id.tv_c1);
		tv_c2 = (TextView) view_top.findViewById(R.id.tv_c2);
		tv_d1 = (TextView) view_top.findViewById(R.id.tv_d1);
		tv_d2 = (TextView) view_top.findViewById(R.id.tv_d2);

		// 启动PullToRefreshListView下拉刷新上拉加载的两个模式
		mListView.setMode(PullToRefreshBase.Mode.BOTH);

		//设置标签文字 默认有英文，改为中文
		ILoadingLayout startLabels = mListView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在刷新");// 刷新时
		startLabels.setReleaseLabel("释放立即刷新");// 下拉达到一定距离时，显示的提示
		
		ILoadingLayout labels = mListView.getLoadingLayoutProxy(false, true);
		labels.setPullLabel("上拉加载");// 刚上拉时，显示的提示
		labels.setRefreshingLabel("正在加载");// 加载时
		labels.setReleaseLabel("释放立即加载");// 上拉达到一定距离时，显示的提示

		lv = mListView.getRefreshableView();
		// 向lv中添加头部视图
		lv.addHeaderView(view_top);
		mAdapter = new MSGAdapter();
		lv.setAdapter(mAdapter);
		listener();
	}

	public void listener() {
		// 点击跳转到系统通知消息列表
		ll_system.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MessageActivity.this,
						SystemInformActivity.class);
				// Started for a result with request code 100, unlike the business list, which
				// starts a plain activity.
				startActivityForResult(intent, 100);
			}
		});

		// 点击跳转到业务通知消息列表
		ll_business.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MessageActivity.this,
						BusinessInformActivity.class);
				startActivity(intent);
			}
		});

		// listView的item的监听事件，跳转到聊天界面
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// 减去刷新头部和顶部视图两个头部
				int position2=position-2;
				
				Intent intent = new Intent(MessageActivity.this,
						MessageChatActivity.class);
				Log.i("===", "position--" + position2+ "---"
						+ position);
				// For example, a tap at position 3 reads all.get(1), the second sender row.
				intent.putExtra("number",
						all.get(position2).getNumber());
				intent.putExtra("name", all.get(position2)
						.getName());
				startActivity(intent);
			}
		});

		// 监听PullToRefreshListView的刷新事件
		mListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (VissUtils
								.isNetworkConnected(MessageActivity.this)) {
							// Pull-down fetches only the chats again, not the notification badges.
							GetMessages(true);
						} else {
							Toast.makeText(MessageActivity.this, "网络异常，请检查网络设置",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up reads the database on a background thread; only the first run
						// merges its rows (see dataBase).
						ChatAsync mListViewAsyncTask = new ChatAsync();
						mListViewAsyncTask.execute();
					}
				});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Every return to this screen sends all three requests, so the header and the list are
		// refreshed each time.
		if (VissUtils.isNetworkConnected(this)) {
			GetUnReadNotifies(true);
			GetMessages(true);
			GetUnReadNews(true);
		}else {
			Toast.makeText(MessageActivity.this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
		}
	}
	

	/**
	 * 查询是否有未读的消息（业务通知消息）
	 */
	public void GetUnReadNotifies(boolean isShow) {
		// Asks the server for unread business notifications. The size of the Data list becomes the
		// badge and its first entry the preview, which is also cached so it can be shown again
		// when the list comes back empty.
		VissHttpUtil.get(isShow, this, VISSConstants.GETUNREADNOTIFIES,
				new HttpListener() {

					@Override
					public void onHttpListener(String json) {
						JSONObject jsonObject = JSONObject.parseObject(json);
						// State 0 means success; any other value shows the server's Message in a
						// toast.
						if (jsonObject.getIntValue("State") == 0) {
							BusinessInformBean augb = JSONObject.parseObject(
									json, BusinessInformBean.class);
							int num_b = augb.getData().size();
							// For example, three unread items show the badge "3" and use item 0 as
							// the preview text and time.
							if (num_b != 0) {
								num_business.setText(num_b + "");
								num_business.setVisibility(View.VISIBLE);
								num_business2.setVisibility(View.GONE);
								
								Editor editor = sp.edit();
								editor.putString("getContent",augb.getData().get(0).getContent());
								editor.putString("getSendTime",augb.getData().get(0).getSendTime());
								editor.commit();
								
								tv_c2.setText(augb.getData().get(0).getContent());
								tv_d2.setText(VissUtils.transTimeCurrent(augb.getData().get(0).getSendTime()));
							} else {
								//读取存储的上一次
								tv_c2.setText(sp.getString("getContent", ""));
								
								String sendTime = sp.getString("getSendTime", "");
								tv_d2.setText(VissUtils.transTimeCurrent(sendTime));
								
								// 标记为已读
								num_business.setVisibility(View.GONE);
								num_business2.setVisibility(View.VISIBLE);
							}
						} else {
							toast(jsonObject.getString("Message"));
						}
						// Ends the refresh animation whichever branch ran.
						mListView.onRefreshComplete();
					}
				});
	}
	

	public void GetUnReadNews(boolean isShow) {
		// The request path is GETUNREADNEWS with the stored sysId appended, 0 if none was saved;
		// the reply's Data object is parsed for its Items list.
		VissHttpUtil.get(isShow, this, VISSConstants.GETUNREADNEWS+sp.getInt("sysId", 0),new HttpListener() {

			@Override
			public void onHttpListener (String json) {
				JSONObject jsonObject = JSONObject.parseObject(json);
				if (jsonObject.getIntValue("State") == 0) {
					JSONObject jo2 = jsonObject.getJSONObject("Data");
					SystemInformBean sysbean = JSONObject.parseObject(jo2.toJSONString(),SystemInformBean.class);
					if (sysbean.getItems().size() != 0) {
						Editor editor = sp.edit();
						editor.putString("getNewsContent",sysbean.getItems().get(0).getNewsContent());
						editor.putString("getReleaseTime", sysbean.getItems().get(0).getReleaseTime());
						editor.commit();
						
						tv_c1.setText(sysbean.getItems().get(0).getNewsContent());
						tv_d1.setText(VissUtils.transTimeCurrent(sysbean.getItems().get(0).getReleaseTime()));
						// The badge shows how many items were returned, and item 0 supplies the
						// preview text and time.
						num_system.setText(sysbean.getItems().size()+"");
						num_system.setVisibility(View.VISIBLE);
						num_system2.setVisibility(View.GONE);
					} else {
						
						// 标记为已读
						setAllMessagesRead(true);
						tv_c1.setText(sp.getString("getNewsContent", ""));
						tv_d1.setText(VissUtils.transTimeCurrent(sp.getString("getReleaseTime", "")));
						Log.i("===", "--"+sp.getString("getReleaseTime", ""));
						num_system.setVisibility(View.GONE);
						num_system2.setVisibility(View.VISIBLE);
					}
				} else {
					toast(jsonObject.getString("Message"));
				}
				mListView.onRefreshComplete();
			}
		});
	}

	/**
	 * 获取消息（chat）
	 */
	public void GetMessages(boolean isShow) {
		// Fetches chat messages and merges them into all by sender number. The first item for an
		// unseen number adds a row with count 1; later items for a known number replace that row
		// and raise its count.
		VissHttpUtil.get(isShow, this, VISSConstants.GETMESSAGES,
				new HttpListener() {

					@Override
					public void onHttpListener(String json) {
						// Stopped before parsing, so the spinner ends even when State reports an
						// error.
						mListView.onRefreshComplete();

						loger("message--chat-" + json);

						JSONObject jsonObject = JSONObject.parseObject(json);
						if (jsonObject.getIntValue("State") == 0) {

							mb = JSONObject.parseObject(json,
									MessageChatBean.class);

							chats.addAll(mb.getData());
							// 未读数以本次获取的为准
							map.clear();
							// Example: Data holds items from numbers A, B and A, none seen before.
							// A adds a row (A=1), B adds a row (B=1), and the second A replaces
							// A's row (A=2), giving two rows with badges 2 and 1.
							for (int i = 0; i < mb.getData().size(); i++) {

								// An item equal to one already in all is skipped entirely, so it
								// is neither counted nor used to replace a row.
								if (!all.contains(mb.getData().get(i))) {

									if (!ss.contains(mb.getData().get(i)
											.getNumber())) {
										ss.add(mb.getData().get(i).getNumber());
										all.add(mb.getData().get(i));
										String tel = mb.getData().get(i)
												.getNumber();
										map.put(tel, 1);
									} else {
										// 筛选需要更新的对象
										MessageChatBeanData mcbd = mb.getData().get(i);
										mcbd.setContent(mb.getData().get(i)
												.getContent());
										mcbd.setNumber(mb.getData().get(i)
												.getNumber());
										mcbd.setReceiveTime(mb.getData()
												.get(i).getReceiveTime());

										// Replaces every row in all that has the same number, so
										// the row ends up showing the last such item in response
										// order.
										for (int k = 0; k < all.size(); k++) {
											if (mcbd.getNumber().equals(
													all.get(k).getNumber())) {
												// 满足条件更新all集合
												all.set(k, mcbd);
											}
										}
										String tel = mb.getData().get(i)
												.getNumber();
										// 从数据库加载的号码可能尚无未读计数
										Integer count = map.get(tel);
										map.put(tel, count == null ? 1 : count + 1);
									}
								}
							}

							// 未读数据变为已读
							setAllMessagesRead(true);

							// 将数据库中没有的消息插入数据库
							List<MessageChatBeanData> datalist = new ArrayList<MessageChatBeanData>();
							// The stored rows are loaded only to check for duplicates; each
							// fetched item not equal to a stored row is inserted.
							datalist.addAll(chatDb.queryAll());

							if (mb.getData().size() != 0) {
								for (int i = 0; i < mb.getData().size(); i++) {
									MessageChatBeanData mc = mb.getData()
											.get(i);
									if (!datalist.contains(mc)) {
										chatDb.insert(mc);
									}
								}
							}
						} else {
							toast(jsonObject.getString("Message"));
						}
						// The list is redrawn even when State reports an error, showing whatever
						// all already holds.
						mAdapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * 设置所有消息为已读
	 */
	public void setAllMessagesRead(boolean isShow) {
		// Tells the server to mark all chat messages read; no screen state depends on the reply.
		VissHttpUtil.get(isShow, this, VISSConstants.SETALLMESSAGESREAD,
				new HttpListener() {

					@Override
					public void onHttpListener(String json) {
						JSONObject jsonObject = JSONObject.parseObject(json);
						jsonObject.getIntValue("State");
					}
				});
	}

	/**
	 * Reads every stored chat off the main thread. On the first run only, it merges them into
	 * chats and all by number, keeping the first item seen for each number.
	 */
	class ChatAsync extends AsyncTask<Void, Void, List<MessageChatBeanData>> {

		private ProgressDialog dialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(MessageActivity.this);
			dialog.setMessage("加载中...");
			dialog.setIndeterminate(false);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
		}

		@Override
		protected List<MessageChatBeanData> doInBackground(Void... params) {
			List<MessageChatBeanData> datalist = new ArrayList<MessageChatBeanData>();
			// queryAll runs on the worker thread and its rows are copied into a new list that is
			// handed to onPostExecute.
			datalist.addAll(chatDb.queryAll());
			return datalist;
		}

		@Override
		protected void onPostExecute(List<MessageChatBeanData> result) {
			super.onPostExecute(result);
			if (dialog != null) {
				dialog.dismiss();
			}

			// On later runs the database rows are ignored, and the list is only redrawn to end the
			// pull-up.
			if (dataBase) {
				// 首次进入该页面将数据库内容填充到内存
				dataBase = false;
				chats.addAll(result);
				for (int i = 0; i < chats.size(); i++) {
					Log.i("===", "---" + chats.get(i).getContent());
					Log.i("===", "---" + chats.get(i).getName());
					Log.i("===", "---" + chats.get(i).getNumber());
					Log.i("===", "---" + chats.get(i).getReceiveTime());
					// The first stored item for each number wins; rows loaded from the database
					// get no unread count because map is untouched here.
					if (!ss.contains(chats.get(i).getNumber())) {
						ss.add(chats.get(i).getNumber());
						all.add(chats.get(i));
					}
				}
			}
			mAdapter.notifyDataSetChanged();
			mListView.onRefreshComplete();
		}
	}

	/**
	 * Draws one row per entry in all; the positions here are indexes into all and do not count the
	 * two list headers.
	 */
	class MSGAdapter extends BaseAdapter {

		/**
		 * Scratch value for the current row's unread count, reset to 0 on every getView call.
		 */
		int index = 0;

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
			return position; 
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// A new row view gets a ViewHolder, whose constructor stores itself as the view's tag;
			// recycled views reuse that tag.
			if (convertView == null) {
				convertView = View.inflate(MessageActivity.this,
						R.layout.message_item, null);
				holder = new ViewHolder(convertView);
			}
			holder = (ViewHolder) convertView.getTag();
			MessageChatBeanData chatData = all.get(position);
			holder.tv_name.setText(chatData.getNumber());
			holder.tv_content.setText(chatData.getContent());
			// A bad receive time is caught so the row is still drawn, keeping whatever date text
			// the view already had.
			try {
				holder.tv_date.setText(VissUtils.transTimeCurrent(chatData.getReceiveTime()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			index = 0;
			// 根据map中的信息设置显示未读信息数量，如果为0则不显示信息
			if (map.containsKey(chatData.getNumber())) {
				index = map.get(chatData.getNumber());
				holder.tv_num.setText(index+"");
			}
			if (index != 0) {
				holder.tv_num.setVisibility(View.VISIBLE);
				holder.tv_num2.setVisibility(View.GONE);
			} else {
				holder.tv_num2.setVisibility(View.VISIBLE);
				holder.tv_num.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {

			/**
			 * tv_num is the unread badge and tv_num2 is the view shown when there is no count; the
			 * name view is looked up with an id from com.luck.picture.lib's R.
			 */
			TextView tv_name, tv_date, tv_content, tv_num, tv_num2;

			public ViewHolder(View convertView) {
				tv_name = (TextView) convertView.findViewById(com.luck.picture.lib.R.id.tv_title);
				tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				tv_content = (TextView) convertView.findViewById(R.id.tv_content3);
				tv_num = (TextView) convertView.findViewById(R.id.tv_num);
				tv_num2 = (TextView) convertView.findViewById(R.id.tv_num2);
				convertView.setTag(this);
			}
		}
	}

	/**
	 * Time of the previous back press in milliseconds; 0 until the first press.
	 */
	long lasttime;

	@Override
	public void onBackPressed() {
		// Two presses within 1500 ms close the screen: presses at 10000 and 11200 ms differ by
		// 1200, so the activity finishes. Since the timestamp is updated after every press, a
		// third press is measured from the second one.
		if (System.currentTimeMillis() - lasttime < 1500) {
			finish();
		} else {
			Toast.makeText(MessageActivity.this, "再点击一次退出", Toast.LENGTH_SHORT).show();
		}
		lasttime = System.currentTimeMillis();
	}
}
