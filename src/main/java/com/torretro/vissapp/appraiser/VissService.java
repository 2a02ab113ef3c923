/*
 * Runs a bound service whose binder uploads a file's chunks one after another to a URL. thread1
 * builds one ServiceBean per chunk and drops any chunk whose MD5 is already stored in DBManager
 * under the file path. It sends the first remaining chunk on its own thread. Each successful reply
 * records that chunk's MD5, broadcasts the "viss" intent with the file path and posts message 100.
 * The handler then sends the next chunk through the pool. Request headers come from the "set"
 * preferences, and the pause flag stops the chain at the next message.
 */
package com.torretro.vissapp.appraiser;

import android.annotation.SuppressLint;
import android.app.Service;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VissService extends Service {
	private SharedPreferences sp;
	private final VissBinder binder = new VissBinder();

	@Override
	public void onCreate() {
		super.onCreate();
		init();
	}

	public void init() {
		// Mode 0 is MODE_PRIVATE. thread1 reads sp, so this must run first, and onCreate does
		// that.
		sp = getSharedPreferences("set", 0);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		// Paused, so a chunk still in flight does not hand the next one to the shut pool.
		binder.setPause1(true);
		binder.pool.shutdownNow();
		super.onDestroy();
	}

	public class VissBinder extends Binder {
		private final boolean pause3 = false;
		/**
		 * While pause1 is true the handler ignores message 100, so no further chunk is sent; a
		 * request already running still completes.
		 */
		private boolean pause1, pause2;
		/**
		 * Holds the three most recently created upload threads, indexed by uploadIndex % 3; chunk
		 * 4, for example, goes into slot 1.
		 */
		private final VISSUploadThread[] threads = new VISSUploadThread[3];
		private final ExecutorService pool = Executors.newFixedThreadPool(10);
		private final Map<String, String> map = new HashMap<>();
		/**
		 * One JSONObject is reused for every chunk, with its five keys overwritten before each
		 * upload thread is created.
		 */
		private final JSONObject json = new JSONObject();
		/**
		 * Position in beans of the chunk now being handled; each thread1 call resets it to 0.
		 */
		int uploadIndex = 0;
		private Handler handler;
		private DBInfo info = null;
		private final Intent intent;
		private DBManager db;
		private List<DBInfo> infos;
		private final List<ServiceBean> beans = new ArrayList<>();

		public VissBinder() {
			// Every progress broadcast carries the "viss" action, also when chunk 0 was sent before.
			intent = new Intent("viss");
		}

		@SuppressLint("HandlerLeak")
		public void thread1(final String filePath, final String url,
				final String guid, final List<String> paths,
				final List<UploadInfo> uis, final int count) {
			uploadIndex = 0;
			map.put("DeviceId", sp.getString("DeviceId", ""));
			map.put("version", VISSConstants.VERSION);
			map.put("Authorization",
					sp.getString("userName", "") + ":"
							+ sp.getString("Token", ""));
			infos = new ArrayList<>();
			db = new DBManager(getApplicationContext());
			infos.addAll(db.query(filePath));
			beans.clear();
			// paths and uis are parallel lists: bean i takes uis.get(i)'s bytes, paths.get(i) and
			// the index i, so uis needs at least paths.size() entries.
			for (int i = 0; i < paths.size(); i++) {
				ServiceBean sb = new ServiceBean(uis.get(i).getB(),
						paths.get(i), i);
				beans.add(sb);
			}
			// Any chunk whose MD5 matches a stored record for this file is set to null so it is
			// skipped. For example, with 5 chunks and stored MD5s for chunks 0 and 1, beans
			// becomes [null, null, b2, b3, b4]. The code below then steps past indexes 0 and 1
			// through message 100 and sends b2.
			for (int i = 0; i < paths.size(); i++) {
				for (int j = 0; j < infos.size(); j++) {
					if (infos.get(j).getMd5()
							.equals(beans.get(i).getMd5())) {
						beans.set(i, null);
						break;
					}
				}
			}
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Message 100 advances the chain only while uploadIndex is inside beans and
					// pause1 is false. The non-short-circuit & still evaluates every operand.
					if ((msg.what == 100 & uploadIndex < beans.size())
							& !pause1) {
						if (beans.get(uploadIndex) != null) {
							json.put("FileIdentity", guid);
							json.put("Index", beans.get(uploadIndex).getCount());
							json.put("Data",
									Base64.encodeToString(beans
											.get(uploadIndex).getB(),
											Base64.NO_WRAP));
							json.put("Size", beans.get(uploadIndex).getB().length);
							json.put("AttachMd5", beans.get(uploadIndex).getMd5());
							threads[uploadIndex % 3] = new VISSUploadThread(url,
									json, map, new HttpListener() {

										@Override
										public void onHttpListener(String result) {
											Log.i("===", "thread--1-" + result);
											JSONObject jo = JSONObject.parseObject(result);
											// State 0 means the chunk was accepted. Any other
											// state shows the server's Message as a toast and
											// posts no message 100, so the remaining chunks are
											// not sent.
											if (jo.getIntValue("State") == 0) {
												db = new DBManager(getApplicationContext());
												info = new DBInfo(filePath, count, 0, beans.get(uploadIndex).getMd5());
												db.insert(info);
												uploadIndex++;
												handler.sendEmptyMessage(100);
												intent.putExtra("filePath", filePath);
												VissService.this.sendBroadcast(intent);
											} else
												Toast.makeText(VissService.this, jo.getString("Message"), 0).show();
										}
									});
							pool.execute(threads[uploadIndex % 3]);
						} else {
							uploadIndex++;
							handler.sendEmptyMessage(100);
						}
					}
				}
			};
			// paths must be non-empty, because beans.get(0) is read here. The first chunk runs on
			// a thread it starts itself, and later chunks go through the pool.
			if (beans.get(uploadIndex) != null) {
				json.put("FileIdentity", guid);
				json.put("Index", beans.get(uploadIndex).getCount());
				json.put("Data", Base64.encodeToString(beans.get(uploadIndex).getB(), Base64.NO_WRAP));
				json.put("Size", beans.get(uploadIndex).getB().length);
				json.put("AttachMd5", beans.get(uploadIndex).getMd5());
				VISSUploadThread initThread = new VISSUploadThread(url, json, map, new HttpListener() {

							@Override
							public void onHttpListener(String result) {
								JSONObject jo = JSONObject.parseObject(result);
								int state = jo.getIntValue("State");
								Log.i("===", "init--" + result);
								if (state == 0) {
									db = new DBManager(getApplicationContext());
									info = new DBInfo(filePath, count, 0, beans.get(uploadIndex).getMd5());
									db.insert(info);
									intent.setAction("viss");
									intent.putExtra("filePath", filePath);
									VissService.this.sendBroadcast(intent);
									handler.sendEmptyMessage(100);
									uploadIndex++;
								} else
									Toast.makeText(VissService.this, jo.getString("Message"), 0).show();
							}
						});
				initThread.start();
			} else {
				uploadIndex++;
				handler.sendEmptyMessage(100);
			}
		}

		/**
		 * Setting pause1 back to false does not resume sending by itself. A new thread1 call
		 * restarts from index 0, and the chunks already stored are skipped.
		 */
		public void setPause1(boolean pause1) {
			this.pause1 = pause1;
		}

		public void setPause2(boolean pause2) {
			this.pause2 = pause2;
		}
	}
}
