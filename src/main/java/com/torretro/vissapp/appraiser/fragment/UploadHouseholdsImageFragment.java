/*
 * Shows a grid of images of model "12" for one record, along with photos picked or taken locally
 * that await upload. Tapping a stored image returns its URL to the calling activity. initData
 * reads the fragment arguments and requests the image list and the picture types, and init builds
 * a GridViewAdapter over those same two lists. The adapter calls back through IUploadImage to set
 * a type on, or remove, an item. A click on the host activity's upload text validates the items
 * and hands the whole list to activity.sheetImgUpload.
 */
package com.torretro.vissapp.appraiser.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpGetRequest;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.activity.HomeActivity;
import com.torretro.vissapp.activity.UploadImageActivity;
import com.torretro.vissapp.adapter.GridViewAdapter;
import com.torretro.vissapp.javabean.ImageBean;
import com.torretro.vissapp.javabean.ImageDataBean;
import com.torretro.vissapp.javabean.PictureTypeBean;
import com.torretro.vissapp.javabean.PictureTypeBeanData;
import com.torretro.vissapp.util.BitmapTools;
import com.torretro.vissapp.util.IUploadImage;
import com.torretro.vissapp.util.VissUtils;

import java.util.ArrayList;
import java.util.List;

public class UploadHouseholdsImageFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, IUploadImage {


