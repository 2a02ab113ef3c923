/*
 * Splits each chosen file into 200 KiB slices and stores the slices and a record for each file in
 * local tables. It then hands the list of annex items to UploadAnnexService to send. init cuts the
 * file from the "path" extra, or every file from the "paths" extra, and then starts the service.
 * Progress comes back as UploadAnnexProgressEvent on the main thread. getProgress counts the
 * finished slices of the current file and writes that item's percentage through the adapter. The
 * finished-slice counter and the current file identity are shared across events, so an event for
 * another identity restarts the count.
 */
package com.torretro.vissapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.viss.androidapp.R;
import com.lzy.imagepicker.bean.ImageItem;
import com.orhanobut.logger.Logger;
import com.torretro.vissapp.adapter.UploadAnnexAdapter;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.db.FileData;
import com.torretro.vissapp.db.FileInfo;
import com.torretro.vissapp.db.MyFileDataDao;
import com.torretro.vissapp.db.MyFileInfoDao;
import com.torretro.vissapp.event.UploadAnnexProgressEvent;
import com.torretro.vissapp.javabean.ItemAnnex;
import com.torretro.vissapp.javabean.UploadInfo;
import com.torretro.vissapp.service.UploadAnnexService;
import com.torretro.vissapp.util.ActivityManager;
import com.torretro.vissapp.util.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewUploadAnnexActivity extends BaseActivity {
    /**
     * Slice size in bytes: 1024 * 200 = 204800.
     */
    public static final int SLICES_LENGTH = 1024 * 200;
    Intent it;
    UploadAnnexAdapter mAdapter;
    String mSheetId = "";
    String mPhotoType = "";
    public List<ItemAnnex> mItemAnnexList = new ArrayList<>();
    /**
     * Counts finished slices for the file named by mFileIdentity; both are replaced when an event
     * for another file arrives.
     */
    int mCompleteSliceNum = 0;
    String mFileIdentity = "";
    @Bind(R.id.lv_annex)
    ListView mLvListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so progress events reach this activity
        // only between the two.
        EventBus.getDefault().register(this);
        ActivityManager.getInstance().pushOneActivity(this);
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_new_upload_annex);
        ButterKnife.bind(this);
        // Both local tables are emptied before any file is cut, so only slices cut on this screen
        // are stored.
        MyFileDataDao.deleteAll();
        MyFileInfoDao.deleteAll();


        mAdapter = new UploadAnnexAdapter(this);
        mLvListView.setAdapter(mAdapter);

        if (getIntent().getStringExtra("record") != null) {
            mSheetId = getIntent().getStringExtra("record");
        }
        if (getIntent().getStringExtra("value") != null) {
            mPhotoType = getIntent().getStringExtra("value");
        }

        it = new Intent(this, UploadAnnexService.class);

        // Handles a single file path; the branch below handles a list of picked images.
        if (getIntent().getStringExtra("path") != null) {
            cutFile(getIntent().getStringExtra("path"));
            mAdapter.refreshDatas(mItemAnnexList);
            startUploadService();
        }

        //获取上个界面传递过来的附件信息
        if (getIntent().getSerializableExtra("paths") != null) {
            // Clearing here drops any item already added from "path" before the picked images are
            // cut.
            mItemAnnexList.clear();
            List<ImageItem> mAnnexList = (List<ImageItem>) getIntent()
                    .getSerializableExtra("paths");

            // An empty list starts no upload.
            if (mAnnexList.size() > 0) {
                for (int i = 0; i < mAnnexList.size(); i++) {
                    cutFile(mAnnexList.get(i).path);
                }
                mAdapter.refreshDatas(mItemAnnexList);
                startUploadService();
            }
        }

        mLvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping any row stops the upload service.
                stopService(it);
            }
        });


    }

    /**
     * 通知service开始上传
     */
    private void startUploadService() {
        // The service receives the whole annex list. The target url depends on whether both a
        // sheet id and a photo type were passed in.
        it.putExtra("annexList", (Serializable) mItemAnnexList);
        // For example, a "record" of A1 and a "value" of 2 select DATAUPLOAD; if either is
        // missing, USERUPLOAD is used.
        if (!TextUtils.isEmpty(mPhotoType) && !TextUtils.isEmpty(mSheetId)) {
            it.putExtra("url", VISSConstants.DATAUPLOAD);
        } else {
            it.putExtra("url", VISSConstants.USERUPLOAD);
        }
        startService(it);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getProgress(UploadAnnexProgressEvent event) {
        String localFileIdentity = event.getFileIdentity();
        // The first event counts one slice whether or not it reports a finished slice, and its
        // file identity is remembered.
        if (TextUtils.isEmpty(mFileIdentity)) {
            mCompleteSliceNum++;
            mFileIdentity = event.getFileIdentity();
        } else {
            if (mFileIdentity.equals(localFileIdentity)) {
                if (event.isCompleteSliceUpload()) {
                    mCompleteSliceNum++;
                }
            } else {
                // An event for a different file restarts the count at 1.
                mFileIdentity = localFileIdentity;
                mCompleteSliceNum = 0;
                mCompleteSliceNum++;
            }
        }

        // The percentage is truncated: 2 of 3 slices gives (2f / 3) * 100 = 66.67, cast to 66.
        int num = (int) ((float) mCompleteSliceNum / event.getCutSlicesNum()
                * 100);
        Logger.d("进度" + num);
        // Only the item whose identity matches the event gets the new progress; the adapter is
        // then refreshed with the whole list.
        for (int i = 0; i < mItemAnnexList.size(); i++) {
            if (mItemAnnexList.get(i).getFileIdentity().equals(event.getFileIdentity())) {
                mItemAnnexList.get(i).setProgress(num);
            }
        }
        mAdapter.refreshDatas(mItemAnnexList);
    }

    private void cutFile(String path) {


        List<UploadInfo> mUploadInfoList = new ArrayList<>();
        List<String> MD5List = new ArrayList<>();
        ItemAnnex annex = new ItemAnnex();

        String name = path.substring(path.lastIndexOf("/") + 1);
        File file = new File(path);
        File fileCount = new File(path);
        long followFileLength = file.length();

        try {
            InputStream in = new FileInputStream(file);
            InputStream inCount = new FileInputStream(fileCount);

            byte[] buffer = new byte[SLICES_LENGTH];
            int len;
            // Ceiling division. A 500000-byte file gives (500000 + 204799) / 204800 = 3 slices of
            // 204800, 204800 and 90400 bytes. An empty file gives 0 slices and no slice rows.
            int cutSlicesNum = (int) ((file.length() + SLICES_LENGTH - 1) / SLICES_LENGTH);

            // Pre-fills one full-size slot per slice so the read loop can fill slot count in
            // place.
            for (int i = 0; i < cutSlicesNum; i++) {
                byte[] b = new byte[SLICES_LENGTH];
                mUploadInfoList.add(i, new UploadInfo(b));
            }

            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = new Date();
            String dateString = formatter.format(date);
            // The identity is the upper-case random UUID followed by a yyyyMMddHHmmss timestamp;
            // the dashes are removed next.
            String fileIdentity = UUID.randomUUID().toString().toUpperCase() + dateString;

            fileIdentity = fileIdentity.replaceAll("-", "");

            // Sheet id and photo type are stored only as a pair; if either is empty, both are
            // stored as empty strings.
            if (TextUtils.isEmpty(mSheetId) || TextUtils.isEmpty(mPhotoType)) {
                MyFileInfoDao.insertData(new FileInfo(path, fileIdentity, "", ""));
            } else {
                MyFileInfoDao.insertData(new FileInfo(path, fileIdentity, mSheetId, mPhotoType));
            }
            int count = 0;
            // Each pass reads up to one slice, and count is the slice index starting at 0.
            while ((len = in.read(buffer, 0, buffer.length)) != -1) {

                inCount.read(mUploadInfoList.get(count).getB(), 0, len);
                // A short read, as on the last slice, replaces the slot with a copy trimmed to len
                // bytes.
                if (len < SLICES_LENGTH) {
                    mUploadInfoList.set(count, new UploadInfo(Arrays.copyOf(buffer, len)));
                }
                // The same MD5 value goes into the item's list and into the slice row, so the two
                // line up by index.
                MD5List.add(count, MD5.getMD5(mUploadInfoList.get(count).toString()));

                // Each row holds the slice index, total slices, MD5, file identity, a false flag,
                // the byte length and the bytes.
                MyFileDataDao.insertData(new FileData(count, cutSlicesNum, MD5.getMD5(mUploadInfoList.get(count).toString()),
                        fileIdentity, false, len, mUploadInfoList.get(count).getB()));
                count++;
            }

            annex.setPath(path);
            annex.setName(name);
            annex.setCutSliceNum(cutSlicesNum);
            annex.setFileLength(followFileLength);
            annex.setFileIdentity(fileIdentity);
            annex.setMD5List(MD5List);
            annex.setSheetId(mSheetId);
            annex.setPhotoType(mPhotoType);

            // The item is listed only if reading ends without an IOException; otherwise the file
            // is skipped and any rows already inserted remain.
            mItemAnnexList.add(annex);
            in.close();
            inCount.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void upload(View view) {
        Intent it = new Intent();

        switch (view.getId()) {
            case R.id.back:
                // Result code 200 with an "upload" extra of 200 tells the caller the screen was
                // left through the back view.
                it.putExtra("upload", 200);
                // 设置结果，并进行传送
                this.setResult(200, it);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        ActivityManager.getInstance().popOneActivity(this);
    }
}
