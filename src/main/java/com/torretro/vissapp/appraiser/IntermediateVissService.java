package com.torretro.vissapp.appraiser;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.torretro.vissapp.http.upload.DBInfo;
import com.torretro.vissapp.http.upload.DBManager;
import com.torretro.vissapp.javabean.ServiceBean;
import com.torretro.vissapp.javabean.UploadInfo;
import com.torretro.vissapp.util.VISSUploadThread;
import com.torretro.vissapp.util.VISSUploadThreadSecondary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Bound service whose binder uploads a file's chunks one after another. A chunk whose md5 is
 * already stored for the file path is skipped, so a repeated call resumes where an earlier one
 * stopped.
 */
public class IntermediateVissService extends Service {
	/************************* Handler消息传递 ******************************/

	Handler handler;
	Handler handler2;
	private SharedPreferences sp;
	private final VissBinder binder = new VissBinder();


	/**
	 * thread1 and thread2 both reset and advance the same currentIndex, beans, json and header
	 * map. Every client gets this one instance, so there is only one upload cursor.
	 */
	public class VissBinder extends Binder {
		/**
		 * Slot is currentIndex % 3, so chunk 4 goes to slot 1. Each thread is run by the matching
		 * three-thread pool.
		 */
		private final VISSUploadThread[] threads = new VISSUploadThread[3];// 多线程 
		private final VISSUploadThreadSecondary[] threads2 = new VISSUploadThreadSecondary[3];// 多线程
		private DBManager db;
		private List<DBInfo> infos;
		private final ExecutorService pool = Executors.newFixedThreadPool(3); // 创建一个线程池
		private final ExecutorService pool2 = Executors.newFixedThreadPool(3); // 创建一个线程池
		private final Map<String, String> map = new HashMap<String, String>();
		/**
		 * Reused for every chunk. Each put overwrites the previous chunk's fields.
		 */
		private final JSONObject json = new JSONObject();
		private boolean pause1, pause2, pause3 = false;// 暂停标志
		private DBInfo info;
		int currentIndex = 0;
		private final Intent intent = new Intent("viss");// 信息广播
		private final List<ServiceBean> beans = new ArrayList<ServiceBean>();

		/**
		 * Pausing only stops the next handler message. A request already sent still completes, and
		 * its follow-up message 100 is then ignored.
		 */
		public void setPause1(boolean pause1) {
			this.pause1 = pause1;
		}

		public void setPause2(boolean pause2) {
			this.pause2 = pause2;
		}

