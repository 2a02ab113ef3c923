/*
 * Lists local images for upload, one row per path with thumbnail, size, category, name and a
 * progress ring, and a tap starts or pauses a row. At most two files upload at once: doing holds
 * two slots, with slot 0 sent through VissService's binder and slot 1 through
 * IntermediateVissService's, and any further files queue in wait. Starting a file runs
 * cutFileUpload, which splits it into 200 KB chunks with MD5s, creates a per-file handler and
 * calls uploadFileInfo; a server reply with State 0 sends message 100, and the handler passes the
 * chunks to the binder of the slot holding the file. The services broadcast "viss" with a path,
 * and the receiver takes the DBManager row count for that path as its progress; when that count
 * reaches the chunk count, the receiver clears the records, frees the slot and starts the next
 * waiting file. list, progress, checked and up are index-aligned by row, and both services must be
 * connected before a file is sent.
 */
package com.torretro.vissapp.appraiser;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import com.lzy.imagepicker.bean.ImageItem;
import com.torretro.vissapp.activity.HomeActivity;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.http.upload.DBInfo;
import com.torretro.vissapp.http.upload.DBManager;
import com.torretro.vissapp.http.upload.SecondDBManager;
import com.torretro.vissapp.http.upload.SecondDbInfo;
import com.torretro.vissapp.javabean.UploadInfo;
import com.torretro.vissapp.util.BitmapAsyncTask;
import com.torretro.vissapp.util.BitmapAsyncTaskSecondary;
import com.torretro.vissapp.util.BitmapTools;
import com.torretro.vissapp.util.MD5;
import com.torretro.vissapp.util.RoundProgressBar;
import com.torretro.vissapp.util.VissUtils;
import com.torretro.vissapp.util.XCRoundRectImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 上传附件
 */
public class UploadAnnexActivity extends BaseActivity {
    private VissService.VissBinder binder;// VissService的Binder
    private IntermediateVissService.VissBinder binder2;// IntermediateVissService的Binder
    private ListView listView;// listview
    private UploadAdapter adapter;// 填充listview的适配器
    private List<String> list = new ArrayList<String>();// 获取本地照片的绝对路径

    /**
     * Row-aligned with list; the receiver sets entry i to the number of DBManager rows for that
     * path, and the adapter treats the file as finished when this equals the chunk count in map,
     * e.g. 3 of 3.
     */
    private List<Integer> progress = new ArrayList<Integer>();// 每传完一个文件片就记录


    /**
     * Row-aligned with list; true while the row is started and shows the stop icon, false after a
     * pause or a failed cut. uploadAnnex flips it on each tap.
     */
    private List<Boolean> checked = new ArrayList<Boolean>();// 判断是否被点击

    /**
     * Row-aligned with list; true once a row has been started, so a later start resends message
     * 100 to the existing handler instead of cutting and announcing the file again. It is reset to
     * false when cutting fails.
     */
    private List<Boolean> up = new ArrayList<Boolean>();// 判断文件是否被第一次点击

    private List<UploadInfo> uploadChunks = new ArrayList<UploadInfo>();// 切片集合

    private List<String> md5 = new ArrayList<String>();// MD5集合

    private VissHttpPostRequest<HomeActivity> post;

    /**
     * Always two entries after init, where "" marks a free slot; index 0 is sent through binder
     * and index 1 through binder2. A path leaves its slot on pause, on completion or on a failed
     * cut.
     */
    private List<String> doing = new ArrayList<String>();// 正在上传的文件
    /**
     * FIFO of paths started while both slots were busy; uploadAnnex adds a path only if it is
     * absent, and the head moves into whichever slot frees up.
     */
    private final List<String> wait = new ArrayList<String>();// 等待上传的文件
    /**
     * False when the file started last took slot 0 (binder), true for slot 1 (binder2); a file is
     * sent by the service of the slot it holds.
     */
    private boolean which = false;// 区分哪个进度条在使用
    /**
     * Sent as ModuleElementKey in the file-info request.
     */
    private String record = "";// 用户或者中登记录
    /**
     * Empty selects the user endpoints and the attach type "Other"; any other value selects the
     * data endpoints, is sent as AttachTypeName and picks the category icon and label in the
     * adapter.
     */
    private String value = "";// 规定照片的分类

