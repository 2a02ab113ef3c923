/*
 * Activity holding several test request methods against VISS endpoints, each of which logs its
 * reply. init only sets the layout and opens the "set" preferences; it calls none of the request
 * methods. getData, getData2 and getData3 go through VissHttpGetRequest, passing the phone's
 * device id, the version, and "testuser:" plus the stored Token. getData4 and getData5 use
 * HttpUtils, setting headers by hand with a Base64 Basic credential, and shortCutPost uses
 * DefaultHttpClient directly. Each method reads sp, so init must have run first.
 */
package com.torretro.vissapp.test;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpGetRequest;
import com.galrotro.viss.androidapp.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.torretro.vissapp.activity.HomeActivity;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.javabean.GetAllAreasBean;
import com.torretro.vissapp.javabean.GetAllAreasBeanData;
import com.torretro.vissapp.javabean.GetOrganizationsBean;
import com.torretro.vissapp.javabean.GetOrganizationsBeanData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class GetAllAreasActivity extends BaseActivity {
	/**
	 * getData appends to this list and never clears it, so calling getData twice logs every area
	 * twice.
	 */
	private final List<GetAllAreasBeanData> list=new ArrayList<GetAllAreasBeanData>();
	/**
	 * getData2 logs whatever this list holds; no method here adds to it.
	 */
	private final List<GetOrganizationsBeanData> list2=new ArrayList<GetOrganizationsBeanData>();
	private SharedPreferences sp;
	@Override
	public void init() {
		setContentView(R.layout.commtest);
		sp=getSharedPreferences("set", Context.MODE_PRIVATE);
	}
	/**
	 * Runs synchronously on the calling thread and POSTs to SAVEBASEINFO with no body. The reply
	 * body is logged only on status 200; any other status is dropped without a log.
	 */
	public void shortCutPost(){
        //实例化客户端
        DefaultHttpClient client=new DefaultHttpClient();
        //实例化post方法
        org.apache.http.client.methods.HttpPost post=new org.apache.http.client.methods.HttpPost(VISSConstants.SAVEBASEINFO);
        //添加请求头
        post.addHeader("", "");
        try{
            HttpResponse response=client.execute(post);
            if(response.getStatusLine().getStatusCode()==200){
                String str= EntityUtils.toString(response.getEntity());
                Log.i("===", "return--string---"+str);
            }
        }
        catch(IllegalStateException e){
            e.printStackTrace();
        }
        catch(IOException e){
            e.printStackTrace();
        }
	}
	public void getData5(){
		RequestParams params = new RequestParams();
		// With no Token stored this encodes just "testuser:".
		String string=Base64Encode("testuser:"+sp.getString("Token", ""));
		params.setHeader("DeviceId",getDeviceID());
		params.setHeader("Authorization", "Basic "+string);
		// Here version goes in as a body parameter, whereas getData4 sends it as a header.
		params.addBodyParameter("version", "2");
		HttpUtils utils = new HttpUtils();
		// The organization id 10646 is appended directly to the GETORGANIZATIONS path.
		utils.send(HttpRequest.HttpMethod.GET, VISSConstants.GETORGANIZATIONS+"10646",
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						loger("get--success--"+responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						loger("get--error--"+error);
						loger("get--error--"+msg);
					}
				});
	}
	public void getData4(){
		RequestParams params = new RequestParams();
		params.addHeader("DeviceId", "000000000000000");
		params.addHeader("version", "2");
		params.addHeader("Authorization", "Basic "+Base64Encode("testuser:"+sp.getString("Token", "")));
		// Every field of the record is sent as a form body parameter with the value "3".
		params.addBodyParameter("Id", "3");
		params.addBodyParameter("Number", "3");
		params.addBodyParameter("Proposer", "3");
		params.addBodyParameter("AssessTotalPrice", "3");
		params.addBodyParameter("PropertyType", "3");
		params.addBodyParameter("Province", "3");
		params.addBodyParameter("City", "3");
		params.addBodyParameter("County", "3");
		params.addBodyParameter("DetailAddress", "3");
		params.addBodyParameter("FloorAcreage", "3");
		params.addBodyParameter("TimePoint", "3");
		params.addBodyParameter("CreateTime", "3");
		params.addBodyParameter("AdvisorOrganizeId", "3");
		params.addBodyParameter("AdvisorOrganizeName", "3");
		params.addBodyParameter("CreateUser", "3");
		params.addBodyParameter("CreateUserId", "3");
		params.addBodyParameter("CompanyId", "3");
		params.addBodyParameter("CompanyName", "3");
		params.addBodyParameter("StateType", "3");
		params.addBodyParameter("ProductId", "3");
		HttpUtils utils = new HttpUtils();
		// The send is asynchronous. The method returns at once, and only one of onSuccess or
		// onFailure logs the outcome later.
		utils.send(HttpRequest.HttpMethod.POST, VISSConstants.SAVEBASEINFO,
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						loger("responseInfo----"+responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						loger("error--"+error);
						loger("msg----"+msg);
					}
				});
		
	}
	public void getData3(){
		// The log id 16 is appended to the GETLOGS path. Here the credential is passed as plain
		// "testuser:Token" text, not Base64-encoded as in getData4 and getData5.
		new VissHttpGetRequest<HomeActivity>(GetAllAreasActivity.this, HomeActivity.class,new HttpListener() {
			@Override
			public void onHttpListener(String result) {
				loger("logs--"+result);
			}
		}).execute(VISSConstants.GETLOGS+"16",getDeviceID(),VISSConstants.VERSION,"testuser:"+sp.getString("Token", ""));
	}
	public void getData2(){
		new VissHttpGetRequest<HomeActivity>(GetAllAreasActivity.this, HomeActivity.class,new HttpListener() {
			@Override
			public void onHttpListener(String result) {
				loger("getorganizations---"+result);
				JSONObject jsonResult=JSONObject.parseObject(result);
				// The reply goes through a round trip: it is parsed to a JSONObject, serialized
				// back to text, then bound to the bean class.
				GetOrganizationsBean getOrganizationsBean=JSONObject.parseObject(jsonResult.toJSONString(),GetOrganizationsBean.class);
				loger("succ--"+getOrganizationsBean.getState());
				for(int i=0;i<list2.size();i++){
					loger(list2.get(i).getOrganizeFullName());
				}
			}
		}).execute(VISSConstants.GETORGANIZATIONS+"10646",getDeviceID(),VISSConstants.VERSION,"testuser:"+sp.getString("Token", ""));
	}
	public void getData(){
		new VissHttpGetRequest<HomeActivity>(GetAllAreasActivity.this, HomeActivity.class,new HttpListener() {
			@Override
			public void onHttpListener(String result) {
				loger("test1--"+result);
				JSONObject jsonResult=JSONObject.parseObject(result);
				GetAllAreasBean getAllAreasBean=JSONObject.parseObject(jsonResult.toJSONString(),GetAllAreasBean.class);
				// If the reply has no Data array, getData() returns null and addAll throws inside
				// the listener.
				list.addAll(getAllAreasBean.getData());
				for(int i=0;i<list.size();i++){
					loger(list.get(i).getName());
				}
			}
		}).execute(VISSConstants.GETALLAREAS,getDeviceID(),VISSConstants.VERSION,"testuser:"+sp.getString("Token", ""));
	}
	/**
	 * 获得手机的deviceid
	 */
	public String getDeviceID(){
		// getDeviceId needs phone-state permission and can return null on devices without
		// telephony, which then becomes the DeviceId argument.
		TelephonyManager telephonyManager=(TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}
	public static String Base64Encode(String text) {
		// getBytes uses the platform default charset. Base64.DEFAULT wraps long output and ends it
		// with a line break.
		return Base64.encodeToString(text.getBytes(), Base64.DEFAULT);
	}
}
