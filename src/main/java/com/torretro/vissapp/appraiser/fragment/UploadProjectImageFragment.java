/*
 * Shows and edits the image list for one record inside UploadImageActivity, which it casts its
 * host to. onCreateView runs initData first to read the fragment arguments and send GET requests
 * for the images and the picture types. It then runs init to bind a GridViewAdapter to the two
 * shared lists. Images from the picker or camera arrive in onActivityResult, and the adapter
 * changes their type or removes them through the IUploadImage callbacks. The upload itself is
 * handed to the activity, and tapping an existing image returns its URL to the caller.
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

public class UploadProjectImageFragment extends Fragment implements View.OnClickListener,
AdapterView.OnItemClickListener,IUploadImage
{
	private GridView mGridView;
	private GridViewAdapter mAdapter;
	private TextView mTextView_UploadImage;
	private UploadImageActivity activity = null;
	private final List<ImageBean> imageBeanList = new ArrayList<ImageBean>();
	private final List<PictureTypeBean> pictureTypeBeanList = new ArrayList<PictureTypeBean>();
	private SharedPreferences sp = null;
	private String id="",imgId="",propertyType = "",url="";
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.upload_project_image, null);
		// 初始化
		initData();
		// 初始化组件
		init(view);
		return view;
	}



	private void init(View view)
	{
		mGridView = (GridView) view.findViewById(R.id.gridview_project_image);
		// The upload button is looked up in the activity's layout, not the fragment's, and gets
		// this listener only if the fragment is visible when its view is created.
		mTextView_UploadImage = (TextView) activity.findViewById(R.id.tv_uploadimage);
		if (!isHidden()) mTextView_UploadImage.setOnClickListener(this);
		// The adapter is given these same list objects, so any later change to them appears once
		// notifyDataSetChanged runs.
		mAdapter = new GridViewAdapter(imageBeanList,"10",propertyType,activity,pictureTypeBeanList,this);
		mGridView.setAdapter(mAdapter);
		Log.d("===","project setAdapter success");
		mGridView.setOnItemClickListener(this);

	}

	public void onClick(View v)
	{
		switch (v.getId())
		{

		
		case R.id.tv_uploadimage:

			// every new image (no file url yet) needs a picture type before upload
			for (ImageBean imageBean:imageBeanList){
				if ((imageBean.getFileUrl() == null||imageBean.getFileUrl().length() == 0)&&
						(imageBean.getPictureTypeName() == null||imageBean.getPictureTypeName().length() == 0)){
					Toast.makeText(activity, "请先设置图片类型", Toast.LENGTH_SHORT).show();
					return;
				}
			}

			// Upload is delegated to the activity, which gets this fragment as its IUploadImage
			// callback.
			activity.sheetImgUpload("10",propertyType,imageBeanList,this);

			break;
		}
	}

	private void initData()
	{

		// initData must run before init, which needs activity and propertyType.
		activity = (UploadImageActivity) getActivity();
		sp = activity.getSharedPreferences("set", Context.MODE_PRIVATE);
		id = getArguments().getString("Id");
		imgId = getArguments().getString("imgId");
		propertyType = getArguments().getString("propertyType");
		// The URL is kept in a field so refreshData can repeat the same request.
		url = VISSConstants.GETIMAGES +id+"?modelName=10";
		getImage(url);
		getPictureType();


	}

	public void getImage(String Url){
		if (!VissUtils.isNetworkConnected(activity)){
			Toast.makeText(activity, "无网络连接，请检查网络设置", Toast.LENGTH_SHORT).show();
			return;
		}
		// The execute arguments are the URL, the stored device id, the API version and a
		// "userName:Token" string built from preferences.
		new VissHttpGetRequest<String>(getActivity(), HomeActivity.class, new HttpListener() {
			@Override
			public void onHttpListener(String result) {
				JSONObject obj = JSONObject.parseObject(result);
				Log.d("===","project result-->"+obj);
				// A State of 0 replaces the whole list with the server's data, so a refresh does
				// not duplicate entries.
				if(obj.getIntValue("State")==0){
					imageBeanList.clear();
					ImageDataBean imageData = JSONObject.parseObject(result,ImageDataBean.class);
					imageBeanList.addAll(imageData.getData());
					mAdapter.notifyDataSetChanged();
				}else{	//获取图片失败
					// The toast text comes from Message if it is set, otherwise from Error inside
					// Data, which is parsed as a nested JSON string; e.g. Data "{\"Error\":\"x\"}"
					// shows x.
					String message = obj.getString("Message");
					if(message==null||message.length()==0){
						JSONObject object= JSONObject.parseObject(obj.getString("Data"));
						if (object != null) message = object.getString("Error");
					}
					Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
				}
			}
		}).execute(Url,sp.getString("DeviceId", ""),VISSConstants.VERSION,sp.getString("userName", "")+":"+sp.getString("Token", ""));
	}

	private void getPictureType() {

		if (!VissUtils.isNetworkConnected(activity)){
			Toast.makeText(activity, "无网络连接，请检查网络设置", Toast.LENGTH_SHORT).show();
			return;
		}

		// The type string and propertyType are sent as query values on the picture-types endpoint.
		String apiPictureTypes = VISSConstants.GETPICTURETYPES + "10" +"&propertyType="+propertyType;
		SharedPreferences sp = activity.getSharedPreferences("set",Context.MODE_PRIVATE);

		new VissHttpGetRequest<String>(new HttpListener() {
			@Override
			public void onHttpListener(String result) {
				JSONObject obj = JSONObject.parseObject(result);
				if(obj.getIntValue("State")==0){
					PictureTypeBeanData data = JSONObject.parseObject(obj.toString(), PictureTypeBeanData.class);
					// Types are appended without clearing, so each call adds to the list the
					// adapter already holds.
					pictureTypeBeanList.addAll(data.getData());
				}
			}
		}).execute(apiPictureTypes,sp.getString("DeviceId", ""),VISSConstants.VERSION,sp.getString("userName", "")+":"+sp.getString("Token", ""));

	}



	public void onItemClick(AdapterView<?> parent, View view, int pst, long rowId)
	{
		// position 0 is the "add image" cell
		if (pst == 0){
			activity.showAnnexPopwindow(this);
		}else {
			// Grid positions are shifted by one; e.g. pst 3 maps to imageBeanList index 2.
			ImageBean itemBean = imageBeanList.get(pst - 1);
			Intent intent = new Intent();
			intent.putExtra("url",itemBean.getFileUrl());
			intent.putExtra("imgId",imgId);
			// The caller receives result code 1001 with the chosen file URL and this fragment's
			// imgId, then the activity closes.
			activity.setResult(1001,intent);
			activity.finish();
		}


	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.d("===","requestCode -->"+requestCode+",resultCode -->"+resultCode);
		// 附件图片选择
        if (requestCode == 1000
        		&&resultCode==1002){
        	// Each picked path becomes an ImageBean with only a local path and no file URL, so it
        	// needs a type before upload.
        	ArrayList<String> pathList = data.getStringArrayListExtra("paths");
			for (String path:pathList){
				ImageBean imageBean = new ImageBean();
				imageBean.setFilePath(path);
				imageBeanList.add(imageBean);
			}
		}

		// photo taken with the camera
		if (requestCode == 17 && data != null){
			// The camera bitmap from the "data" extra is written to storage by BitmapTools, and
			// the returned path is stored.
			Bitmap bitmap = data.getParcelableExtra("data");
			String retStr = BitmapTools.saveBitmap(bitmap);
			ImageBean imageBean = new ImageBean();
			imageBean.setFilePath(retStr);
			imageBeanList.add(imageBean);
		}


		// The grid is refreshed for every request code, even when nothing was added.
		mAdapter.notifyDataSetChanged();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void setImageType(PictureTypeBean pictureTypeBean, int index) {
		String name = pictureTypeBean.getName();
		imageBeanList.get(index).setPictureTypeName(name);
		imageBeanList.get(index).setPictureType(pictureTypeBean.getId());
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void removeImage(int index) {
		// Removes by position, shifting later images down by one.
		imageBeanList.remove(index);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Re-fetches from the server, replacing local entries with the server's list on success.
	 */
	public void refreshData(){
		getImage(url);
	}
}