    /**
     * Path to chunk count, written by cutFileUpload; the receiver compares its DB row count with
     * this to detect completion.
     */
    private Map<String, Integer> map = new HashMap<String, Integer>();// 相同文件不同文件路径切片数量

    private SharedPreferences sp;
    private UploadReceiver receiver;
    private Intent service1;// 正常通道
    private Intent service2 = null;// 预留通道
    /**
     * Handler created by the latest cutFileUpload call; uploadFileInfo copies it right after it is
     * assigned, so each server reply reaches the handler of the file it describes.
     */
    private Handler handler;
    /**
     * Kept per path so a restarted file reuses the guid, md5s and chunks captured by its handler.
     */
    private Map<String, Handler> handlers = new HashMap<String, Handler>();// 每个文件的handler

    @Override
    protected void onDestroy() {
        // Fields are cleared before the receiver is unregistered and the services unbound; a
        // message 100 still queued afterwards finds doing null and is ignored by the handler.
        binder = null;
        binder2 = null;
        map = null;
        doing = null;
        post = null;
        sp = null;
        handler = null;
        uploadChunks = null;
        md5 = null;
        listView = null;
        list = null;
        progress = null;
        checked = null;
        up = null;
        adapter = null;
        unregisterReceiver(receiver);
        unbindService(conn);
        unbindService(conn2);
        super.onDestroy();
    }

    @Override
    public void init() {
        // Registers for the services' "viss" broadcasts, starts and binds both upload services,
        // gathers the paths to show, sizes the row-aligned lists, records each path in secondDb
        // and installs the row click listener.
        setContentView(R.layout.activity_upload_annex);
        receiver = new UploadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("viss");
        // From API 33 a runtime receiver must state its exported flag; RECEIVER_NOT_EXPORTED
        // limits "viss" broadcasts to senders in this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        // 启动并绑定后台上传服务
        service1 = new Intent(UploadAnnexActivity.this,
                VissService.class);
        // Starting as well as binding keeps the service running after onDestroy unbinds it, since
        // a started service runs until it is stopped.
        startService(service1);
        bindService(service1, conn, Context.BIND_AUTO_CREATE);
        // 启动并绑定后台上传服务
        service2 = new Intent(UploadAnnexActivity.this,
                IntermediateVissService.class);
        startService(service2);
        bindService(service2, conn2, Context.BIND_AUTO_CREATE);
        sp = getSharedPreferences("set", MODE_PRIVATE);
        // 获取需要上传的文件的绝对路径
        if (getIntent().getSerializableExtra("paths") != null) {
            // Paths are gathered in this order: the "paths" ImageItem list with empty paths
            // skipped, the single "path" extra, then one static taskPath from a bitmap task.
            // Duplicates are not filtered.
            List<ImageItem> paths = (List<ImageItem>) getIntent()
                    .getSerializableExtra("paths");
            for (ImageItem s : paths) {
                if (!TextUtils.isEmpty(s.path)) {
                    list.add(s.path);
                }
            }
        }
        if (getIntent().getStringExtra("path") != null) {
            list.add(getIntent().getStringExtra("path"));
        }
        // The static taskPath is consumed and cleared so the same bitmap result is not added on
        // the next launch; the secondary task is read only when the first has none.
        if (BitmapAsyncTask.taskPath != null) {
            list.add(BitmapAsyncTask.taskPath);
            BitmapAsyncTask.taskPath = null;
        } else if (BitmapAsyncTaskSecondary.taskPath != null) {
            list.add(BitmapAsyncTaskSecondary.taskPath);
            BitmapAsyncTaskSecondary.taskPath = null;
        }
        if (getIntent().getStringExtra("record") != null) {
            record = getIntent().getStringExtra("record");
        }
        Log.i("===", "reconr_annex--" + record);

        // 接受文件是属于哪一个分类文件夹的
        if (getIntent().getStringExtra("value") != null) {
            value = getIntent().getStringExtra("value");
        }
        listView = (ListView) findViewById(R.id.listview);
        adapter = new UploadAdapter();

        // 初始化集合
        for (int i = 0; i < list.size(); i++) {
            // progress, checked and up must stay index-aligned with list, because every later
            // lookup goes by list position.
            up.add(i, false);
            progress.add(i, 0);
            checked.add(i, false);
        }
        listView.setAdapter(adapter);
        for (int j = 0; j < 2; j++) {
            // Two empty slots, so at most two files upload at the same time.
            doing.add(j, "");
        }
        secondDb = new SecondDBManager(UploadAnnexActivity.this);
        // secondDb is emptied and refilled with one row per path, together with record and value;
        // the receiver deletes a path's row once all its chunks are recorded.
        secondDb.deleteAll();
        for (int i = 0; i < list.size(); i++) {
            info = new SecondDbInfo(list.get(i), record, value);
            secondDb.insert(info);
            // The "dbOpenHelper" flag is written only when at least one path exists; each loop
            // pass commits the same true value.
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("dbOpenHelper", true);
            editor.commit();
        }

        // 是否只有wifi上传: uploadAnnex checks that on every click, so the listener is always installed.
        listener();
    }

