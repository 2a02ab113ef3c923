/*
 * Runs one HTTP GET off the main thread and hands the reply string to an HttpListener.
 * onPreExecute may show a progress dialog. doInBackground rewrites the URL through
 * VISSConstants.host(), adds headers from the extra params, unwraps gzip or deflate bodies and
 * returns the text or VISSConstants.FAILED. onPostExecute replaces non-JSON text with FAILED and
 * dispatches it, except that a reply with State 1 and ErrorCode 12002 raises an alert that can
 * open the activity class cla instead. The dialog is dismissed on every exit of onPostExecute and
 * in onCancelled.
 */
package com.galrotro.android.vissapi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

public class VissHttpGetRequest<T> extends AsyncTask<String, Void, String> {

	private final HttpListener listener;
	private Context context;
	/**
	 * Selects the header mode: null reads headers from a 4-element params array,
	 * "CommunityListAdapter" from a 6-element one, and any other value adds no extra headers.
	 */
	private String from = null;
	private boolean refresh = false;
	/**
	 * Defaults to true; the dialog is shown only while this is true, refresh is false and context
	 * is non-null.
	 */
	private boolean noDispalyProgressDialog = true;
	public ProgressDialog dialog;
	/**
	 * Activity class started when the user confirms the ErrorCode 12002 alert.
	 */
	private Class<?> cla;

	public VissHttpGetRequest(Context context, Class<?> cla, String from, HttpListener listener) {
		this.context = context;
		this.cla = cla;
		this.from = from;
		this.listener = listener;
	}

	public VissHttpGetRequest(Context context, Class<?> cla, HttpListener listener) {
		this.context = context;
		this.cla = cla;
		this.listener = listener;

	}

	public VissHttpGetRequest(Context context, boolean refresh, Class<?> cla, HttpListener listener) {
		this.context = context;
		this.listener = listener;
		this.refresh = refresh;
		this.cla = cla;

	}

	public VissHttpGetRequest(Context context, Class<?> cla, HttpListener listener, boolean noDispalyProgressDialog) {
		this.context = context;
		this.cla = cla;
		this.listener = listener;
		this.noDispalyProgressDialog = noDispalyProgressDialog;

	}

	/**
	 * Without a context, no progress dialog is shown.
	 */
	public VissHttpGetRequest(HttpListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		if (context != null && !refresh && noDispalyProgressDialog) {
			dialog = new ProgressDialog(context);
			dialog.setMessage("加载中...");
			dialog.setCanceledOnTouchOutside(false);
			if (context != null)
				dialog.show();
			dialog.show();
		}
	}
	
