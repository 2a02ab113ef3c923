/*
 * Lets the user gather building images for model "11" and upload them through the host
 * UploadImageActivity. On creation it loads existing images for the Id argument and the picture
 * types for propertyType, then shows them in a grid. Grid position 0 opens the host's attachment
 * popup, and images picked or taken come back through onActivityResult. Tapping an existing image
 * returns its URL and imgId to the host and closes it. The adapter edits types and removals
 * through the IUploadImage callbacks, and the activity-level upload button checks that every image
 * has a URL or a type before handing the list to sheetImgUpload.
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

public class UploadBuildingImageFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, IUploadImage {
    private TextView mTextView_UploadImage;
    private GridView mGridView;
    private GridViewAdapter mAdapter;
    private UploadImageActivity activity = null;
    /**
     * Shared with GridViewAdapter. It holds both images loaded from the server (with a file URL)
     * and local picks (with only a file path).
     */
    private final List<ImageBean> imageBeanList = new ArrayList<ImageBean>();
    /**
     * Picture types handed to the adapter for choosing; filled by getPictureType.
     */
    private final List<PictureTypeBean> pictureTypeBeanList = new ArrayList<PictureTypeBean>();
    private SharedPreferences sp = null;
    private String id = "";
    private String imgId = "";
    private String propertyType = "";
    /**
     * Image-list URL built in initData and reused by refreshData.
     */
    private String url = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.upload_building_image, null);
        // initData starts the requests before init creates mAdapter. The image callback calls
        // mAdapter.notifyDataSetChanged, so it depends on init having run by the time a response
        // is delivered.
        initData();
        init(view);
        return view;
    }

    private void init(View v) {
        mGridView = (GridView) v.findViewById(R.id.gridview_building_image);
        activity = (UploadImageActivity) getActivity();
        // The upload button belongs to the activity's layout, not this fragment's. Its listener is
        // set only while this fragment is not hidden.
        mTextView_UploadImage = (TextView) activity.findViewById(R.id.tv_uploadimage);
        if (!isHidden()) mTextView_UploadImage.setOnClickListener(this);
        mAdapter = new GridViewAdapter(imageBeanList, "11", propertyType, activity, pictureTypeBeanList, this);
        mGridView.setAdapter(mAdapter);
        Log.d("===", "building setAdapter success");
        mGridView.setOnItemClickListener(this);

    }

    private void initData() {
        activity = (UploadImageActivity) getActivity();
        sp = activity.getSharedPreferences("set", Context.MODE_PRIVATE);
        // Arguments must be present and carry Id, imgId and propertyType. The request URL becomes
        // GETIMAGES + id + "?modelName=11".
        id = getArguments().getString("Id");
        imgId = getArguments().getString("imgId");
        propertyType = getArguments().getString("propertyType");
        url = VISSConstants.GETIMAGES + id + "?modelName=11";
        getImage(url);
        getPictureType();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        // Position 0 is the add tile, so image rows map to imageBeanList at position - 1.
        if (position == 0) {
            activity.showAnnexPopwindow(this);
        } else {
            ImageBean bean = imageBeanList.get(position - 1);
            Intent it = new Intent();
            it.putExtra("url", bean.getFileUrl());
            it.putExtra("imgId", imgId);
            // Result code 1001 carries the chosen image's URL and the imgId argument back to
            // whoever started the host activity.
            activity.setResult(1001, it);
            activity.finish();
        }
    }

    public void getImage(String url) {
        if (!VissUtils.isNetworkConnected(activity)) {
            Toast.makeText(activity, "无网络连接，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        VissHttpGetRequest<String> residentialImage = new VissHttpGetRequest<String>(getActivity(),
                HomeActivity.class, new HttpListener() {
                    @Override
                    public void onHttpListener(String result) {
                        JSONObject json = JSONObject.parseObject(result);
                        Log.d("===", "building result-->" + json);
                        if (json.getIntValue("State") == 0) {
                            // The list is cleared before refilling, so refreshData replaces rather
                            // than duplicates. The whole response, not just Data, is parsed as
                            // ImageDataBean.
                            imageBeanList.clear();
                            ImageDataBean bean = JSONObject.parseObject(result, ImageDataBean.class);
                            imageBeanList.addAll(bean.getData());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(activity, json.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        residentialImage.execute(url, sp.getString("DeviceId", ""), VISSConstants.VERSION,
                sp.getString("userName", "") + ":" + sp.getString("Token", ""));
    }

    private void getPictureType() {
        if (!VissUtils.isNetworkConnected(activity)) {
            Toast.makeText(activity, "无网络连接，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        // Model "11" and propertyType are appended to the GETPICTURETYPES constant.
        String url = VISSConstants.GETPICTURETYPES + "11&propertyType=" + propertyType;
        SharedPreferences sp = activity.getSharedPreferences("set", Context.MODE_PRIVATE);
        VissHttpGetRequest<String> getPictureTypeBean = new VissHttpGetRequest<String>(new HttpListener() {
            @Override
            public void onHttpListener(String result) {
                JSONObject json = JSONObject.parseObject(result);
                if (json.getIntValue("State") == 0) {
                    PictureTypeBeanData data = JSONObject.parseObject(json.toString(), PictureTypeBeanData.class);
                    // Types are appended without clearing, and a non-zero State is dropped without
                    // any message.
                    pictureTypeBeanList.addAll(data.getData());
                }
            }
        });

        getPictureTypeBean.execute(url, sp.getString("DeviceId", ""), VISSConstants.VERSION,
                sp.getString("userName", "") + ":" + sp.getString("Token", ""));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("===", "requestCode -->" + requestCode + ",resultCode -->" + resultCode);
        // Request 1000 with result 1002 adds one image per returned path.
        if (requestCode == 1000 && resultCode == 1002) {
            List<String> list = data.getStringArrayListExtra("paths");
            for (String path : list) {
                ImageBean bean = new ImageBean();
                bean.setFilePath(path);
                imageBeanList.add(bean);
            }
        }
        // Request 17 saves the "data" bitmap to a file through BitmapTools.saveBitmap and adds
        // that path.
        if (requestCode == 17 && data != null) {
            Bitmap bitmap = data.getParcelableExtra("data");
            String path = BitmapTools.saveBitmap(bitmap);
            ImageBean bean = new ImageBean();
            bean.setFilePath(path);
            imageBeanList.add(bean);

        }
        // Notifies the adapter after every result, including ones that matched neither branch.
        mAdapter.notifyDataSetChanged();
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void setImageType(PictureTypeBean bean, int position) {
        String name = bean.getName();
        imageBeanList.get(position).setPictureTypeName(name);
        imageBeanList.get(position).setPictureType(bean.getId());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void removeImage(int position) {
        imageBeanList.remove(position);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_uploadimage) {
            // Each image needs a server URL or a type name. The first image lacking both stops the
            // upload with a toast, while an empty list goes straight to sheetImgUpload.
            for (ImageBean bean : imageBeanList) {
                if ((bean.getFileUrl() != null && bean.getFileUrl().length() != 0)
                        || (bean.getPictureTypeName() != null && bean.getPictureTypeName().length() != 0)) {
                    continue;
                }
                Toast.makeText(activity, "请先设置图片类型", Toast.LENGTH_SHORT).show();
                return;
            }
            activity.sheetImgUpload("11", propertyType, imageBeanList, this);
        }
    }

    /**
     * Reloads from the server with the URL built in initData, replacing the current list.
     */
    public void refreshData() {
        getImage(url);
    }
}
