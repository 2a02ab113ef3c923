/*
 * Looks up the report file for one record and opens it outside the app. init reads the record id
 * and an attachment index from the intent. getSheet maps that index to a file type and requests
 * the record's files of that type. On success, the first file's URL goes to a VIEW intent for a
 * browsable app. An empty result gives a toast, and a nonzero State shows the server's Message.
 */
package com.torretro.vissapp.appraiser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpGetRequest;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.activity.HomeActivity;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.enums.AttachTypeEnum;
import com.torretro.vissapp.javabean.PDFBean;

public class PDFActivity extends BaseActivity {
	private SharedPreferences sp;
	private WebView webview;
	private VissHttpGetRequest<HomeActivity> get;
	private final String URL = "http://docs.google.com/gviewembedded=true&url=";
	private String Id, attachType;
	private int defaultAttachment;

	@Override
	public void init() {
		setContentView(R.layout.activity_pdf);
		sp = getSharedPreferences("set", Context.MODE_PRIVATE);

		if(getIntent()!=null){
			Id = getIntent().getStringExtra("Id");
			// Defaults to 0 when the extra is absent, so the type for index 0 is requested.
			defaultAttachment = getIntent().getIntExtra("defaultAttachment",0);
		}

		// The web view id is taken from the vissapi library's R class, not from the app's own.
		webview = (WebView) findViewById(com.galrotro.android.vissapi.R.id.webview);
		getSheet();
	}

	public void pdf(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}

	public void getSheet() {
		// Worked out on each call, so the query always uses the current defaultAttachment.
		attachType = AttachTypeEnum.typeByIndex(defaultAttachment).getType();

		get = new VissHttpGetRequest<HomeActivity>(this, HomeActivity.class, new HttpListener() {
			@Override
			public void onHttpListener(
					String requestResult) {
				loger("----pdf----" + requestResult);
				JSONObject jo = JSONObject.parseObject(requestResult);
				int i = jo.getIntValue("State");
				if (i == 0) {
					PDFBean bean = JSONObject.parseObject(requestResult, PDFBean.class);

					JSONArray json = jo.getJSONArray("Data");
					if (json.size() == 0) {
						toast("暂无报告");
					} else {
						// Only the first entry of Data is used, even when several files come back.
						String urlReport = json.getJSONObject(0).getString("FileUrl");
						Log.i("===","url--" + urlReport);
						// The VIEW action with the BROWSABLE category lets the system choose an
						// app that can open the link.
						Intent browseIntent = new Intent("android.intent.action.VIEW", Uri.parse(urlReport)).addCategory("android.intent.category.BROWSABLE");
						startActivity(browseIntent);
					}

				}else{
					toast(jo.getString("Message"));
				}
			}
		});
		// The query is the path with the record id, then "&fileType=" and the type. The other
		// arguments are the device id, the API version and "userName:Token" from preferences.
		get.execute(VISSConstants.GETFILESBYTYPE + Id + "&fileType=" + attachType,
				sp.getString("DeviceId", ""), VISSConstants.VERSION, sp.getString("userName", "") + ":" + sp.getString("Token", ""));
	}

	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads each clicked link in the same web view; returning true marks the link as
			// handled here.
			view.loadUrl(url);
			return true;
		}
	}

}
