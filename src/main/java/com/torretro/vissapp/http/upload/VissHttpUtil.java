/*
 * Sends GET and POST requests that carry the device id, client version and a userName:Token
 * credential, all read from the set shared preferences. The GET overloads first load these values
 * into static fields and pass them positionally to execute, while the POST overloads build a
 * header map instead. Every request is given HomeActivity.class and the caller's listener, which
 * receives the result.
 */
package com.torretro.vissapp.http.upload;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpGetRequest;
import com.galrotro.android.vissapi.VissHttpPostRequest;
import com.torretro.vissapp.activity.HomeActivity;

import java.util.HashMap;
import java.util.Map;

public class VissHttpUtil {
	/**
	 * These fields are shared by all GET calls and overwritten by each getWith, so they hold
	 * whichever preferences were read last.
	 */
	private static String deviceId;
	private static String userName;
	private static String Token;
	private static SharedPreferences sp;

	/**
	 * Missing preferences read as empty strings, so with no stored login the credential is just a
	 * colon.
	 */
	private static void getWith(Context context) {
		sp = context.getSharedPreferences("set", 0);
		deviceId = sp.getString("DeviceId", "");
		userName = sp.getString("userName", "");
		Token = sp.getString("Token", "");
	}

	/**
	 * Vissg接口--get请求(带提示框)
	 * 
	 * @param async
	 *            是否异步
	 * @param context
	 *            上下文
	 * @param url
	 *            请求url
	 * @param listener
	 *            接口回调
	 */
	public static void get(boolean async, Context context, String url, HttpListener listener) {
		getWith(context);

		VissHttpGetRequest<?> request = new VissHttpGetRequest(context, async, HomeActivity.class, listener);
		// The arguments go in this order: url, device id, version, then the credential. For
		// example, userName u1 and Token t9 give u1:t9.
		request.execute(url, deviceId, VISSConstants.VERSION, userName + ":" + Token);
	}

	/**
	 * Vissg接口--get请求(默认异步,不带提示框)
	 * 
	 * @param context
	 * @param url
	 * @param listener
	 */
	public static void get(Context context, String url, HttpListener listener) {
		getWith(context);

		VissHttpGetRequest<?> request = new VissHttpGetRequest(context, HomeActivity.class, listener);
		request.execute(url, deviceId, VISSConstants.VERSION, userName + ":" + Token);
	}

	/**
	 * Vissg接口--get请求(提示框默认异步,但是可以由把控选择)
	 * 
	 * @param context
	 * @param url
	 * @param listener
	 * @param isAsy
	 *            是否异步
	 */
	public static void get(Context context, String url, HttpListener listener, boolean isAsy) {
		getWith(context);

		VissHttpGetRequest<?> task = new VissHttpGetRequest(context, HomeActivity.class, listener, isAsy);
		task.execute(url, deviceId, VISSConstants.VERSION, userName + ":" + Token);
	}

	/**
	 * Builds a fresh header map on each call, with DeviceId, version and Authorization keys. It
	 * also reassigns the shared sp field but leaves the GET fields untouched.
	 */
	private static Map<String, String> postWith(Context context) {
		Map<String, String> header = new HashMap<String, String>();
		sp = context.getSharedPreferences("set", 0);
		header.put("DeviceId", sp.getString("DeviceId", ""));
		header.put("version", VISSConstants.VERSION);
		header.put("Authorization", sp.getString("userName", "") + ":" + sp.getString("Token", ""));
		return header;
	}

	/**
	 * Vissg接口--post请求(默认异步,不带提示框)
	 * 
	 * @param context
	 * @param url
	 * @param body
	 * @param listener
	 */
	public static void post(Context context, String url, JSONObject body, HttpListener listener) {

		VissHttpPostRequest<?> request = new VissHttpPostRequest(context, body, postWith(context), HomeActivity.class,
				listener);
		request.execute(url);
	}

	/***
	 * Vissg接口--post请求(带提示框)
	 * 
	 * @param context
	 * @param url
	 * @param body
	 * @param listener
	 * @param async
	 *            是否异步
	 */
	public static void post(boolean async, Context context, String url, JSONObject body, HttpListener listener) {
		VissHttpPostRequest<?> task = new VissHttpPostRequest(async, context, body, postWith(context), HomeActivity.class,
				listener);
		task.execute(url);
	}

}