		/**
		 * Uploads chunks paired by position from d and b. d must not be empty, because
		 * beans.get(0) below would throw. The first chunk starts on its own thread. Each success
		 * records the chunk, advances currentIndex and posts message 100, which sends the next
		 * chunk.
		 */
		@SuppressLint("HandlerLeak")
		public void thread1(final String filePath, final String url,
							final String guid, List<String> d,
							List<UploadInfo> b, final int count) {
			currentIndex = 0;
			// Missing preferences give "". A user who is not logged in therefore sends an
			// Authorization of ":".
			map.put("DeviceId", sp.getString("DeviceId", ""));
			map.put("version", VISSConstants.VERSION);
			map.put("Authorization", sp.getString("userName", "") + ":" + sp.getString("Token", ""));
			infos = new ArrayList<DBInfo>();
			db = new DBManager(getApplicationContext());
			// Rows already stored for this file path. Their md5 values mark chunks that earlier
			// runs finished.
			infos.addAll(db.query(filePath));
			beans.clear();
			// b must have at least as many entries as d. Position j is kept with each bean.
			for (int j = 0; j < d.size(); j++) {// d、b一一对应
				ServiceBean bean = null;
				bean = new ServiceBean(b.get(j).getB(), d.get(j), j);
				beans.add(bean);
			}
			// Entries are set to null rather than removed, so positions still match the chunk
			// order and the handler can skip them.
			for (int j = 0; j < d.size(); j++) {// 当数据库中的md5与待上传的md5相同时则剔除
				for (int k = 0; k < infos.size(); k++) {
					if (infos.get(k).getMd5().equals(beans.get(j).getMd5())) {
						beans.set(j, null);
						break;
					}
				}
			}
			// The no-argument Handler binds to the calling thread's Looper. Calling this from a
			// thread without one throws.
			handler = new Handler() {
				public void handleMessage(Message msg) {
					// Message 100 means "send the current chunk". The size check ends the chain
					// after the last chunk.
					if (msg.what == 100 & currentIndex < beans.size() & !pause1) {
						if (beans.get(currentIndex) != null) {
							json.put("FileIdentity", guid); // 文件id
							json.put("Index", beans.get(currentIndex).getCount()); // 分块号
							byte[] i = beans.get(currentIndex).getB();
							json.put("Data", Base64.encodeToString(i, Base64.NO_WRAP));
							json.put("Size", beans.get(currentIndex).getB().length); // 分块大小
							json.put("AttachMd5", beans.get(currentIndex).getMd5()); // md5
							threads[currentIndex % 3] = new VISSUploadThread(url, json, map, new HttpListener() {
								@Override
								public void onHttpListener(String requestResult) {
									Log.i("===", "thread--2-" + requestResult);
									JSONObject jo = JSONObject.parseObject(requestResult);
									int i = jo.getIntValue("State");
									if (i == 0) {
										db = new DBManager(getApplicationContext());
										// This must run before currentIndex++ so that the md5
										// recorded is the one of the chunk just sent.
										info = new DBInfo(filePath, count, 0, beans.get(currentIndex).getMd5());
										db.insert(info);
										currentIndex++;
										handler.sendEmptyMessage(100);
										intent.putExtra("filePath", filePath);
										sendBroadcast(intent);// 广播传递信息
									} else {
										// A non-zero State shows the server's Message and ends the
										// chain with no retry.
										Toast.makeText(IntermediateVissService.this, jo.getString("Message"), Toast.LENGTH_SHORT).show();
									}
								}
							});
							pool.execute(threads[currentIndex % 3]);
						} else {
							currentIndex++;
							handler.sendEmptyMessage(100);
						}
					}
				}
			};
			// The first chunk is sent here, outside the handler. If it was already uploaded, the
			// code skips straight to message 100.
			if (beans.get(currentIndex) != null) {
				json.put("FileIdentity", guid); // 文件id
				json.put("Index", beans.get(currentIndex).getCount()); // 分块号
				byte[] i = beans.get(currentIndex).getB();
				json.put("Data", Base64.encodeToString(i, Base64.NO_WRAP));
				json.put("Size", beans.get(currentIndex).getB().length); // 分块大小
				json.put("AttachMd5", beans.get(currentIndex).getMd5()); // md5
				new VISSUploadThread(url, json, map, new HttpListener() {
					@Override
					public void onHttpListener(
							String requestResult) {
						JSONObject jo = JSONObject.parseObject(requestResult);
						int i = jo.getIntValue("State");
						Log.i("===", "init2-" + requestResult);
						if (i == 0) {
							db = new DBManager(getApplicationContext());
							info = new DBInfo(filePath, count, 0, beans.get(currentIndex).getMd5());
							db.insert(info);
							intent.setAction("viss");
							intent.putExtra("filePath", filePath);
							sendBroadcast(intent);// 广播传递信息
							handler.sendEmptyMessage(100); // 刷新数据
							currentIndex++;
						} else {
							Toast.makeText(IntermediateVissService.this, jo.getString("Message"), Toast.LENGTH_SHORT).show();
						}
					}
				}).start();
			} else {
				currentIndex++;
				handler.sendEmptyMessage(100);
			}
		}

		/*************************************** thread2 ****************************************/

