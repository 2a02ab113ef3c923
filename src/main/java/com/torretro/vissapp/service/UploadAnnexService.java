/*
 * Uploads a list of attachments one file at a time as a chain of asynchronous POSTs: a file's
 * metadata first, then each of its stored slices, then the next file's metadata. onHandleIntent
 * sets up the shared request headers and starts the chain at file index 0. After that, the
 * metadata listener and each slice callback start the next step on success. mFileIndex,
 * mSectionIndex, totalSlicesNum and mFileIdentity are shared by these callbacks and carry the
 * position in the chain. A response whose State is not 0 ends the chain with no retry.
 */
package com.torretro.vissapp.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpPostRequest;
import com.orhanobut.logger.Logger;
import com.torretro.vissapp.VissApplication;
import com.torretro.vissapp.activity.NewUploadAnnexActivity;
import com.torretro.vissapp.db.FileData;
import com.torretro.vissapp.db.FileDataDao;
import com.torretro.vissapp.db.MyFileDataDao;
import com.torretro.vissapp.event.UploadAnnexProgressEvent;
import com.torretro.vissapp.javabean.ItemAnnex;
import com.torretro.vissapp.util.VissUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UploadAnnexService extends IntentService {
    String url;
    List<ItemAnnex> mItemAnnexList;
    /**
     * Slices of the file being uploaded, replaced by a database query for each file and indexed by
     * mSectionIndex.
     */
    List<FileData> mSpecialFileDataList = new ArrayList<>();
    List<FileData> mFileDataList;
    private int totalSlicesNum;
    private String mFileIdentity;
    /**
     * Position in mItemAnnexList; it advances only after a file's last slice succeeds.
     */
    private int mFileIndex = 0;
    /**
     * Slice position within mSpecialFileDataList; it is reset to 0 when moving to the next file.
     */
    private int mSectionIndex = 0;
    /**
     * Common headers sent with every request: device ID, API version, and an Authorization value
     * made of the user name and token joined by a colon.
     */
    Map<String, String> map = new HashMap<>();
    private SharedPreferences sp = null;
    private VissHttpPostRequest<NewUploadAnnexActivity> post;

    public UploadAnnexService() {
        super("UploadAnnexService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Logger.d(Thread.currentThread().getName());
        sp = getSharedPreferences("set", MODE_PRIVATE);
        // 公共参数
        map.put("DeviceId", sp.getString("DeviceId", ""));
        map.put("version", VISSConstants.VERSION);
        map.put("Authorization", sp.getString("userName", "") + ":" + sp.getString("Token", ""));

        mFileDataList = MyFileDataDao.LoadAll();
        // 获取地址
        url = intent.getStringExtra("url");
        // 获取list
        mItemAnnexList = (List<ItemAnnex>) intent.getSerializableExtra("annexList");
        // 上传文件
        if (mItemAnnexList != null) {
            // Starts with the first file; the remaining files are reached through the response
            // callbacks, not a loop here.
            uploadFileInfo(mItemAnnexList.get(mFileIndex));
        }
    }

    //上传文件信息
    public void uploadFileInfo(ItemAnnex itemAnnex) {
        // When offline the chain stops here; a later file reached from a callback is likewise
        // skipped, showing only the toast.
        if (!VissUtils.isNetworkConnected(this)) {
            // The first call comes from the worker thread, so the toast goes to the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(UploadAnnexService.this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }

        String ModuleElementKey = itemAnnex.getSheetId();
        String photoType = itemAnnex.getPhotoType();
        long fileLength = itemAnnex.getFileLength();
        totalSlicesNum = itemAnnex.getCutSliceNum();
        // 传成员变量在jsonObject传值
        mFileIdentity = itemAnnex.getFileIdentity();
        List<String> md5List = itemAnnex.getMD5List();

        JSONObject jsonObject = new JSONObject();


        jsonObject.put("ModuleElementKey", ModuleElementKey);
        jsonObject.put("FileName", itemAnnex.getName());
        // A non-empty photo type names the attachment type and, further down, selects the data
        // endpoint; otherwise "Other" is sent and the user endpoint is used.
        if (photoType != null && !photoType.equals("")) {
            jsonObject.put("AttachTypeName", photoType);
        } else {
            jsonObject.put("AttachTypeName", "Other");
        }

        jsonObject.put("Size", fileLength);
        jsonObject.put("FileType", "picture");
        jsonObject.put("Description", null);
        // 如果文件切片只只有一片  IsMutilate为false
        // 切片
        if (totalSlicesNum == 1) {
            jsonObject.put("IsMutilate", false);
        } else {
            jsonObject.put("IsMutilate", true);
        }
        jsonObject.put("FileIdentity", mFileIdentity);
        jsonObject.put("Count", totalSlicesNum);
        // json嵌套
        JSONObject jsonObject2 = new JSONObject();
        // MD5s are keyed by slice index as strings; for example, two slices give {"0": md5 of
        // slice 0, "1": md5 of slice 1}.
        for (int i = 0; i < md5List.size(); i++) {
            jsonObject2.put(i + "", md5List.get(i));
        }
        jsonObject.put("AttachesIndexMd5", jsonObject2);

        // listener handles the response and starts the slice upload for mFileIdentity.
        post = new VissHttpPostRequest<>(jsonObject, map, NewUploadAnnexActivity.class, listener);
        if (itemAnnex.getPhotoType() != null && !itemAnnex.getPhotoType().equals("")) {
            post.execute(new String[]{VISSConstants.DATAUPLOADFILEINFO});
        } else {
            post.execute(new String[]{VISSConstants.USERUPLOADFILEINFO});
        }
    }

    /**
     * 上传指定文件的所有切片
     */
    private void uploadAllSpecialFileSection(String FileIdentity) {
        if (mSpecialFileDataList.size() > 0) {
            mSpecialFileDataList.clear();
        }
        // Loads every stored slice with this identity; mSectionIndex picks which one to send, so
        // slices go out in query order.
        mSpecialFileDataList = VissApplication.getInstance().getDaoSession().getFileDataDao().queryBuilder()
            .where(FileDataDao.Properties.FileIdentity.eq(FileIdentity))
            .list();

        uploadAnnex(mSpecialFileDataList.get(mSectionIndex));

    }

    /**
     * 上传文件切片
     */
    private void uploadAnnex(FileData myFileData) {
        // 1.准备请求资源
        totalSlicesNum = myFileData.getCutSlicesNum();
        mFileIdentity = myFileData.getFileIdentity();
        // 准备文件上传的数据
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("FileIdentity", myFileData.getFileIdentity());
        jsonObject.put("Index", myFileData.getIndex());
        // NO_WRAP keeps the Base64 text free of line breaks inside the JSON string.
        jsonObject.put("Data", Base64.encodeToString(myFileData.getData(), Base64.NO_WRAP));
        jsonObject.put("Size", myFileData.getSize());
        jsonObject.put("AttachMd5", myFileData.getAttachMd5());
        post = new VissHttpPostRequest<>(jsonObject, map, NewUploadAnnexActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String response) {
                // 上传成一片成功 -- 1
                int state = JSONObject.parseObject(response).getIntValue("State");
                if (state == 0) {
                    EventBus.getDefault().post(new UploadAnnexProgressEvent(true, totalSlicesNum, mFileIdentity));
                    // With totalSlicesNum 3, successes at index 0 and index 1 send slices 1 and 2.
                    // After index 2, the check 2 < 2 fails and the next file starts.
                    if (mSectionIndex < totalSlicesNum - 1) {
                        mSectionIndex++;
                        // --------------------上传下一片
                        uploadAnnex(mSpecialFileDataList.get(mSectionIndex));
                    } else {
                        // --------------------当前文件的最后一片，继续上传下一个文件
                        mFileIndex++;
                        mSectionIndex = 0;
                        totalSlicesNum = 0;
                        // After the last file, nothing more is posted.
                        if (mFileIndex < mItemAnnexList.size()) {
                            uploadFileInfo(mItemAnnexList.get(mFileIndex));
                        }
                    }
                }
            }
        });
        // Slices go to the url from the starting intent, while metadata goes to fixed endpoints.
        post.execute(url);
    }

    /**
     * 文件信息上传回调
     */
    HttpListener listener = new HttpListener() {
        @Override
        public void onHttpListener(String response) {
            // 文件信息上传成功 -- 0
            int state = JSONObject.parseObject(response).getIntValue("State");
            if (state == 0) {
                uploadAllSpecialFileSection(mFileIdentity);
            }
        }
    };
}
