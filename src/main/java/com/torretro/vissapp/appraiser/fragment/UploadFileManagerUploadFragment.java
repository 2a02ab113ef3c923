/*
 * Lists the files recorded in the second upload database and lets the user start or pause each
 * one, sending at most two at a time. Two slots in `doing` pair with two bound services: slot 0
 * goes through `binder` and slot 1 through `binder2`, and any further files queue in `wait`.
 * Starting a file splits it into 51200-byte chunks with an MD5 per chunk, posts the file's
 * metadata, and only on a successful reply hands the chunks to that slot's service. Progress
 * arrives as "viss" broadcasts, and a finished file frees its slot for the next queued path.
 */
package com.torretro.vissapp.appraiser.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpPostRequest;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.activity.HomeActivity;
import com.torretro.vissapp.appraiser.IntermediateVissService;
import com.torretro.vissapp.appraiser.VissService;
import com.torretro.vissapp.http.upload.DBInfo;
import com.torretro.vissapp.http.upload.DBManager;
import com.torretro.vissapp.http.upload.SecondDBManager;
import com.torretro.vissapp.http.upload.SecondDbInfo;
import com.torretro.vissapp.javabean.UploadInfo;
import com.torretro.vissapp.util.BitmapTools;
import com.torretro.vissapp.util.MD5;
import com.torretro.vissapp.util.RoundProgressBar;
import com.torretro.vissapp.util.VissUtils;
import com.torretro.vissapp.util.XCRoundRectImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UploadFileManagerUploadFragment extends Fragment {

	private ListView mListView;
	private ListAdapter adapter;
	private final List<Boolean> checked = new ArrayList<Boolean>();//显示本地文件时的选择状态,true:暂停，false:显示开始
	/**
	 * `all`, `checked`, `up` and `progress` are parallel lists indexed by list position;
	 * `DataAsync.onPostExecute` grows them together, so a position is valid in each of them.
	 */
	private final List<SecondDbInfo> all = new ArrayList<SecondDbInfo>();//存放所有数据库中的文件信息
	private ProgressDialog dialog;
	private SharedPreferences sp;
	/**
	 * Filled only by `cutFileUpload`, so a file not cut during this fragment's life has no entry,
	 * and its row shows no maximum or completion state.
	 */
	private final Map<String, Integer> map = new HashMap<String, Integer>();//存放已分片文件的信息（key:filePath,value:分片总数）
	/**
	 * Counts chunks, not percent: the receiver sets it to the number of per-chunk rows `DBManager`
	 * holds for the path, and `getView` compares it with the chunk total in `map`.
	 */
	private final List<Integer> progress=new ArrayList<Integer>();//存放每个正在上传或暂停上传的进度
	@SuppressLint("HandlerLeak")
	private final Handler handlerDate=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The list loads only when the "dbOpenHelper" preference is true; otherwise it stays
			// empty.
			if(msg.what==100&&sp.getBoolean("dbOpenHelper", false)){
				new DataAsync().execute();
			}
		}
	};
	private final List<Boolean> up=new ArrayList<Boolean>();//用于判断是否是第一次上传
	private final List<UploadInfo> chunks=new ArrayList<UploadInfo>();//文件分成n片后的可以进行上传的byte数组
	private final List<String> md5=new ArrayList<String>();
	/**
	 * Always holds exactly two entries, added in `init`. The empty string means the slot is free,
	 * and index 0 pairs with `binder` while index 1 pairs with `binder2`.
	 */
	private final List<String> doing=new ArrayList<String>();//正在执行上传的文件
	/**
	 * Works as a FIFO queue: a path is added at the end only if it is absent, and a freed slot
	 * always takes index 0.
	 */
	private final List<String> wait=new ArrayList<String>();//等待上传的文件
	private VissService.VissBinder binder;
	private IntermediateVissService.VissBinder binder2;
	/**
	 * The newest per-file handler. `uploadFileInfo` reads it at call time, so `cutFileUpload` must
	 * assign it before calling `uploadFileInfo`.
	 */
	private Handler handler;
	/**
	 * Lets a file already set up be resumed by sending it message 100 again, without re-reading or
	 * re-registering it.
	 */
	private final Map<String,Handler> handlers=new HashMap<String,Handler>();//每个文件的handler
	private VissHttpPostRequest<HomeActivity> post;
	private boolean which=false;
	private Intent service1=null;
	private Intent service2=null;
	private SecondDBManager secondDb;
	private SecondUploadReceiver receiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.upload_file_manager_listview, null);
		mListView=(ListView) view.findViewById(R.id.listview_upload);

		init(getActivity());
		// Each branch installs the click listener; when Wi-Fi-only is on and Wi-Fi is down, the
		// user only gets a warning, and the real check happens again on each click.
		if(sp.getBoolean("wifi", true)){
			if(!VissUtils.isWifiConnected(getActivity())){
				Toast.makeText(getActivity(), "WIFI网络不可用", Toast.LENGTH_SHORT).show();
				listener();
			}else{
				listener();
			}
		}else{
			listener();
		}
		return view;
	}

	public void init(Context context){

		sp=context.getSharedPreferences("set", Context.MODE_PRIVATE);
		// Only queued here; it is handled after `init` finishes, by which point the adapter below
		// is attached.
		handlerDate.sendEmptyMessage(100);
		// 动态注册广播
		receiver=new SecondUploadReceiver();
		IntentFilter filter=new IntentFilter();
		filter.addAction("viss");
		context.registerReceiver(receiver, filter);
		//启动服务
		service1=new Intent(context,VissService.class);
		// The service is both started and bound, so it keeps running after `onDestroy` unbinds it.
		context.startService(service1);
		context.bindService(service1, conn, Context.BIND_AUTO_CREATE);
		service2=new Intent(context,IntermediateVissService.class);
		context.startService(service2);
		context.bindService(service2, conn2, Context.BIND_AUTO_CREATE);
		// Creates the two free upload slots that every lookup on `doing` indexes into.
		for(int i=0;i<2;i++){
			doing.add(i,"");
		}
		adapter=new ListAdapter();
		mListView.setAdapter(adapter);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only unregisters and unbinds; the started services are not stopped here.
		getActivity().unregisterReceiver(receiver);
		getActivity().unbindService(conn);
		getActivity().unbindService(conn2);
	}
	/**
	 * Marks every row as paused, pauses both services and empties both slots and the queue. It
	 * does not refresh the adapter, and it returns the status text for the caller to show.
	 */
	public String setAllPause(){
		for(int i=0;i<checked.size();i++){
			checked.set(i, false);
		}
		if(binder!=null){
			binder.setPause1(true);
			doing.set(0, "");
		}
		if(binder2!=null){
			binder2.setPause1(true);
			doing.set(1, "");
		}
		wait.clear();
		return "已暂停";
	}
	/**
	 *  上传服务的连接
	 */
	private final ServiceConnection conn = new ServiceConnection(){
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Until this callback runs, `binder` is null, and the click and pause code skips calls
			// on it.
			binder=(VissService.VissBinder) service;
		}
		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	};
	private final ServiceConnection conn2=new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			binder2=(IntermediateVissService.VissBinder) service;
		}
		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	};

	/**
	 *  listview的点击事件
	 */
	public void listener(){
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This Wi-Fi-only check runs before any state changes, so a refused click leaves
				// the row untouched.
				if(sp.getBoolean("wifi", true)){
					if(!VissUtils.isWifiConnected(getActivity())){
						Toast.makeText(getActivity(), "WIFI网络不可用", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				ImageView start=(ImageView) view.findViewById(R.id.start_pause);
				RoundProgressBar bar=(RoundProgressBar) view.findViewById(R.id.pb);

				SecondDbInfo info=all.get(position);
				// `checked` true means the row is currently started, so this click pauses it.
				if(checked.get(position)){//点击的是暂停
					checked.set(position, false);
					start.setImageDrawable(getResources().getDrawable(R.drawable.icon_start));
					bar.setCricleProgressColor(getResources().getColor(com.galrotro.android.vissapi.R.color.pause));
					// Only the service whose slot holds this path is paused, and its slot is
					// freed; the other upload keeps running.
					if(binder!=null&&info.getPath().equals(doing.get(0))){
						binder.setPause1(true);
						doing.set(0, "");
					}
					if(binder2!=null&&info.getPath().equals(doing.get(1))){
						binder2.setPause1(true);
						doing.set(1, "");
					}
					// Because `wait` never holds a path twice, at most one entry is removed here.
					for(int i=0;i<wait.size();i++){
						if(wait.get(i).equals(info.getPath())){
							wait.remove(i);
						}
					}
				}else{//点击的是开始
					// Slot 0 is tried first. When both slots are busy the file is only queued, and
					// nothing further runs until a slot frees.
					if(doing.get(0).equals("")){//当线程1有空闲时
						doing.set(0, info.getPath());
						which=false;
					}else if(doing.get(1).equals("")){//当线程2有空闲时
						doing.set(1, info.getPath());
						which=true;
					}else{
						if(!wait.contains(info.getPath())){
							wait.add(info.getPath());
						}
					}

					checked.set(position, true);
					start.setImageDrawable(getResources().getDrawable(R.drawable.icon_stop));
					bar.setCricleProgressColor(getResources().getColor(com.galrotro.android.vissapi.R.color.start));

					//开始时两个服务都取消暂停，暂停的文件已让出通道
					if(binder!=null){
						binder.setPause1(false);
					}
					if(binder2!=null){
						binder2.setPause1(false);
					}
					// A file set up before is resumed by its own handler, which calls `thread1`
					// only if the path still sits in a slot.
					if(up.get(position)&&handlers.get(info.getPath())!=null){
						if(handlers.get(info.getPath())!=null){
							handlers.get(info.getPath()).sendEmptyMessage(100);
						}
					}else{
						// On first start the file is marked as set up and cut only if it got a
						// slot; a queued file is cut later when a slot frees.
						up.set(position, true);
						for(int i=0;i<doing.size();i++){
							if(doing.get(i).equals(info.getPath())){
								cutFileUpload(doing.get(i),info.getValue(),info.getRecord());
							}
						}
					}
				}
			}
		});
	}
	/**
	 *  上传文件信息接口
	 */
	public void uploadFileInfo(final int count, List<String> md5,long size,final String identity,String attachType, String fileName,  final String moduleKey){
		// Without a network the request is skipped, and no message 100 ever reaches the file's
		// handler.
		if(!VissUtils.isNetworkConnected(getActivity())){
			Toast.makeText(getActivity(), "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
			return;
		}
		JSONObject json=new JSONObject();
		// Captured at call time, so the reply wakes the handler of the file that made this request
		// even if `this.handler` changes later.
		final Handler handler=this.handler;//本文件的handler
		Map<String,String> header=new HashMap<String,String>();
		header.put("DeviceId", sp.getString("DeviceId", ""));
		header.put("version", VISSConstants.VERSION);
		header.put("Authorization", sp.getString("userName", "")+":"+sp.getString("Token", ""));
		json.put("ModuleElementKey",moduleKey);
		json.put("FileName", fileName);
		if(attachType==null||attachType.equals("")){
			json.put("AttachTypeName","Other");
		}else{
			json.put("AttachTypeName", attachType);
		}
		json.put("Size", size);
		// Everything after the last dot; with no dot, `lastIndexOf` gives -1 and the whole name is
		// used.
		json.put("FileType", fileName.substring(fileName.lastIndexOf(".")+1));
		json.put("Description", null);
		// A single chunk is sent as not split; any other count, including 0 for an empty file, is
		// sent as split.
		if(count==1){
			json.put("IsMutilate",false);
		}else{
			json.put("IsMutilate",true);
		}

		json.put("FileIdentity", identity);
		json.put("Count", count);
		JSONObject jsonMd5=new JSONObject();
		// Keys are chunk indexes as strings, for example "0", "1" and "2" for a file of three
		// chunks.
		for(int i=0;i<md5.size();i++){
			jsonMd5.put(i+"", md5.get(i));
		}
		json.put("AttachesIndexMd5", jsonMd5);
		Log.i("===", "json---"+json);
		post=new VissHttpPostRequest<HomeActivity>(json, header, HomeActivity.class, new HttpListener() {

			@Override
			public void onHttpListener(String string) {
				Log.i("===", "json---"+string);
				com.alibaba.fastjson.JSONObject jsonObject=JSONObject.parseObject(string);
				// State 0 counts as success and releases the chunk upload; any other state only
				// shows the server's message.
				if(jsonObject.getIntValue("State")==0){
					handler.sendEmptyMessage(100);
				}else{
					Toast.makeText(getActivity(), jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
				}
			}
		});
		// An empty or null attach type picks the user endpoint, matching the `USERUPLOAD` choice
		// in the per-file handler.
		if(attachType==null||attachType.equals("")){
			post.execute(VISSConstants.USERUPLOADFILEINFO);
		}else{
			post.execute(VISSConstants.DATAUPLOADFILEINFO);
		}
	}
	/**
	 *  文件裁剪成多份
	 */
	@SuppressLint({"DefaultLocale", "HandlerLeak"})
	public void cutFileUpload(final String path,final String value,final String record){
		try {
			final String filePath=path;
			String fileName=filePath.substring(filePath.lastIndexOf("/")+1);
			Log.i("===", "cut---"+filePath);
			File file=new File(filePath);

			File file1=new File(filePath);

			long fileLength=file.length();
			InputStream is=new FileInputStream(file);
			InputStream is1=new FileInputStream(file1);

			byte[] b=new byte[51200];
			// Ceiling division: 120000 bytes gives (120000+51199)/51200 = 3 chunks of 51200, 51200
			// and 17600 bytes.
			int len=(int) ((file.length()+51199)/51200);//分片总数
			int i=0;
			final List<UploadInfo> chunks=new ArrayList<UploadInfo>();//每个文件自己的分片
			final List<String> md5=new ArrayList<String>();
			for(int j=0;j<len;j++){
				byte[] a=new byte[51200];
				UploadInfo info=new UploadInfo(a);
				chunks.add(j, info);
			}
			int index=0;
			// `is` only measures each read; `is1` reads the same number of bytes into the chunk,
			// so the two streams must advance in step.
			while((i=is.read(b, 0, b.length))!=-1){
				is1.read(chunks.get(index).getB(), 0, i);
				// A short read trims the chunk to its real length, so the last chunk carries no
				// trailing zeros.
				if(i<51200){
					chunks.set(index, new UploadInfo(Arrays.copyOf(chunks.get(index).getB(), i)));
				}
				md5.add(index, MD5.getMD5(chunks.get(index).toString()));
				index++;
			}
			is.close();
			is1.close();
			// A fresh identity on every cut, so re-cutting a file sends it under a new identity.
			final String guid=UUID.randomUUID().toString().toUpperCase();
			map.put(filePath, chunks.size());
			final int count=chunks.size();
			// Message 100 routes the chunks to whichever slot currently holds this path and picks
			// the data or user endpoint from `value`.
			handler=new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if(msg.what==100){
						if(value!=null&&!value.equals("")){
							if(filePath.equals(doing.get(0))){
								binder.thread1(filePath,VISSConstants.DATAUPLOAD,guid,md5,chunks,count);
							}else if(filePath.equals(doing.get(1))){
								binder2.thread1(filePath,VISSConstants.DATAUPLOAD,guid,md5,chunks,count);
							}
						}else{
							if(filePath.equals(doing.get(0))){
								binder.thread1(filePath,VISSConstants.USERUPLOAD,guid,md5,chunks,count);
							}else if(filePath.equals(doing.get(1))){
								binder2.thread1(filePath,VISSConstants.USERUPLOAD,guid,md5,chunks,count);
							}
						}
					}
				}
			};
			handlers.put(filePath, handler);
			// The order matters: the handler is stored in `this.handler` and `handlers` before
			// this call, which reads it.
			uploadFileInfo(chunks.size(), md5,fileLength,guid,value,fileName,record);
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the file's slot is freed and handed to the head of the queue. That file
			// is cut right away, which may recurse into this same path if it also fails.
			for(int k=0;k<doing.size();k++){
				if(path.equals(doing.get(k))){
					doing.set(k, "");
					if(wait.size()!=0){//空出的通道交给下一个等待的文件
						which=k==1;
						doing.set(k, wait.get(0));
						wait.remove(0);
						for(int i=0;i<all.size();i++){
							if(doing.get(k).equals(all.get(i).getPath())){
								cutFileUpload(doing.get(k),all.get(i).getValue(),all.get(i).getRecord());
							}
						}
					}
				}
			}
			// Resets the failed row to not started and not set up, so the next click cuts the file
			// again.
			for(int k=0;k<all.size();k++){
				if(all.get(k).getPath().equals(path)){
					checked.set(k, false);
					up.set(k, false);
				}
			}
			adapter.notifyDataSetChanged();
			Toast.makeText(getActivity(), "文件读取失败", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Shows a loading dialog, builds the list from the second database, then sizes the parallel
	 * lists to match.
	 */
	class DataAsync extends AsyncTask<Void, Void, List<SecondDbInfo>>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog=new ProgressDialog(getActivity());
			dialog.setMessage("加载中...");
			dialog.setIndeterminate(false);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);

			dialog.show();
		}

		@Override
		protected List<SecondDbInfo> doInBackground(Void... params) {
			// `secondDb` is assigned here, and the receiver uses it to remove finished files.
			secondDb=new SecondDBManager(getActivity());
			DBManager manager=new DBManager(getActivity());
			// Clears every per-chunk record, so progress counted from `DBManager` starts from zero
			// for this session.
			manager.deleteAll();

			List<SecondDbInfo> list=new ArrayList<SecondDbInfo>();
			try {
				list.addAll(secondDb.queryAll());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<SecondDbInfo> result) {
			super.onPostExecute(result);
			if(dialog!=null){
				dialog.dismiss();
			}
			// The parallel lists start with each row not set up, at zero progress and paused.
			all.addAll(result);
			for(int i=0;i<all.size();i++){
				up.add(i, false);
				progress.add(i, 0);
				checked.add(i, false);
			}
			adapter.notifyDataSetChanged();
		}

	}
	class ListAdapter extends BaseAdapter{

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
			if(convertView==null){
				// The `ViewHolder` constructor tags the new view with itself, which the `getTag`
				// call below relies on.
				convertView=View.inflate(getActivity(), R.layout.upload_annex_item, null);
				new ViewHolder(convertView);
			}
			ViewHolder holder=(ViewHolder) convertView.getTag();
			SecondDbInfo info=all.get(position);
			holder.iv_icon.setImageBitmap(BitmapTools.getImageThumbnail(info.getPath(), 100, 100));
			holder.tv_size.setText(VissUtils.getFileSize(getActivity(), info.getPath()));
			String value=info.getValue();
			// A null or empty value leaves the type icon and label as they were set on the
			// recycled view.
			if(value!=null&&!value.equals("")){
				if(value.equals("LandCertificate")){
					holder.iv_type.setImageDrawable(getResources().getDrawable(R.drawable.icon_landcertificate));
					holder.tv_type.setText("土地证");
				}else if(value.equals("HouseCertificate")){
					holder.iv_type.setImageDrawable(getResources().getDrawable(R.drawable.icon_housecertificate));
					holder.tv_type.setText("房产证");
				}else if(value.equals("HousePhoto")){
					holder.iv_type.setImageDrawable(getResources().getDrawable(R.drawable.icon_housephotos));
					holder.tv_type.setText("房屋照片");
				}else if(value.equals("Contract")){
					holder.iv_type.setImageDrawable(getResources().getDrawable(R.drawable.icon_contract));
					holder.tv_type.setText("合同");
				}else if(value.equals("Credentials")){
					holder.iv_type.setImageDrawable(getResources().getDrawable(R.drawable.icon_id));
					holder.tv_type.setText("身份证");
				}else if(value.equals("Other")){
					holder.iv_type.setImageDrawable(getResources().getDrawable(R.drawable.icon_other));
					holder.tv_type.setText("其他");
				}else{
					holder.iv_type.setImageDrawable(getResources().getDrawable(R.drawable.icon_reinquiry));
					holder.tv_type.setText("未指定类型");
				}
			}
			int index=info.getPath().lastIndexOf("/");
			if(index!=-1){
				String filename=info.getPath().substring(index+1);
				// Long names keep their last 30 characters, so the extension stays visible.
				if(filename.length()>30){
					holder.tv_name.setText(filename.substring(filename.length()-30, filename.length()));
				}else{
					holder.tv_name.setText(filename);
				}
			}else{
				holder.tv_name.setText(info.getPath());
			}
			holder.pb.setProgress(progress.get(position));
			if(map.get(info.getPath())!=null){
				// Once uploaded chunks equal the chunk total, the start button and progress bar
				// are hidden; otherwise the bar's maximum is set to the total.
				if(progress.get(position).equals(map.get(info.getPath()))){
					holder.start.setVisibility(View.GONE);
					holder.pb.setVisibility(View.GONE);
				}else{
					holder.pb.setVisibility(View.VISIBLE);
					holder.start.setVisibility(View.VISIBLE);
					holder.pb.setMax(map.get(info.getPath()));
				}
			}
			// Guards the empty list before the first load fills `checked`.
			if(checked.size()!=0){
				if(checked.get(position)){
					holder.start.setImageDrawable(getResources().getDrawable(R.drawable.icon_stop));
				}else{
					holder.start.setImageDrawable(getResources().getDrawable(R.drawable.icon_start));
				}
			}
			return convertView;
		}

		class ViewHolder{
			XCRoundRectImageView iv_icon;
			ImageView iv_type;
			ImageView start;
			TextView tv_name;
			TextView tv_size,tv_type;
			RoundProgressBar pb;
			public ViewHolder(View view){
				this.iv_icon=(XCRoundRectImageView) view.findViewById(R.id.iv);
				this.iv_type=(ImageView) view.findViewById(R.id.iv_type);
				this.start=(ImageView) view.findViewById(R.id.start_pause);
				this.tv_name=(TextView) view.findViewById(R.id.name);
				this.tv_size=(TextView) view.findViewById(R.id.size);
				this.tv_type=(TextView) view.findViewById(com.luck.picture.lib.R.id.tv_type);
				this.pb=(RoundProgressBar) view.findViewById(R.id.pb);
				view.setTag(this);
			}
		}
	}
	/**
	 * Handles "viss" broadcasts for one file path: it updates that row's progress, and when every
	 * chunk is recorded it removes the file and passes its slot to the next queued path.
	 */
	class SecondUploadReceiver extends BroadcastReceiver{

		DBManager db=new DBManager(getActivity());
		List<DBInfo> infos;

		@Override
		public void onReceive(Context context, Intent intent) {
			String filePath=intent.getStringExtra("filePath");
			infos=new ArrayList<DBInfo>();
			infos.addAll(db.query(filePath));

			for(int j=0;j<all.size();j++){
				if(all.get(j).getPath().equals(filePath)){
					// Progress is the number of chunk rows stored for the path, not a value
					// carried in the intent.
					progress.set(j, infos.size());
					break;
				}
			}

			// `Integer.equals` with a missing map entry is false, so a file not cut in this
			// session never counts as finished.
			if(Integer.valueOf(infos.size()).equals(map.get(filePath))){//已上传的分片数等于分片总数时，说明已完成
				try{
					db.delete(filePath);
					secondDb.delete(filePath);
					// Each slot is checked separately, and a freed slot takes the head of the
					// queue and cuts it straight away.
					if(doing.get(0).equals(filePath)){
						doing.set(0, "");
						if(wait.size()!=0){
							which=false;
							doing.set(0, wait.get(0));
							wait.remove(0);
							for(int i=0;i<all.size();i++){
								if(doing.get(0).equals(all.get(i).getPath())){
									// A queued file with a null value is dropped from the queue,
									// with only a toast to show it.
									if(all.get(i).getValue()!=null){
										cutFileUpload(doing.get(0),all.get(i).getValue(),all.get(i).getRecord());
									}else{
										Toast.makeText(getActivity(), "获取图片信息失败", Toast.LENGTH_SHORT).show();
									}
								}
							}
						}
					}
					if(doing.get(1).equals(filePath)){
						doing.set(1, "");
						if(wait.size()!=0){
							which=true;
							doing.set(1, wait.get(0));
							wait.remove(0);
							for(int i=0;i<all.size();i++){
								if(doing.get(1).equals(all.get(i).getPath())){
									if(all.get(i).getValue()!=null){
										cutFileUpload(doing.get(1),all.get(i).getValue(),all.get(i).getRecord());
									}else{
										Toast.makeText(getActivity(), "获取图片信息失败", Toast.LENGTH_SHORT).show();
									}
								}
							}
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			adapter.notifyDataSetChanged();
		}

	}
}
