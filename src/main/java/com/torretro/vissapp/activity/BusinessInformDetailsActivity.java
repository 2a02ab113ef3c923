/*
 * Shows one notification's content, name, sender, receiver and send time, fetched by the Id extra
 * that the list screen passes in. init checks the network first, then the Id, and only then calls
 * ReadNotify. ReadNotify builds a GET request and fills the five text views from the reply's Data
 * object or toasts its error. details handles the back and home buttons.
 */
package com.torretro.vissapp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpGetRequest;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.util.VissUtils;

/**
 * 接收消息
 * 
 */
public class BusinessInformDetailsActivity extends BaseActivity {

	private TextView tv_content;
	private TextView tv_name;
	private TextView tv_send;
	private TextView tv_receiver;
	private TextView tv_date;
	private SharedPreferences sp;
	private VissHttpGetRequest<HomeActivity> get;

	@Override
	public void init() {
		setContentView(R.layout.activity_business_inform_details);
		sp = getSharedPreferences("set", MODE_PRIVATE);

		tv_content = (TextView) findViewById(com.luck.picture.lib.R.id.tv_content);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_send = (TextView) findViewById(R.id.tv_send);
		tv_receiver = (TextView) findViewById(R.id.tv_receiver);
		tv_date = (TextView) findViewById(R.id.tv_date);
		
		if (!VissUtils.isNetworkConnected(this)) {
			Toast.makeText(this, "网络异常，请检查网络连接", 0).show();
		} else if(getIntent().getStringExtra("Id") != null){
			ReadNotify(getIntent().getStringExtra("Id"));
		} else {
			toast("获取单据失败");
		}
	}

	public void details(View view) {
		int id = view.getId();
		if (id == R.id.back) {
			finish();
		} else if (id == R.id.btn_assess) {
			Intent intent = new Intent(BusinessInformDetailsActivity.this,
					HomeActivity.class);
			// CLEAR_TOP returns to an existing HomeActivity and closes the screens above it,
			// passing msg 200 along.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("msg", 200);
			startActivity(intent);
		}
	}

	public void ReadNotify(String id) {
		get = new VissHttpGetRequest<HomeActivity>(BusinessInformDetailsActivity.this,
				HomeActivity.class, new HttpListener() {
					@Override
					public void onHttpListener(String result) {
						loger("message-read-one-" + result);
						JSONObject jobj = JSONObject.parseObject(result);
						// Success is State 0, and the fields are then read from Data; on failure,
						// Data.Error is preferred over Message.
						if (jobj.getIntValue("State") == 0) {
							JSONObject data = jobj.getJSONObject("Data");
							tv_content.setText(data.getString("Content"));
							tv_name.setText(data.getString("Name"));
							tv_receiver.setText(data.getString("Receiver"));
							tv_send.setText(data.getString("Sender"));
							tv_date.setText(data.getString("SendTime"));
							
						} else {
							JSONObject data2 = jobj.getJSONObject("Data");
							if(data2 != null){
								toast(data2.getString("Error"));
							} else {
								toast(jobj.getString("Message"));
							}
						}
					}
				});

		// The Id is appended to the READNOTIFY path, followed by the device id, the version and a
		// "userName:Token" string; the stored values come from the set preferences and are empty
		// when unset.
		get.execute(VISSConstants.READNOTIFY + id,
				sp.getString("DeviceId", ""), VISSConstants.VERSION,
				sp.getString("userName", "")
						+ ":" + sp.getString("Token", ""));
	}

}