		@SuppressLint("HandlerLeak")
		public void thread2(final String filePath, final String url,
							final String guid, List<String> d, List<UploadInfo> b, final int count) {

			currentIndex = 0;
			map.put("DeviceId", sp.getString("DeviceId", ""));
			map.put("version", VISSConstants.VERSION);
			map.put("Authorization", sp.getString("userName", "") + ":" + sp
					.getString("Token", ""));
			infos = new ArrayList<>();
			db = new DBManager(getApplicationContext());
			infos.addAll(db.query(filePath));
			beans.clear();
			for (int j = 0; j < d.size(); j++) {// d、b一一对应
				ServiceBean bean = null;
				bean = new ServiceBean(b.get(j).getB(), d.get(j), j);
				beans.add(bean);
			}
			for (int j = 0; j < d.size(); j++) {// 当数据库中的md5与待上传的md5相同时则剔除
				for (int k = 0; k < infos.size(); k++) {
					if (infos.get(k).getMd5().equals(beans.get(j).getMd5())) {
						beans.set(j, null);
						break;
					}
				}
			}
			handler2 = new Handler() {
				public void handleMessage(Message msg) {
					// beans has exactly d.size() entries here, so this bound equals beans.size().
					if (msg.what == 100 & currentIndex < d.size() & !pause1) {
						if (beans.get(currentIndex) != null) {
							json.put("FileIdentity", guid); // 文件id
							json.put("Index", beans.get(currentIndex).getCount()); // 分块号
							byte[] i = beans.get(currentIndex).getB();
							json.put("Data", Base64.encodeToString(i, Base64.NO_WRAP));
							json.put("Size", beans.get(currentIndex).getB().length); // 分块大小
							json.put("AttachMd5", beans.get(currentIndex).getMd5());// md5
							threads2[currentIndex % 3] = new VISSUploadThreadSecondary(url, json, map, new HttpListener() {
								@Override
								public void onHttpListener(String requestResult) {
									Log.i("===", "thread--2-" + requestResult);
									JSONObject jo = JSONObject.parseObject(requestResult);
									int i = jo.getIntValue("State");
									// A non-zero State ends the chain without any message to the
									// user.
									if (i == 0) {
										db = new DBManager(getApplicationContext());
										info = new DBInfo(filePath, count, 0, beans.get(currentIndex).getMd5());
										db.insert(info);
										currentIndex++;
										handler2.sendEmptyMessage(100);
										intent.putExtra("filePath", filePath);
										sendBroadcast(intent); // 广播传递信息
									}
								}
							});
							pool2.execute(threads2[currentIndex % 3]);
						} else {
							currentIndex++;
							handler2.sendEmptyMessage(100);
						}
					}
				}
			};
			if (beans.get(currentIndex) != null) {
				json.put("FileIdentity", guid); // 文件id
				json.put("Index", beans.get(currentIndex).getCount()); // 分块号
				byte[] i = beans.get(currentIndex).getB();
				json.put("Data", Base64.encodeToString(i, Base64.NO_WRAP));
				json.put("Size", beans.get(currentIndex).getB().length); // 分块大小
				json.put("AttachMd5", beans.get(currentIndex).getMd5()); // md5
				new VISSUploadThreadSecondary(url, json, map, new HttpListener() {
					@Override
					public void onHttpListener(
							String requestResult) {
						JSONObject jo = JSONObject.parseObject(requestResult);
						int i = jo.getIntValue("State");
						Log.i("===", "init2--" + requestResult);
						if (i == 0) {
							db = new DBManager(getApplicationContext());
							info = new DBInfo(filePath, count, 0, beans.get(currentIndex).getMd5());
							db.insert(info); // 插入数据库
							intent.setAction("viss");
							intent.putExtra("filePath", filePath);
							sendBroadcast(intent);// 广播传递信息
							handler2.sendEmptyMessage(100);  //刷新数据
							currentIndex++;
						}
					}
				}).start();
			} else {
				currentIndex++;
				handler2.sendEmptyMessage(100);
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The preferences must be loaded before any binder call, because both upload methods read
		// sp.
		init();
	}

	public void init() {
		// The "set" file holds DeviceId, userName and Token, which the activities also read.
		sp = getSharedPreferences("set", Context.MODE_PRIVATE);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		// Paused, so a chunk still in flight does not hand the next one to the shut pools.
		binder.setPause1(true);
		binder.pool.shutdownNow();
		binder.pool2.shutdownNow();
		super.onDestroy();
	}
}