	@Override
	protected String doInBackground(String... params) {
		HttpURLConnection conn = null;
		try {
			// params[0] is the URL; routing it through host() lets a host switch made after class
			// loading take effect.
			URL url = new URL(VISSConstants.host(params[0]));
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setRequestMethod("GET");
			conn.addRequestProperty("Accept",
					"Accept text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			conn.addRequestProperty("Accept-Encoding", "gzip, deflate");
			conn.addRequestProperty("Accept-Language", "zh-cn,zh;q=0.5");
			conn.addRequestProperty("Connection", "keep-alive");
			// params[1] to params[3] become DeviceId, version and a Basic Authorization header.
			// Each null entry is skipped, and a params array of another length adds none of them.
			if (from != null) {
				if (from.equals("CommunityListAdapter")) {
					if(params.length == 6){
						if (params[1] != null) {
							conn.addRequestProperty("DeviceId", params[1]);
						}
						if (params[2] != null) {
							conn.addRequestProperty("version", params[2]);
						}
						if (params[3] != null) {
							// For example, Base64Encode("a:b") yields "YTpi", so the header reads
							// "Basic YTpi".
							conn.addRequestProperty("Authorization", "Basic " + Base64Encode(params[3]));
						}
					}
				}
			} else {
				if(params.length == 4){
			if (params[1] != null) {
				conn.addRequestProperty("DeviceId", params[1]);
			}
			if (params[2] != null) {
				conn.addRequestProperty("version", params[2]);
			}
			if (params[3] != null) {
				conn.addRequestProperty("Authorization", "Basic " + Base64Encode(params[3]));
			}
				}}

			int stateCode = conn.getResponseCode();
			if (stateCode == 200) {
				InputStream inputStream = conn.getInputStream();
				// Accept-Encoding is set by hand above, so the stream is unwrapped here according
				// to Content-Encoding; any other encoding is read as is.
				if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
					inputStream = new GZIPInputStream(inputStream);
				} else if ("deflate".equalsIgnoreCase(conn.getContentEncoding())) {
					inputStream = new InflaterInputStream(inputStream);
				}
				String html = inputStream2String(inputStream);
				Log.i("***", html);
				// A task cancelled during the read returns null rather than the body.
				if (isCancelled()) {
					return null;
				} else {
					return html;
				}
			} else {
				Log.i("===", "conn--statecode--" + stateCode);
				// Any non-200 status, like any exception below, becomes FAILED, so the listener
				// still receives a parseable reply.
				return VISSConstants.FAILED;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (dialog!= null) {
				dialog.dismiss();
			}
			return VISSConstants.FAILED;

		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		try {
			if (listener != null && result != null) {
				Log.i("result", result);
				// Trace: FAILED parses to State -1, which is not 1, so it reaches the listener
				// through the outer else.
				result = jsonOrFailed(result);
				JSONObject jo = JSONObject.parseObject(result);
				if (jo.getIntValue("State") == 1) {
					JSONObject joData = jo.getJSONObject("Data");
					// Only State 1 combined with ErrorCode 12002 is intercepted; the alert text
					// comes from Message when Data is absent, and from Data.Error otherwise.
					if (jo.getIntValue("ErrorCode") == 12002) {
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						String message = "";
						if (joData == null) {
							message = jo.getString("Message");
						} else {
							message = joData.getString("Error");
						}
						builder.setMessage(message);
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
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
						if (dialog != null) {
							dialog.dismiss();
						}
						// Returning here keeps this reply from the listener.
						return;
					} else {
						listener.onHttpListener(result);
					}
				} else {
					listener.onHttpListener(result);
				}
			}
			if (dialog != null) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			// Parse or dialog errors end here, and the listener gets no call.
			e.printStackTrace();
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	}

	@Override
	protected void onCancelled() {
		if (context != null && dialog != null){
			dialog.dismiss();
		}
	}

	/**
	 * The reply, or the failure marker where the reply is no JSON object (a network's sign-in
	 * page, say), so that the listener learns the request failed.
	 */
	static String jsonOrFailed(String result) {
		try {
			// Only JSONException is caught; other runtime failures propagate to the catch in
			// onPostExecute.
			if (JSONObject.parseObject(result) != null) {
				return result;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return VISSConstants.FAILED;
	}

	/**
	 * 将InputStream转换成string
	 */
	public static String inputStream3String(InputStream in) throws IOException {
		// Reads byte by byte and decodes with the platform default charset, unlike the explicit
		// UTF-8 in inputStream2String.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int i = -1;
		while ((i = in.read()) != -1) {
			out.write(i);
		}
		return out.toString();
	}

	/**
	 * 将InputStream转换成String
	 */
	public String inputStream2String(InputStream in) throws IOException {
		// Decodes as UTF-8 in 1024-char chunks and closes both the stream and its reader.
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
		// getBytes() uses the default charset; NO_WRAP keeps the result on one line, as a header
		// value needs.
		byte[] encode = str.getBytes();
		return Base64.encodeToString(encode, Base64.NO_WRAP);

	}
	/**
	 * 将url最后一段中的文件名进行UTF-8编码
	 */
	public static String getEncodeUrl(String url) {
		if ("".equals(url)) {
			return "";
		}
		// Example: for "x/y/a b.png" the segment between the last '/' and the later '.' is "a b",
		// which encodes to "a+b" and gives "x/y/a+b.png". With no dot after the last slash, the
		// segment runs to the end of the URL.
		if (url.contains("/")) {
			String tempString = url.substring(url.lastIndexOf("/") + 1,
					url.lastIndexOf(".") > url.lastIndexOf("/") ? url.lastIndexOf(".") : url.length());
			try {
				String zhcn = URLEncoder.encode(tempString, "UTF-8");
				// String.replace swaps every occurrence, so identical text earlier in the URL is
				// encoded too.
				zhcn = url.replace(tempString, zhcn);
				return zhcn;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// Reached for a URL with no '/', or when UTF-8 is unsupported.
		return null;
	}
}
