/*
 * Activity that, on init, opens the "set" preferences and posts one attachment request through
 * VissHttpPostRequest to SAVEATTACHEMENT, then logs the reply and reads its State. getData2 builds
 * a similar request to SAVEORGANIZATIONS, but init does not call it. Both send a header map
 * holding DeviceId, version and "testuser:Token", with missing preferences read as "".
 */
package com.torretro.vissapp.test;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpPostRequest;
import com.torretro.vissapp.activity.HomeActivity;
import com.torretro.vissapp.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class SaveAttachement extends BaseActivity{
	private SharedPreferences sp;
	@Override
	public void init() {
		// sp must be assigned before getData runs, because getData reads DeviceId and Token from
		// it.
		sp=getSharedPreferences("set", Context.MODE_PRIVATE);
		getData();
	}
	public void getData2(){
		JSONObject jsonobj_send = new JSONObject();
		jsonobj_send.put("Number","X000215000051");
		// Both organization fields are sent as empty strings.
		jsonobj_send.put("CaadOrganizations", "");
		jsonobj_send.put("OtherOrganizations", "");
		Map<String, String> map_send = new HashMap<String, String>();
		map_send.put("DeviceId", sp.getString("DeviceId", ""));
		map_send.put("version", VISSConstants.VERSION);
		map_send.put("Authorization", "testuser:"
				+ sp.getString("Token", ""));
		new VissHttpPostRequest<HomeActivity>(SaveAttachement.this,jsonobj_send, map_send,HomeActivity.class,
				new HttpListener() {
					@Override
					public void onHttpListener(String result) {
						Log.i("===","organi---"+result);
						// parseObject fails on a reply that is not JSON, so this line assumes the
						// server always answers with a JSON object.
						JSONObject jsonResult=JSONObject.parseObject(result);
						int statu=jsonResult.getIntValue("State");
				}
		}).execute(VISSConstants.SAVEORGANIZATIONS);
	}
	public void getData(){
		JSONObject jsonobj_send = new JSONObject();
		jsonobj_send.put("Number","X000215000064");
		Map<String, String> map_send = new HashMap<String, String>();
		map_send.put("DeviceId", sp.getString("DeviceId", ""));
		map_send.put("version", VISSConstants.VERSION);
		map_send.put("Authorization", "testuser:"
				+ sp.getString("Token", ""));
		new VissHttpPostRequest<HomeActivity>(SaveAttachement.this,jsonobj_send, map_send,HomeActivity.class,
				new HttpListener() {
					@Override
					public void onHttpListener(String result) {
						Log.i("===","annex---"+result);
						JSONObject jsonResult=JSONObject.parseObject(result);
						int statu=jsonResult.getIntValue("State");

				}
		}).execute(VISSConstants.SAVEATTACHEMENT);
	}
}