    // 点击事件
    public void upload(View v) {
        // Only the back button is handled: it returns result code 200 with an "upload" extra of
        // 200 and closes the screen.
        Intent data = new Intent();
        int a = 200;
        switch (v.getId()) {

            case R.id.back:
                // 在上传活动页面退出时携带一个上传状态的请求码
                data.putExtra("upload", a);
                setResult(a, data);
                finish();
                break;
        }
    }

    public void listener() {
        // A row tap passes the row's view so uploadAnnex can change that row's start icon and ring
        // color directly.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                uploadAnnex(position, view);
            }
        });
    }

    /**
     * 上传一个指定的文件或者照片
     */
    public void uploadFileInfo(int count, List<String> md5s, long file_size,
                               String guid, String attachType, String fileName,
                               String module_element_key) {
        // Announces a file to the server before its chunks are sent. With no network it only shows
        // a toast; otherwise it posts headers and a JSON description, and a reply with State 0
        // sends message 100 to the file's handler.
        if (!VissUtils.isNetworkConnected(UploadAnnexActivity.this)) {

            Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();

        } else {
            JSONObject json = new JSONObject();
            // Captured now because cutFileUpload assigns this.handler just before calling here; a
            // later file would replace the field before this reply arrives.
            final Handler handler = this.handler;// 本文件的handler
            Map<String, String> map = new HashMap<String, String>();
            map.put("DeviceId", sp.getString("DeviceId", ""));
            map.put("version", VISSConstants.VERSION);
            // Authorization is userName and Token from preferences joined by a colon.
            map.put("Authorization",
                    sp.getString("userName", "") + ":"
                            + sp.getString("Token", ""));
            json.put("ModuleElementKey", module_element_key);
            json.put("FileName", fileName);
            if (attachType == null || attachType.equals("")) {
                json.put("AttachTypeName", "Other");// 设置未指定类型的附件的类型
            } else {
                json.put("AttachTypeName", attachType);
            }
            json.put("Size", file_size);
            json.put("FileType", "picture");
            json.put("Description", null);
            // IsMutilate is false only for a single chunk, e.g. a 150000-byte file with count 1; a
            // 0-byte file gives count 0 and is marked multi-part.
            if (count == 1) {
                json.put("IsMutilate", false);
            } else {
                json.put("IsMutilate", true);
            }
            json.put("FileIdentity", guid);
            json.put("Count", count);
            JSONObject json2 = new JSONObject();
            // The md5s become an object keyed by chunk index as strings: "0", "1" and so on.
            for (int i = 0; i < md5s.size(); i++) {
                json2.put(i + "", md5s.get(i));
            }
            json.put("AttachesIndexMd5", json2);
            loger("json---" + json);
            post = new VissHttpPostRequest<HomeActivity>(json, map,
                    HomeActivity.class, new HttpListener() {

                @Override
                public void onHttpListener(String data) {
                    loger("upload---J" + data);
                    // 成功则去上传
                    if (JSONObject.parseObject(data).getIntValue("State") == 0) {
                        handler.sendEmptyMessage(100);
                    }
                }
            });
            // Same rule as AttachTypeName: an empty type goes to the user endpoint and any other
            // type to the data endpoint.
            if (attachType == null || attachType.equals("")) {

                post.execute(VISSConstants.USERUPLOADFILEINFO);
            } else {

                post.execute(VISSConstants.DATAUPLOADFILEINFO);
            }
        }
    }

    private SecondDBManager secondDb;

    /**
     * 处理正在上传的文件
     */
    @SuppressLint({"DefaultLocale", "HandlerLeak", "SimpleDateFormat"})
    public void cutFileUpload(String filePath, final String attachType) {
        // 文件切片
        try {
            // Splits the file into chunks with an MD5 each, makes a GUID, builds the file's
            // handler and announces the file through uploadFileInfo; the chunks themselves are
            // sent later by the handler, once the server accepts the announcement.
            final String fileName = filePath.substring(filePath
                    .lastIndexOf("/") + 1);
            File file = new File(filePath);
            File file2 = new File(filePath);
            long tempp = file.length();
            // Two streams read the same file: the first only tells how many bytes the next read
            // gets (r), and the second reads that many bytes into the chunk's own buffer.
            InputStream ins = new FileInputStream(file);
            InputStream ins2 = new FileInputStream(file2);
            // Chunk size is 204800 bytes (200 KB); the last chunk holds only the rest of the file.
            byte[] buff = new byte[204800];
            // Rounded up, e.g. 500000 bytes give 3 chunks and 409600 bytes give 2.
            final int count = (int) ((file.length() + 204799) / 204800);
            int r;
            int i = 0;
            // Each file keeps its own chunks and md5s, so two files can upload at once.
            final List<UploadInfo> uploadChunks = new ArrayList<UploadInfo>();
            final List<String> md5 = new ArrayList<String>();
            // Every chunk buffer is allocated at full size; a short one is trimmed after reading.
            for (int j = 0; j < count; j++) {
                byte[] b = new byte[204800];
                UploadInfo upInfo = new UploadInfo(b);
                uploadChunks.add(j, upInfo);
            }
            while ((r = ins.read(buff, 0, buff.length)) != -1) {
                ins2.read(uploadChunks.get(i).getB(), 0, r);
                // A short read is trimmed, e.g. 500000 bytes give reads of 204800, 204800 and
                // 90400, so chunk 2 becomes a 90400-byte copy.
                if (r < 204800) {
                    uploadChunks.set(i, new UploadInfo(Arrays.copyOf(uploadChunks.get(i).getB(), r)));
                }
                // md5 entry i is MD5.getMD5 of chunk i's toString(), so the two lists pair by
                // index.
                md5.add(i, MD5.getMD5(uploadChunks.get(i).toString()));
                i++;
            }
            ins.close();
            ins2.close();
            // The GUID is the uppercased random UUID followed by a yyyyMMddHHmmss timestamp, with
            // dashes removed: 32 hex characters plus 14 digits.
            final String str = UUID.randomUUID().toString();
            SimpleDateFormat sj = new SimpleDateFormat("yyyyMMddHHmmss");
            Date dt = new Date();
            // 获取文件唯一GUID值
            final String guid = (str.toUpperCase() + sj.format(dt)).replaceAll(
                    "-", "");

            // Recorded before the request so the adapter can size the ring and the receiver can
            // detect completion.
            map.put(filePath, count);
            // One handler per file; message 100 hands the file to the service of the slot it holds
            // when the message is handled.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        // 调到上传开始的模块
                        case 100:
                            // doing is null after onDestroy, so a late reply is dropped.
                            if (doing == null) {
                                break;
                            }
                            // The user upload URL is used when value is empty, otherwise the data
                            // URL. The file goes to the service of whichever slot holds it when
                            // the message arrives; a paused file is in neither slot, so nothing is
                            // sent.
                            if (value == null || value.equals("")) {
                                if (filePath.equals(doing.get(0))) {
                                    binder.thread1(filePath,
                                            VISSConstants.USERUPLOAD, guid, md5,
                                            uploadChunks, count);
                                } else if (filePath.equals(doing.get(1))) {
                                    binder2.thread1(filePath,
                                            VISSConstants.USERUPLOAD, guid, md5,
                                            uploadChunks, count);
                                }
                            } else {
                                if (filePath.equals(doing.get(0))) {
                                    binder.thread1(filePath,
                                            VISSConstants.DATAUPLOAD, guid, md5,
                                            uploadChunks, count);
                                } else if (filePath.equals(doing.get(1))) {
                                    binder2.thread1(filePath,
                                            VISSConstants.DATAUPLOAD, guid, md5,
                                            uploadChunks, count);
                                }
                            }
                            break;
                    }
                }
            };
            // uploadAnnex resends message 100 through this entry when the file is started again.
            handlers.put(filePath, handler);
            // value is passed as the attach type and record as the module key.
            uploadFileInfo(count, md5, tempp, guid, value, fileName, record);

        } catch (Exception e) {
            // Any failure while reading, such as a missing file, frees each slot holding this path
            // and resets its row so the next tap cuts it afresh. The freed slot then goes to the
            // head of wait, which is cut recursively.
            loger(e.getMessage());
            e.printStackTrace();
            for (int a = 0; a < doing.size(); a++) {
                if (doing.get(a).equals(filePath)) {
                    doing.set(a, "");
                    int p = list.indexOf(filePath);
                    if (p != -1) {
                        checked.set(p, false);
                        up.set(p, false);
                    }
                    if (wait.size() != 0) {
                        // which records the slot that the promoted file took.
                        which = a == 1;
                        doing.set(a, wait.get(0));
                        wait.remove(0);
                        cutFileUpload(doing.get(a), value);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 处理点击事件开始上传
     */
    public void uploadAnnex(int position, View view) {
        // Toggles a row between started and paused. When the "wifi" preference is true, which is
        // its default, and Wi-Fi is not connected, it only shows a toast.
        if (sp.getBoolean("wifi", true)) {
            if (!VissUtils.isWifiConnected(UploadAnnexActivity.this)) {
                toast("WIFI网络不可用");
                return;
            }
        }
        ImageView start = (ImageView) view.findViewById(R.id.start_pause);
        RoundProgressBar pb = (RoundProgressBar) view.findViewById(R.id.pb);
        Log.i("===", "checked--" + String.valueOf(checked.get(position)));
        // Pause: the service holding the file in its slot is paused, the slot is freed and the
        // path is dropped from wait. Its progress and handler are kept for resuming.
        if (checked.get(position) == true) {// 停止上传
            checked.set(position, false);
            start.setImageDrawable(getResources().getDrawable(
                    R.drawable.icon_start));
            pb.setCricleProgressColor(getResources().getColor(
                    com.galrotro.android.vissapi.R.color.pause));
            // 停止上传
            if (binder != null) {
                if (list.get(position).equals(doing.get(0))) {
                    binder.setPause1(true);
                    doing.set(0, "");
                }
            }
            if (binder2 != null) {
                if (list.get(position).equals(doing.get(1))) {
                    binder2.setPause1(true);
                    doing.set(1, "");
                }
            }
            // A path appears at most once in wait, so a single removal is enough.
            for (int a = 0; a < wait.size(); a++) {
                if (wait.get(a).equals(list.get(position))) {
                    wait.remove(a);
                }
            }
        } else {// 开始上传
            // 判断进度条的使用情况
            if (doing.get(0).equals("")) {
                // Slot 0 is taken first, then slot 1; with both busy the path waits, e.g. a third
                // file started while two are uploading goes into wait.
                doing.set(0, list.get(position));
                which = false;
            } else if (doing.get(1).equals("")) {
                doing.set(1, list.get(position));
                which = true;
            } else {
                if (!wait.contains(list.get(position))) {
                    wait.add(list.get(position));
                }
            }
            checked.set(position, true);
            start.setImageDrawable(getResources().getDrawable(
                    R.drawable.icon_stop));
            pb.setCricleProgressColor(getResources().getColor(
                    com.galrotro.android.vissapi.R.color.start));
            // A start unpauses both services, since a paused file has left its slot. On a repeated
            // start message 100 is resent through this file's handler, which continues the chunks
            // not yet recorded.
            if (binder != null) {
                // Both services are unpaused on any start.
                binder.setPause1(false);
            }
            if (binder2 != null) {
                binder2.setPause1(false);
            }
            // A resend reaches a service only if the file now holds a slot; a resumed file that
            // went to wait is cut again, with a new GUID, when it is promoted.
            if (up.get(position) == true && handlers.get(list.get(position)) != null) {// 暂停
                if (handlers.get(list.get(position)) != null) {
                    handlers.get(list.get(position)).sendEmptyMessage(100);
                }

            } else {// 第一次开始
                up.set(position, true);// 为了防止第一次时点击两次重复上传加的标志
                // Only a path that got a slot is cut now; a queued one is cut when a slot frees.
                for (int a = 0; a < doing.size(); a++) {
                    if (doing.get(a).equals(list.get(position))) {
                        cutFileUpload(doing.get(a), value);
                    }
                }
            }
        }
    }

    /**
     * One row per path in list; progress, checked and map are read by position.
     */
    class UploadAdapter extends BaseAdapter {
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

        /**
         * Builds a row with thumbnail, size, category from value, name, progress ring and
         * start/stop icon. A new view gets its holder from the ViewHolder constructor, which
         * stores the holder as the view's tag, so the tag read below always finds one.
         */
        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(UploadAnnexActivity.this,
                        R.layout.upload_annex_item, null);
                holder = new ViewHolder(convertView);
            }
            holder = (ViewHolder) convertView.getTag();
            // 加载缩略图
            holder.iv_icon.setImageBitmap(BitmapTools
                    .getImageThumbnail(
                            list.get(position), 100, 100));
            // 获取文件大小
            String path = list.get(position);
            holder.tv_size.setText(VissUtils.getFileSize(
                    UploadAnnexActivity.this, path));
            // 判断文件的类型
            if (value != null & !value.equals("")) {
                if (value.equals("LandCertificate")) {
                    holder.iv_type
                            .setImageDrawable(getResources().getDrawable(
                                    R.drawable.icon_landcertificate));
                    holder.tv_type.setText("土地证");
                } else if (value.equals("HouseCertificate")) {
                    holder.iv_type
                            .setImageDrawable(getResources().getDrawable(
                                    R.drawable.icon_housecertificate));
                    holder.tv_type.setText("房产证");
                } else if (value.equals("HousePhoto")) {
                    holder.iv_type
                            .setImageDrawable(getResources().getDrawable(
                                    R.drawable.icon_housephotos));
                    holder.tv_type.setText("房屋照片");
                } else if (value.equals("Contract")) {
                    holder.iv_type
                            .setImageDrawable(getResources().getDrawable(
                                    R.drawable.icon_contract));
                    holder.tv_type.setText("合同");
                } else if (value.equals("Credentials")) {
                    holder.iv_type.setImageDrawable(getResources().getDrawable(
                            R.drawable.icon_id));
                    holder.tv_type.setText("身份证");
                } else if (value.equals("Other")) {
                    holder.iv_type.setImageDrawable(getResources().getDrawable(
                            R.drawable.icon_other));
                    holder.tv_type.setText("其他");
                } else {
                    holder.iv_type
                            .setImageDrawable(getResources().getDrawable(
                                    R.drawable.icon_reinquiry));
                    holder.tv_type.setText("未指定类型");
                }
            }
            // 获取文件名
            int index = path.lastIndexOf("/");
            if (index != -1) {
                String file_name = path.substring(index + 1);
                if (file_name.length() > 30) {
                    holder.tv_name.setText(file_name.substring(
                            file_name.length() - 30, file_name.length()));
                } else {
                    holder.tv_name.setText(file_name);
                }
            } else {
                holder.tv_name.setText((list.get(position))
                        .substring(path.length() - 30, path.length()));
            }
            // 获取文件切片信息
            holder.pb.setProgress(progress.get(position));
            if (map.get(list.get(position)) != null) {
                if (progress.get(position).equals(
                        map.get(list.get(position)))) {// 当前进度等于文件的总进度
                    holder.start.setVisibility(View.GONE);
                    holder.pb.setVisibility(View.GONE);
                } else {
                    holder.pb.setVisibility(View.VISIBLE);
                    holder.start.setVisibility(View.VISIBLE);
                    holder.pb.setMax(map.get(list.get(position)));
                }
            }
            // 显示正在上传的进度
            if (checked.size() != 0) {
                // The icon follows checked, so recycled rows show their own state.
                if (checked.get(position) == true) {
                    holder.start.setImageDrawable(getResources().getDrawable(
                            R.drawable.icon_stop));
                } else {
                    holder.start.setImageDrawable(getResources().getDrawable(
                            R.drawable.icon_start));
                }
            }

            return convertView;
        }

        // 优化ListView
        class ViewHolder {
            /**
             * Caches the row's views; the constructor stores itself as the view's tag for getView
             * to read back.
             */
            TextView tv_name, tv_size, tv_type;
            RoundProgressBar pb;
            XCRoundRectImageView iv_icon;
            ImageView iv_type, start;

            public ViewHolder(View convertView) {
                iv_icon = (XCRoundRectImageView) convertView
                        .findViewById(R.id.iv);
                iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
                start = (ImageView) convertView.findViewById(R.id.start_pause);
                tv_name = (TextView) convertView.findViewById(R.id.name);
                tv_size = (TextView) convertView.findViewById(R.id.size);
                tv_type = (TextView) convertView
                        .findViewById(com.luck.picture.lib.R.id.tv_type);
                pb = (RoundProgressBar) convertView.findViewById(R.id.pb);
                convertView.setTag(this);
            }
        }
    }

    /**
     * 广播接收器，更新UI， 实时更新ProgressBar
     */
    class UploadReceiver extends BroadcastReceiver {
        /**
         * Handles the services' "viss" broadcasts; db is built once per receiver with the
         * application context.
         */
        List<DBInfo> infos;
        DBManager db = new DBManager(getApplicationContext());

        @Override
        public void onReceive(Context context, Intent intent) {
            // Progress is the number of rows db holds for the path. When it equals the chunk count
            // in map, both DB records are deleted, the path's slot is freed and the head of wait
            // is cut into that slot.
            String filePath = intent.getStringExtra("filePath");
            infos = new ArrayList<DBInfo>();

            infos.addAll(db.query(filePath));
            for (int a = 0; a < list.size(); a++) {
                if (list.get(a).equals(filePath)) {
                    progress.set(a, infos.size());
                    break;
                }
            }
            try {
                // A path with no count in map throws on unboxing, which the catch absorbs, so only
                // the progress update and the refresh take effect.
                if (infos.size() == map.get(filePath)) {
                    db.delete(filePath);
                    secondDb.delete(filePath);
                    // Both slots are checked, so a path held by either one is released.
                    if (doing.get(0).equals(filePath)) {
                        doing.set(0, "");
                        if (wait.size() != 0) {
                            which = false;
                            doing.set(0, wait.get(0));
                            wait.remove(0);
                            cutFileUpload(doing.get(0), value);
                        }
                    }
                    if (doing.get(1).equals(filePath)) {
                        doing.set(1, "");
                        if (wait.size() != 0) {
                            which = true;
                            doing.set(1, wait.get(0));
                            wait.remove(0);
                            cutFileUpload(doing.get(1), value);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            adapter.notifyDataSetChanged();
        }

    }

    private SecondDbInfo info;
    /**
     * 绑定后台上传服务
     */
    private final ServiceConnection conn = new ServiceConnection() {
        // binder stays null until the service connects, and uploadAnnex checks for that before
        // pausing or resuming. Nothing is cleared on disconnect, so binder keeps its last
        // reference.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (VissService.VissBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    /**
     * Same as conn, for the second slot's service, filling binder2.
     */
    private final ServiceConnection conn2 = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder2 = (IntermediateVissService.VissBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
}
