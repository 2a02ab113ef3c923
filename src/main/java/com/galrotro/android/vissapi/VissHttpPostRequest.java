/*
 * Sends a JSON body by POST on a background thread and delivers the reply text to a listener on
 * the UI thread. onPreExecute may show a progress dialog. doInBackground writes the body with the
 * given headers and returns the reply on status 200, or VISSConstants.FAILED otherwise.
 * onPostExecute closes the dialog, passes the text through VissHttpGetRequest.jsonOrFailed and
 * parses it, then either offers a re-login dialog or hands the text to the listener. The dialog
 * field links onPreExecute, onPostExecute and onCancelled.
 */
package com.galrotro.android.vissapi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * POST twin of VissHttpGetRequest: sends body as JSON to params[0] with the given headers and hands
 * the reply to the listener the same way. The type parameter is not used; cla is the screen the
 * re-login dialog starts.
 */
public class VissHttpPostRequest<T> extends AsyncTask<String, Void, String> {

	/**
	 * When null, the reply is read but nobody receives it.
	 */
	private final HttpListener listener;
	private Context context;
	private JSONObject body;
	private Map<String, ?> headers;
	private boolean refresh = false;
	/**
	 * Stays null unless onPreExecute showed a dialog, which is why every dismiss checks it first.
	 */
	public ProgressDialog dialog;
	/**
	 * Activity started by the re-login dialog's positive button.
	 */
	private Class<?> cla;

	public VissHttpPostRequest(Context context, JSONObject body, Map<String, ?> headers, Class<?> cla,
			HttpListener listener) {
		this.context = context;
		this.body = body;
		this.headers = headers;
		this.cla = cla;
		this.listener = listener;
	}

	/**
	 * Without a context no progress dialog and no re-login dialog is shown.
	 */
	public VissHttpPostRequest(JSONObject body, Map<String, ?> headers, Class<?> cla, HttpListener listener) {
		this.body = body;
		this.headers = headers;
		this.cla = cla;
		this.listener = listener;
	}

	/**
	 * refresh true (pull to refresh) shows no progress dialog.
	 */
	public VissHttpPostRequest(boolean refresh, Context context, JSONObject body, Map<String, ?> headers,
			Class<?> cla, HttpListener listener) {
		this.refresh = refresh;
		this.context = context;
		this.body = body;
		this.headers = headers;
		this.cla = cla;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		// The constructor without a context leaves context null, so no dialog is shown.
		if (context != null && !refresh) {
			dialog = new ProgressDialog(context);
			dialog.setMessage("加载中...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	@Override
	protected String doInBackground(String... params) {
		HttpURLConnection conn = null;
		try {
			// Only params[0] is read; it is resolved through VISSConstants.host before the URL is
			// built.
			URL url = new URL(VISSConstants.host(params[0]));
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.addRequestProperty("Content-Type", "application/json; charset=utf-8");
			conn.addRequestProperty("Connection", "keep-alive");
			if (headers != null) {
				for (Map.Entry<String, ?> entry : headers.entrySet()) {
					// Entries with a null key or value are skipped, so a null is never sent as the
					// text "null".
					if (entry.getKey() == null || entry.getValue() == null) {
						continue;
					}
					// Non-string values go as their String.valueOf text, for example the number 5
					// becomes "5".
					String value = String.valueOf(entry.getValue());
					if (entry.getKey().equals("Authorization")) {
						// "userName:Token" goes as Basic credentials
						value = "Basic " + Base64Encode(value);
					}
					conn.addRequestProperty(entry.getKey(), value);
				}
			}
			// A null body sends zero bytes; otherwise the JSON text goes out as UTF-8.
			byte[] data = (body == null ? "" : body.toJSONString()).getBytes("utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.flush();
			out.close();

			// Only 200 counts as success; a 201 or 204 reply also returns FAILED.
			int stateCode = conn.getResponseCode();
			if (stateCode == 200) {
				String html = inputStream2String(conn.getInputStream());
				Log.i("***", html);
				// A task cancelled during the read returns null, and onPostExecute ignores null
				// results.
				if (isCancelled()) {
					return null;
				} else {
					return html;
				}
			} else {
				Log.i("===", "conn--statecode--" + stateCode);
				return VISSConstants.FAILED;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, such as a timeout or bad URL, gives the same FAILED as a non-200
			// status, so the listener cannot tell the two apart.
			return VISSConstants.FAILED;
		} finally {
			// Runs on every path, including after an exception.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The dialog is closed before the listener or the re-login dialog runs.
		if (dialog != null) {
			dialog.dismiss();
		}
		try {
			if (listener != null && result != null) {
				Log.i("result", result);
				// The listener receives this processed text, not the raw reply.
				result = VissHttpGetRequest.jsonOrFailed(result);
				JSONObject jo = JSONObject.parseObject(result);
				// The re-login dialog needs State 1, ErrorCode 12002 and a context. Without a
				// context, such a reply goes to the listener like any other reply.
				if (jo.getIntValue("State") == 1 && jo.getIntValue("ErrorCode") == 12002 && context != null) {
					// 登录失效: offer to log in again
					JSONObject joData = jo.getJSONObject("Data");
					String message;
					// The text comes from Data.Error when Data exists, else from the top-level
					// Message.
					if (joData == null) {
						message = jo.getString("Message");
					} else {
						message = joData.getString("Error");
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage(message);
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// CLEAR_TOP together with the extra "loginout" = 100 tells the target
							// screen it was opened by an expired login.
							Intent intent = new Intent(context, cla);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("loginout", 100);
							context.startActivity(intent);
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				} else {
					listener.onHttpListener(result);
				}
			}
		} catch (Exception e) {
			// Parse or dialog errors are only printed; if one happens before the listener call,
			// the listener gets nothing.
			e.printStackTrace();
		}
	}

	@Override
	protected void onCancelled() {
		// Closes a dialog that is still showing, because onPostExecute does not run after a
		// cancel.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * 将InputStream转换成String
	 */
	public String inputStream2String(InputStream in) throws IOException {
		// Decodes UTF-8 in chunks of up to 1024 chars and closes both the stream and the reader at
		// the end.
		InputStreamReader isReader = new InputStreamReader(in, "utf-8");
		StringBuffer out = new StringBuffer();
		char[] buffer = new char[1024];
		int len = -1;
		while ((len = isReader.read(buffer)) != -1) {
			out.append(new String(buffer, 0, len));
		}
		in.close();
		isReader.close();
		return out.toString();
	}

	/**
	 * 将字符串进行base64编码
	 */
	public static String Base64Encode(String str) {
		// Delegates to VissHttpGetRequest so both request types encode Authorization the same way.
		return VissHttpGetRequest.Base64Encode(str);
	}
}
