/*
 * AsyncTask that POSTs a JSON body to the URL given as the first execute argument, with DeviceId
 * and version headers taken from the map. On the UI thread it hands the reply text to an
 * HttpListener. When a context is supplied, a progress dialog is shown in onPreExecute and
 * dismissed in onPostExecute. Any exception in the background step yields null, and a null result
 * skips the listener.
 */
package com.torretro.vissapp.test;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpPost extends AsyncTask<String, Void, String> {
	private JSONObject json;
	private Context context;
	/**
	 * The constructor replaces this map with the caller's. If that is null, map.get throws, the
	 * general catch handles it, and the task returns null.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	private HttpListener listener;
	private ProgressDialog dialog;

	public HttpPost(Context context, JSONObject json,
			Map<String, String> map, HttpListener listener) {
		super();
		this.context = context;
		this.listener = listener;
		this.map = map;
		this.json = json;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (context != null) {
			dialog = new ProgressDialog(context);
			dialog.setMessage("加载中...");
			dialog.setIndeterminate(false);
			dialog.show();
		}
	}
	@Override
	protected String doInBackground(String... params) {
		String result = "";
		HttpURLConnection connection = null;
		PrintWriter writer = null;
		BufferedReader in=null;
		try {
			// Only params[0] is read; any further execute arguments are ignored.
			URL url = new URL(params[0]);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("connection", "Keep-Alive");
			connection.setRequestProperty("Charsert", "UTF-8");
			connection.setRequestProperty("Content-Type", "application/json");
			connection.addRequestProperty("DeviceId", map.get("DeviceId"));
			connection.addRequestProperty("version", map.get("version"));
			// Connect and each read may take up to 5000 ms. A timeout is an IOException, so the
			// task returns null.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setDoInput(true);
			writer = new PrintWriter(connection.getOutputStream());
			// print writes json.toString(), i.e. the JSON text, encoded in the platform default
			// charset.
			writer.print(json);
			writer.flush();
			in = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				// readLine strips line breaks, so a reply "a\nb" comes back as "ab".
				result += line;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}
		return result;
	}
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The non-short-circuit & still needs both to hold: the listener is called only when one
		// exists and the request succeeded.
		if (listener != null & result != null) {
			listener.onHttpListener(result);
		}
		// The dialog exists exactly when context is non-null, because onPreExecute creates it
		// under the same test.
		if (context != null) {
			dialog.dismiss();
		}
	}
	/**
	 * Base64编码
	 */
	public static String Base64Encode(String text) {
		return Base64.encodeToString(text.getBytes(), Base64.DEFAULT);
	}
}