    private GridView mGridView;
    private TextView mTextView_UploadImage;
    private UploadImageActivity activity = null;
    private GridViewAdapter mGridViewAdapter = null;
    /**
     * Holds server images, which have a file URL, and local images, which have only a file path.
     * It is shared by reference with the adapter, and grid position p shows entry p-1.
     */
    private List<ImageBean> imageBeanList = new ArrayList<>();//图片数据
    /**
     * Appended on each successful type fetch and never cleared.
     */
    private List<PictureTypeBean> pictureTypeBeanList = new ArrayList<>();//图片类型
    private SharedPreferences sp = null;
    /**
     * The record id comes from the arguments and is used to build the image URL. imgId is only
     * passed back in the result, and url is kept for refreshData.
     */
    private String id = "";
    private String imgId = "";
    private String propertyType = "";
    private String url = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.upload_households_image, null);
        initData();
        init(view);
        return view;
    }

    private void init(View view) {
        mGridView = (GridView) view.findViewById(R.id.gridview_households_image);
        activity = (UploadImageActivity) getActivity();
        mTextView_UploadImage = (TextView) activity.findViewById(R.id.tv_uploadimage);
        // The upload text belongs to the host activity, so whichever fragment sets its listener
        // last handles it; a hidden fragment does not claim it.
        if (!isHidden()) mTextView_UploadImage.setOnClickListener(this);
        mGridViewAdapter = new GridViewAdapter(imageBeanList, "12", propertyType, activity, pictureTypeBeanList, this);
        mGridView.setAdapter(mGridViewAdapter);
        Log.d("===", "households setAdapter success");
        mGridView.setOnItemClickListener(this);
    }

    private void initData() {
        activity = (UploadImageActivity) getActivity();
        sp = activity.getSharedPreferences("set", Context.MODE_PRIVATE);
        Bundle bundle = getArguments();
        // The arguments must be present with these keys, because getString on a null bundle
        // throws.
        id = bundle.getString("Id");
        imgId = bundle.getString("imgId");
        propertyType = bundle.getString("propertyType");
        url = VISSConstants.GETIMAGES + id + "?modelName=12";
        getImage(url);
        getPictureType();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        /**
         * postion=0 表示添加图片 大于0表示选择图片
         */
        if (position == 0) {
            // Position 0 is the add cell, which opens the activity's picker popup with this
            // fragment as the target.
            activity.showAnnexPopwindow(this);
        } else {
            // Shifts by one for the add cell, so grid position 3 maps to list index 2.
            ImageBean imageBean = imageBeanList.get(position - 1);
            Intent i = new Intent();
            i.putExtra("url", imageBean.getFileUrl());
            i.putExtra("imgId", imgId);
            // Returns result code 1001 with the chosen URL and the imgId received in the
            // arguments, then closes the activity.
            activity.setResult(1001, i);
            activity.finish();
        }

    }

    /**
     * 获取图片列表
     */
    public void getImage(String url) {
        //判断网络是否连接
        if (!VissUtils.isNetworkConnected(activity)) {
            Toast.makeText(activity,
                    "无网络连接，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        VissHttpGetRequest<String> request = new VissHttpGetRequest<>(getActivity(), HomeActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String response) {
                JSONObject object = JSONObject.parseObject(response);
                Log.d("===", "households result-->" + object);
                if (object.getIntValue("State") == 0) {
                    // Clearing here also drops any local photos that have not yet been uploaded,
                    // which is what happens on refreshData.
                    imageBeanList.clear();
                    ImageDataBean imageDataBean = JSONObject.parseObject(response, ImageDataBean.class);//图片列表数据
                    imageBeanList.addAll(imageDataBean.getData());
                    mGridViewAdapter.notifyDataSetChanged();
                } else {
                    // On a non-zero State, the server's Message is shown.
                    Toast.makeText(activity, object.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            }
        });
        request.execute(url,
                sp.getString("DeviceId", ""),
                VISSConstants.VERSION,
                sp.getString("userName", "") + ":" + sp.getString("Token", ""));
    }

    /**
     * 获取图片类型
     */
    private void getPictureType() {
        //判断网络是否连接
        if (!VissUtils.isNetworkConnected(activity)) {
            Toast.makeText(activity,
                    "无网络连接，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        String path = VISSConstants.GETPICTURETYPES + "12" + "&propertyType=" + propertyType;
        SharedPreferences sharedPreferences = activity.getSharedPreferences("set", Context.MODE_PRIVATE);

        // Repeated calls would add the same types again, since the list is only appended to.
        VissHttpGetRequest<String> request = new VissHttpGetRequest<>(new HttpListener() {
            @Override
            public void onHttpListener(String response) {
                JSONObject object = JSONObject.parseObject(response);
                if (object.getIntValue("State") == 0) {
                    PictureTypeBeanData pictureTypeBeanData = JSONObject.parseObject(object.toString(), PictureTypeBeanData.class);
                    pictureTypeBeanList.addAll(pictureTypeBeanData.getData());
                }
            }
        });
        request.execute(path,
                sharedPreferences.getString("DeviceId", ""),
                VISSConstants.VERSION,
                sharedPreferences.getString("userName", "") + ":" + sharedPreferences.getString("Token", ""));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("===", "requestCode -->" + requestCode + ",resultCode -->" + resultCode);
        ImageBean imageBean;
        // Request 1000 with result 1002 adds one local item per returned path. Request 17 saves
        // the returned bitmap to a file and adds it. The grid is notified in every case.
        if (requestCode == 1000 && resultCode == 1002) {
            List<String> paths = data.getStringArrayListExtra("paths");
            for (String path : paths) {
                imageBean = new ImageBean();
                imageBean.setFilePath(path);
                imageBeanList.add(imageBean);
            }
        }
        // 取消拍照时没有返回数据
        if (requestCode == 17 && data != null) {
            // 从意图中获取Bitmap数据
            Bitmap bitmap = data.getParcelableExtra("data");
            String filePath = BitmapTools.saveBitmap(bitmap);
            imageBean = new ImageBean();
            imageBean.setFilePath(filePath);
            imageBeanList.add(imageBean);
        }
        mGridViewAdapter.notifyDataSetChanged();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setImageType(PictureTypeBean pictureTypeBean, int postioin) {
        String name = pictureTypeBean.getName();
        imageBeanList.get(postioin).setPictureTypeName(name);
        imageBeanList.get(postioin).setPictureType(pictureTypeBean.getId());
        mGridViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void removeImage(int postion) {
        // Removing shifts later items down by one, and the adapter is then notified to redraw.
        imageBeanList.remove(postion);
        mGridViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_uploadimage) {
            /**
             * 执行上传图片操作
             *
             * 检测信息是否完整
             */
            for (ImageBean imageBean : imageBeanList) {
                // An item blocks the upload only when it has neither a server URL nor a type name.
                // For example, one new photo with no type shows the toast and sends nothing, while
                // stored images pass untyped.
                if ((imageBean.getFileUrl() == null || imageBean.getFileUrl().length() == 0)
                        && (imageBean.getPictureTypeName() == null || imageBean.getPictureTypeName().length() == 0)) {
                    Toast.makeText(activity, "请先设置图片类型", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            activity.sheetImgUpload("12", propertyType, imageBeanList, this);
        }
    }

    /**
     * Refetches from the stored URL, which replaces the whole list, local items included.
     */
    public void refreshData() {
        getImage(url);
    }
}
