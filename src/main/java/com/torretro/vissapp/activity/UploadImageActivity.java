/*
 * Hosts project, building and households image tabs as three fragments in one container, and
 * carries out the uploads they start. init reads the assessment ids from the launching Intent and
 * hands them to all three fragments through one shared Bundle. onClick switches which fragment is
 * shown and which one owns the upload button. The public popup and upload methods take the calling
 * fragment so that results go back to it. An upload runs in order: sheetImgUpload asks the server
 * for one id per new image, cutFile splits each file into 100 KB chunks with MD5s, uploadSheetImg
 * registers each file, and dataUpload sends the chunks one at a time, driven by a Handler and the
 * shared counter k.
 */
package com.torretro.vissapp.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpPostRequest;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.adapter.PictureTypeBeanAdapter;
import com.torretro.vissapp.appraiser.fragment.UploadBuildingImageFragment;
import com.torretro.vissapp.appraiser.fragment.UploadHouseholdsImageFragment;
import com.torretro.vissapp.appraiser.fragment.UploadProjectImageFragment;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.javabean.ImageBean;
import com.torretro.vissapp.javabean.PictureTypeBean;
import com.torretro.vissapp.javabean.ServiceBean;
import com.torretro.vissapp.javabean.SheetImageBean;
import com.torretro.vissapp.javabean.SheetImgUploadBean;
import com.torretro.vissapp.javabean.SheetImgUploadBeanData;
import com.torretro.vissapp.javabean.UploadInfo;
import com.torretro.vissapp.photoalbum.PhotoAlbumActivity;
import com.torretro.vissapp.util.MD5;
import com.torretro.vissapp.util.VissUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UploadImageActivity extends BaseActivity {

    private LinearLayout mLinearLayout_Back;
    private RelativeLayout mRelativeLayout_project;
    private RelativeLayout mRelativeLayout_building;
    private RelativeLayout mRelativeLayout_households;
    private TextView mTextView_project;
    private TextView mTextView_building;
    private TextView mTextView_households;
    private ImageView mImageView_project;
    private ImageView mImageView_building;
    private ImageView mImageView_households;
    private TextView mTextView_title;
    private FragmentTransaction mFramgmentTransaction;
    private UploadProjectImageFragment mUploadProjectImageFragment;
    private UploadBuildingImageFragment mUploadBuildingImageFragment;
    private UploadHouseholdsImageFragment mUploadHouseholdsImageFragment;
    /**
     * Assessment id from the Intent extra AssessmentId; passed to the fragments as Id and sent in
     * every image record built by sheetImgUpload.
     */
    private String id = "";
    private String imgId = "";
    /**
     * Last picture type chosen in showPopWindow; the same reference is also handed straight to the
     * fragment.
     */
    private PictureTypeBean bean = null;
    /**
     * Preferences file "set"; every upload request reads DeviceId, userName and Token from it for
     * its headers, with empty strings when a key is absent.
     */
    private SharedPreferences sp = null;
    /**
     * Request code for the camera intent; because the fragment starts it, the fragment's
     * onActivityResult receives 17, while the album picker uses 1000.
     */
    private static final int REQUEST1 = 17;
    boolean isCompleteUpload = false;
    /**
     * Index of the next chunk in dataUpload's list; reset to 0 at each dataUpload call and
     * advanced only after the server accepts a chunk.
     */
    int k = 0;
    /**
     * Filled by cutFile, one entry per image file that could be read, and cleared when each
     * sheetImgUpload reply arrives.
     */
    List<SheetImageBean> sheeImageBeanList = new ArrayList<SheetImageBean>();
    /**
     * Created in dataUpload; each message 100 sends the chunk at index k or, once k reaches the
     * end, reports success.
     */
    Handler handler;

    /**
     * Builds the screen: the three fragments are added to the same container in one transaction
     * and all but the project fragment are hidden, so switching tabs later only toggles visibility
     * and each fragment keeps its state.
     */
    @Override
    public void init() {
        setContentView(R.layout.activity_upload_image);
        sp = getSharedPreferences("set", Context.MODE_PRIVATE);

        mLinearLayout_Back = (LinearLayout) findViewById(R.id.linearlayout_back);
        mTextView_title = (TextView) findViewById(R.id.tv_upload_title);
        mRelativeLayout_project = (RelativeLayout) findViewById(R.id.tab_project);
        mRelativeLayout_building = (RelativeLayout) findViewById(R.id.tab_building);
        mRelativeLayout_households = (RelativeLayout) findViewById(R.id.tab_households);
        mTextView_project = (TextView) findViewById(R.id.tv_project);
        mTextView_building = (TextView) findViewById(R.id.tv_building);
        mTextView_households = (TextView) findViewById(R.id.tv_households);
        mImageView_project = (ImageView) findViewById(R.id.iv_project);
        mImageView_building = (ImageView) findViewById(R.id.iv_building);
        mImageView_households = (ImageView) findViewById(R.id.iv_households);

        // ProjectName becomes the title; AssessmentId and imgId are kept for the fragments, and id
        // is also used in the upload records.
        if (getIntent() != null) {
            Intent intent = getIntent();
            mTextView_title.setText(intent.getStringExtra("ProjectName"));
            id = intent.getStringExtra("AssessmentId");
            imgId = intent.getStringExtra("imgId");
        }
        mFramgmentTransaction = getSupportFragmentManager().beginTransaction();
        mUploadProjectImageFragment = new UploadProjectImageFragment();
        mUploadBuildingImageFragment = new UploadBuildingImageFragment();
        mUploadHouseholdsImageFragment = new UploadHouseholdsImageFragment();
        // One Bundle instance is set as arguments on all three fragments, so they get the same Id,
        // imgId and propertyType values.
        Bundle bundle = new Bundle();
        bundle.putString("Id", id);
        bundle.putString("imgId", imgId);
        bundle.putString("propertyType", getIntent().getStringExtra("propertyType"));
        mUploadProjectImageFragment.setArguments(bundle);
        mUploadBuildingImageFragment.setArguments(bundle);
        mUploadHouseholdsImageFragment.setArguments(bundle);
        mFramgmentTransaction.add(R.id.framelayout_uploadimage, mUploadProjectImageFragment);
        mFramgmentTransaction.add(R.id.framelayout_uploadimage, mUploadBuildingImageFragment);
        mFramgmentTransaction.add(R.id.framelayout_uploadimage, mUploadHouseholdsImageFragment);
        mFramgmentTransaction.show(mUploadProjectImageFragment)
                .hide(mUploadBuildingImageFragment)
                .hide(mUploadHouseholdsImageFragment);
        mFramgmentTransaction.commit();

        // The activity itself is the listener; onClick tells the views apart by id.
        mLinearLayout_Back.setOnClickListener(this);
        mRelativeLayout_project.setOnClickListener(this);
        mRelativeLayout_building.setOnClickListener(this);
        mRelativeLayout_households.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        // A FragmentTransaction can be committed only once, so every click begins a new one. The
        // back case still reaches commit() with an empty transaction. The shown tab gets the
        // upload button.
        mFramgmentTransaction = getSupportFragmentManager().beginTransaction();
        switch (v.getId()) {
            // Each tab case colours its own label blue2 and the other two black, shows only its
            // own indicator image, and shows only its own fragment.
            case R.id.tab_project:
                mTextView_project.setTextColor(getResources().getColor(R.color.blue2));
                mTextView_building.setTextColor(getResources().getColor(R.color.black));
                mTextView_households.setTextColor(getResources().getColor(R.color.black));
                mImageView_project.setVisibility(View.VISIBLE);
                mImageView_building.setVisibility(View.GONE);
                mImageView_households.setVisibility(View.GONE);
                mFramgmentTransaction.show(mUploadProjectImageFragment)
                        .hide(mUploadBuildingImageFragment)
                        .hide(mUploadHouseholdsImageFragment);
                // Clicks on the shared upload button now go to the fragment on screen, so an
                // upload starts from the visible tab.
                findViewById(R.id.tv_uploadimage).setOnClickListener(mUploadProjectImageFragment);
                break;
            case R.id.tab_building:
                mTextView_building.setTextColor(getResources().getColor(R.color.blue2));
                mTextView_project.setTextColor(getResources().getColor(R.color.black));
                mTextView_households.setTextColor(getResources().getColor(R.color.black));
                mImageView_building.setVisibility(View.VISIBLE);
                mImageView_project.setVisibility(View.GONE);
                mImageView_households.setVisibility(View.GONE);
                mFramgmentTransaction.show(mUploadBuildingImageFragment)
                        .hide(mUploadProjectImageFragment)
                        .hide(mUploadHouseholdsImageFragment);
                findViewById(R.id.tv_uploadimage).setOnClickListener(mUploadBuildingImageFragment);
                break;
            case R.id.tab_households:
                mTextView_households.setTextColor(getResources().getColor(R.color.blue2));
                mTextView_project.setTextColor(getResources().getColor(R.color.black));
                mTextView_building.setTextColor(getResources().getColor(R.color.black));
                mImageView_households.setVisibility(View.VISIBLE);
                mImageView_project.setVisibility(View.GONE);
                mImageView_building.setVisibility(View.GONE);
                mFramgmentTransaction.show(mUploadHouseholdsImageFragment)
                        .hide(mUploadProjectImageFragment)
                        .hide(mUploadBuildingImageFragment);
                findViewById(R.id.tv_uploadimage).setOnClickListener(mUploadHouseholdsImageFragment);
                break;
            case R.id.linearlayout_back:
                finish();
                break;
        }

        mFramgmentTransaction.commit();
    }

    /**
     * 调用相机拍照
     *
     * @param fragment
     */
    private void camara(Fragment fragment) {
        // 调用android自带的照相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Started from the fragment rather than the activity, so the captured photo comes back to
        // that fragment's onActivityResult with REQUEST1.
        fragment.startActivityForResult(intent, REQUEST1);
    }

    /**
     * Shows a bottom popup with camera, album and cancel rows for the given fragment; the
     * temporary row in the layout is hidden. Each row dismisses the popup first, and the dismiss
     * listener restores the window alpha that is lowered to 0.4 while the popup shows.
     */
    public void showAnnexPopwindow(Fragment fragment) {
        LayoutInflater inflater = (LayoutInflater) UploadImageActivity.this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.upload_annex_popwindow,
                null);

        final PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        RelativeLayout camara = (RelativeLayout) contentView.findViewById(R.id.camara);
        RelativeLayout album = (RelativeLayout) contentView.findViewById(R.id.album);
        RelativeLayout temporary = (RelativeLayout) contentView.findViewById(R.id.temporary);
        temporary.setVisibility(View.GONE);
        RelativeLayout cancel = (RelativeLayout) contentView.findViewById(R.id.cancel);
        camara.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                window.dismiss();
                camara(fragment);
            }
        });
        album.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                window.dismiss();
                Intent intent = new Intent(UploadImageActivity.this, PhotoAlbumActivity.class);
                intent.putExtra("isImage", true);
                // Started through the fragment with request code 1000, so the album result is
                // delivered to that fragment; isImage is passed to PhotoAlbumActivity as true.
                fragment.startActivityForResult(intent, 1000);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                window.dismiss();
            }

        });
        // 需要设置一下这些属性，pop才能呼出来
        window.setFocusable(true);
        // 0xFFFFFF has a zero alpha byte, so this background drawable is fully transparent.
        window.setBackgroundDrawable(new ColorDrawable(0xFFFFFF));
        // 弹出时将背景变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole activity window to 40% opacity; only the dismiss listener below sets it
        // back to 1, so closing the popup has to go through dismiss.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        window.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        // 设置这个pop的dimiss监听事件
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

    }

    /**
     * Shows the picture type list in a popup with its top-left corner at the clicked view's screen
     * position. Choosing an item stores it in bean and passes it, with index, to the fragment's
     * setImageType; index is not read here, only forwarded.
     */
    public void showPopWindow(View view, final List<PictureTypeBean> pictureTypeBeanList, final Fragment frament, final int index) {
        LayoutInflater inflater = (LayoutInflater) UploadImageActivity.this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.listview_popupwindow,
                null);

        // Width is a quarter of the decor view, e.g. a 1080-pixel-wide window gives a 270-pixel
        // popup; height follows the list content.
        final PopupWindow window = new PopupWindow(contentView, getWindow()
                .getDecorView().getWidth() / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 需要设置一下这些属性，pop才能呼出来
        window.setFocusable(true);
        window.setBackgroundDrawable(new ColorDrawable(0xFFFFFF));
        // 弹出时将背景变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        int[] parent = new int[2];
        // 获取点击view的x,y
        view.getLocationOnScreen(parent);
        window.showAtLocation(view, Gravity.NO_GRAVITY, parent[0], parent[1]);

        ListView listView = (ListView) contentView
                .findViewById(R.id.listview_popupwindow);
        listView.setAdapter(new PictureTypeBeanAdapter(UploadImageActivity.this,
                pictureTypeBeanList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                bean = pictureTypeBeanList.get(position);
                // Only the three known fragment types receive the choice; for any other fragment,
                // bean is still updated and the popup still closes.
                if (frament instanceof UploadProjectImageFragment) {
                    ((UploadProjectImageFragment) frament).setImageType(bean, index);
                } else if (frament instanceof UploadBuildingImageFragment) {
                    ((UploadBuildingImageFragment) frament).setImageType(bean, index);
                } else if (frament instanceof UploadHouseholdsImageFragment) {
                    ((UploadHouseholdsImageFragment) frament).setImageType(bean, index);
                }
                window.dismiss();
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 图片上传
     */
    public void sheetImgUpload(String rangeType, String propertyId, List<ImageBean> imageBeanList, Fragment framgment) {
        // The progress toast is shown before the network check, so with no connection both toasts
        // appear and no request is sent.
        Toast.makeText(UploadImageActivity.this, "上传中", Toast.LENGTH_SHORT).show();
        if (!VissUtils.isNetworkConnected(UploadImageActivity.this)) {
            Toast.makeText(UploadImageActivity.this, "无网络连接，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        // imageBeanList1 keeps, in request order, only the images without a fileUrl; its positions
        // must match the ids the server returns. E.g. three images where one already has a fileUrl
        // send two records, and the reply's ids 0 and 1 pair with those two files.
        final List<ImageBean> imageBeanList1 = new ArrayList<ImageBean>();
        JSONObject jsonObject = new JSONObject();
        List<Map> imgList = new ArrayList<Map>();
        for (ImageBean imageBean : imageBeanList) {
            if (imageBean.getFileUrl() != null) {
                continue;
            }
            Map<String, String> map = new HashMap<String, String>();
            map.put("RangeType", rangeType);
            map.put("PictureTypeId", imageBean.getPictureType());
            map.put("PropertyId", propertyId);
            map.put("AssessmentId", id);
            imgList.add(map);
            imageBeanList1.add(imageBean);
        }
        jsonObject.put("Imgs", imgList);
        // Same three headers as the later requests: device id, client version, and userName and
        // Token joined by a colon.
        Map headMap = new HashMap<String, String>();
        headMap.put("DeviceId", sp.getString("DeviceId", ""));
        headMap.put("version", VISSConstants.VERSION);
        headMap.put("Authorization", sp.getString("userName", "") + ":" + sp.getString("Token", ""));
        VissHttpPostRequest<Class<HomeActivity>> httpPostRequest = new VissHttpPostRequest<Class<HomeActivity>>(
                jsonObject, headMap, HomeActivity.class, new HttpListener() {

            @Override
            public void onHttpListener(String result) {
                Log.d("===", "upload--result-->" + result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                // Only State 0 continues; any other reply ends the upload here without a message
                // to the user.
                if (jsonObject.getIntValue("State") == 0) {
                    SheetImgUploadBeanData bean = JSONObject.parseObject(result, SheetImgUploadBeanData.class);
                    List<SheetImgUploadBean> imgList = bean.getData();
                    // Cleared before cutting so the size check below counts only this upload's
                    // files.
                    sheeImageBeanList.clear();
                    // Pairs the i-th returned id with the i-th sent image, so the reply must list
                    // ids in request order; cutFile adds one SheetImageBean per readable file.
                    for (int i = 0; i < imgList.size(); i++) {
                        //根据图片ID, 文件路径, 将文件切割
                        //每个SheetImageBean代表一张即将上传的图片的实体类
                        cutFile(imageBeanList1.get(i).getFilePath(), imgList.get(i).get_Id(), framgment);
                    }
                    // cutFile catches read errors and adds nothing for that file, so a shorter
                    // list means at least one file could not be read; then no file is registered
                    // and no chunk is sent.
                    if (sheeImageBeanList.size() != imgList.size()) {
                        Toast.makeText(UploadImageActivity.this, "图片读取失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Registers each file's metadata; dataUpload is called right after these
                    // requests are issued and does not use their replies.
                    for (SheetImageBean sheetImageBean : sheeImageBeanList) {
                        uploadSheetImg(sheetImageBean);
                    }
                    dataUpload(sheeImageBeanList, framgment);

                }
            }
        });
        httpPostRequest.execute(VISSConstants.SHEETIMGSUPLOAD);


    }

    /**
     * Splits a file into 100 KB chunk buffers, records one MD5 per chunk read, and appends a
     * SheetImageBean with a fresh GUID and the server-issued elementId to sheeImageBeanList. Any
     * exception is printed and leaves the list unchanged.
     */
    private void cutFile(String filePath, String elementId, Fragment fragment) {
        final List<UploadInfo> uploadInfos = new ArrayList<>();
        final List<String> md5List = new ArrayList<String>();
        try {
            //根据路径得到文件名

            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
            Log.i("===", "cut---" + filePath);
            File from = new File(filePath);
            File from2 = new File(filePath);
            //获取原始文件大小
            long size = from.length();
            //设置读取流
            InputStream is = new FileInputStream(from);
            // Two streams over the same file: is reads into car to learn how many bytes the next
            // chunk has, and is2 then reads that many bytes into the chunk's own buffer, so both
            // advance together.
            InputStream is2 = new FileInputStream(from2);
            //定义字节缓冲容器，每次循环读取的最大值
            byte[] car = new byte[1024 * 100];
            //定义当前读取值
            int len = 0;

            //按100KB分块的块数
            int k = (int) (from.length() / (1024 * 100) + 1);
            // The local k here shadows the field. It is length / 102400 + 1, e.g. 250000 bytes
            // give 2 + 1 = 3 buffers, and exactly 204800 bytes also give 3 although only two reads
            // return data.
            uploadInfos.clear();
            md5List.clear();
            // Every buffer is allocated at the full 102400 bytes, even for a last chunk that holds
            // fewer; the unread rest of that array stays zero.
            for (int i = 0; i < k; i++) {
                byte[] md = new byte[1024 * 100];
                UploadInfo uploadInfo = new UploadInfo(md);
                uploadInfos.add(i, uploadInfo);
            }
            int j = 0;
            //读取数据并写入


            while ((len = is.read(car, 0, car.length)) != -1) {
                is2.read(uploadInfos.get(j).getB(), 0, len);
                // The MD5 is taken from the UploadInfo's toString() result, and md5List grows by
                // one per read, so its size is the chunk count used below.
                String md5 = MD5.getMD5(uploadInfos.get(j).toString());
                md5List.add(j, md5);
                j++;
            }


            //关闭流

            is.close();
            is2.close();
            // Upper-case random UUID used as FileIdentity in both the registration and every chunk
            // request of this file.
            String guid = UUID.randomUUID().toString().toUpperCase();
            // Count is md5List.size(), the number of reads that returned data, which can be one
            // less than the number of buffers.
            SheetImageBean sheetImageBean = new SheetImageBean(guid, filePath, md5List, uploadInfos,
                    md5List.size(), size, fileName, elementId);
            sheeImageBeanList.add(sheetImageBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Registers one file with the server: name, original byte size, chunk count, GUID, the
     * server's image id as ModuleElementKey, and an object mapping each chunk index to its MD5.
     */
    private void uploadSheetImg(SheetImageBean sheetImageBean) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObjectMD5 = new JSONObject();
        Map<String, String> headMap = new HashMap<String, String>();
        headMap.put("DeviceId", sp.getString("DeviceId", ""));
        headMap.put("version", VISSConstants.VERSION);
        headMap.put("Authorization", sp.getString("userName", "") + ":" + sp.getString("Token", ""));
        jsonObject.put("FileName", sheetImageBean.getName());
        jsonObject.put("Size", sheetImageBean.getSize());
        jsonObject.put("FileType", "picture");
        jsonObject.put("Description", null);
        // IsMutilate is false only for a single-chunk file, e.g. a 60 KB photo; a 250000-byte file
        // has three chunks and sends true.
        if (sheetImageBean.getCount() == 1) {
            jsonObject.put("IsMutilate", false);
        } else {
            jsonObject.put("IsMutilate", true);
        }
        jsonObject.put("Action", 2);
        jsonObject.put("isTemp", false);
        jsonObject.put("FileIdentity", sheetImageBean.getGuid());
        jsonObject.put("Count", sheetImageBean.getCount());
        jsonObject.put("ModuleElementKey", sheetImageBean.get_id());
        jsonObjectMD5.clear();
        // Keys are the chunk indexes as strings, "0", "1" and so on, in the same order as the
        // chunks dataUpload builds.
        for (int i = 0; i < sheetImageBean.getMd5().size(); i++) {
            jsonObjectMD5.put(i + "", sheetImageBean.getMd5().get(i));
        }
        jsonObject.put("AttachesIndexMd5", jsonObjectMD5);
        jsonObject.put("AttachTypeName", "picture");
        jsonObject.put("ModuleName", "InquirySheetImgs");
        VissHttpPostRequest<Class<HomeActivity>> httpPostRequest = new VissHttpPostRequest<Class<HomeActivity>>(
                jsonObject, headMap, HomeActivity.class, new HttpListener() {

            @Override
            public void onHttpListener(String result) {
                Log.d("===", result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                // Only failures are reported, with the server's Message text; a success reply
                // needs no action here.
                if (jsonObject.getIntValue("State") != 0) {
                    Toast.makeText(UploadImageActivity.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            }
        });
        httpPostRequest.execute(VISSConstants.UPLOADSHEETIMG);
    }


    /**
     * 分块上传数据
     */
    @SuppressLint("HandlerLeak")
    private void dataUpload(List<SheetImageBean> sheeImageBeanList, Fragment framgment) {
        // Resets the shared chunk index; the handler and every response listener below read and
        // advance this field.
        k = 0;
        Map<String, String> headMap = new HashMap<String, String>();
        final List<ServiceBean> list = new ArrayList<>();

        headMap.put("DeviceId", sp.getString("DeviceId", ""));
        headMap.put("version", VISSConstants.VERSION);
        headMap.put("Authorization", sp.getString("userName", "") + ":" + sp.getString("Token", ""));
        // Flattens all files' chunks into one list, file by file and in chunk order; e.g. files of
        // 3 and 1 chunks give 4 entries with per-file positions 0, 1, 2, 0 and two GUIDs.
        for (SheetImageBean sheetImageBean : sheeImageBeanList) {
            for (int i = 0; i < sheetImageBean.getMd5().size(); i++) {
                ServiceBean bean = new ServiceBean(sheetImageBean.getB2().get(i).getB(), sheetImageBean.getMd5().get(i), i,
                        sheetImageBean.getGuid());
                list.add(bean);
            }
        }
        // A Handler built without a looper argument binds to the thread that runs dataUpload.
        // Message 100 sends chunk k; its success listener queues another 100 and then increments
        // k, so when that listener runs on the handler's thread the next message already sees the
        // new k.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Chunks go strictly one after another: a new request starts only from a success
                // reply, so a failed chunk stops the chain with a toast and no retry.
                if (msg.what == 100 && k < list.size()) {
                    if (list.get(k) != null) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("FileIdentity", list.get(k).getGuid());
                        jsonObject.put("Index", list.get(k).getCount());
                        // NO_WRAP keeps the Base64 text on a single line inside the JSON string.
                        jsonObject.put("Data", Base64.encodeToString(list.get(k).getB(), Base64.NO_WRAP));
                        jsonObject.put("Size", list.get(k).getB().length);
                        jsonObject.put("AttachMd5", list.get(k).getMd5());
                        VissHttpPostRequest<Class<HomeActivity>> httpPostRequest = new VissHttpPostRequest<Class<HomeActivity>>(
                                jsonObject, headMap, HomeActivity.class, new HttpListener() {
                            @Override
                            public void onHttpListener(String result) {
                                JSONObject jsonObject = JSONObject.parseObject(result);
                                Log.i("===", "upload--" + result + "--k--" + k);
                                if (jsonObject.getIntValue("State") == 0) {
                                    handler.sendEmptyMessage(100);
                                    k++;
                                } else {
                                    Toast.makeText(UploadImageActivity.this, "上传图片时出错", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        httpPostRequest.execute(VISSConstants.DATAUPLOAD);
                    } else {
                        k++;
                        handler.sendEmptyMessage(100);
                    }
                } else if (k == list.size()) {

                    Toast.makeText(UploadImageActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                    if (framgment instanceof UploadProjectImageFragment) {
                        ((UploadProjectImageFragment) framgment).refreshData();
                    } else if (framgment instanceof UploadBuildingImageFragment) {
                        ((UploadBuildingImageFragment) framgment).refreshData();
                    } else if (framgment instanceof UploadHouseholdsImageFragment) {
                        ((UploadHouseholdsImageFragment) framgment).refreshData();
                    }
                }
            }

        };
        // The first chunk is sent here directly, not through the handler; an empty list sends
        // nothing and never shows the success toast.
        if (!list.isEmpty() && list.get(k) != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("FileIdentity", list.get(k).getGuid());
            jsonObject.put("Index", list.get(k).getCount());
            jsonObject.put("Data", Base64.encodeToString(list.get(k).getB(), Base64.NO_WRAP));
            jsonObject.put("Size", list.get(k).getB().length);
            jsonObject.put("AttachMd5", list.get(k).getMd5());
            VissHttpPostRequest<Class<HomeActivity>> httpPostRequest = new VissHttpPostRequest<Class<HomeActivity>>(
                    jsonObject, headMap, HomeActivity.class, new HttpListener() {
                @Override
                public void onHttpListener(String result) {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    int state = jsonObject.getIntValue("State");
                    Log.i("===", "init--" + result + "--k--" + k);
                    if (state == 0) {

                        // Same order as in the handler: the message is queued, then k advances
                        // past the chunk just accepted.
                        k++;
                        handler.sendEmptyMessage(100);
                    } else {
                        Toast.makeText(UploadImageActivity.this, "上传图片时出错", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            httpPostRequest.execute(VISSConstants.DATAUPLOAD);
        }


    }


}
