/*
 * Shows a user's profile, which arrives as a JSON string in the "data" intent extra, and lets each
 * field be edited before it is posted back to the server. Text fields open ModifyActivity, sex and
 * area open their own pickers, and birthday uses a date dialog. Each result comes back through
 * onActivityResult under its own request code and is written both to the shared bean and to its
 * TextView. submit() builds a JSON body from the bean, adds headers read from the "set"
 * preferences, and finishes the screen once the reply reports State 0.
 */
package com.torretro.vissapp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpPostRequest;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.javabean.DetailsBean;
import com.torretro.vissapp.javabean.DetailsBeanData;
import com.torretro.vissapp.listener.VissDatePicker;
import com.torretro.vissapp.util.VissUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Information extends BaseActivity implements OnClickListener {

	private ImageView iv_back;
	private TextView tv_return;

	private TextView tv_submit;
	private LinearLayout ll_workunit,ll_birthday,ll_phone,ll_remark,ll_qq,ll_email,ll_tel,ll_sex,ll_location;
	/**
	 * Parsed profile that every edit writes into and that submit() serialises; it is only assigned
	 * when the intent carries a "data" extra.
	 */
	private DetailsBeanData bean;
	private SharedPreferences sp;
	@Override
	public void init() {
		// initview() must run before getData(), because getData() fills the TextViews it looks up.
		setContentView(R.layout.activity_information);
		initview();
		// Mode 0 is MODE_PRIVATE; this file supplies the DeviceId, userName and Token headers and
		// receives the saved fields after a successful submit.
		sp = getSharedPreferences("set", 0);
		getData();
		iv_back.setOnClickListener(this);
		tv_return.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
		ll_workunit.setOnClickListener(this);
		ll_birthday.setOnClickListener(this);
		ll_phone.setOnClickListener(this);
		ll_remark.setOnClickListener(this);
		ll_qq.setOnClickListener(this);
		ll_email.setOnClickListener(this);
		ll_tel.setOnClickListener(this);
		// Sex and location go through a separate listener because they launch their own picker
		// activities rather than ModifyActivity.
		ll_sex.setOnClickListener(mClickListener);
		ll_location.setOnClickListener(mClickListener);
	}
	/**
	 * Request codes 8 and 9 here match the cases in onActivityResult that read the "sex" int and
	 * the "value" string back.
	 */
	private final OnClickListener mClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent;

			switch (v.getId()) {

			case R.id.ll_location:
				intent = new Intent(Information.this, LocationActivity.class);
				intent.putExtra("name", "地址");
				intent.putExtra("value", bean.getArea());
				startActivityForResult(intent, 9);
				break;
			case R.id.ll_sex:
				intent = new Intent(Information.this, SexActivity.class);
				intent.putExtra("sex", bean.getSex());
				startActivityForResult(intent, 8);
				break;
			}
		}
	};
	private void initview() {
		
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_return = (TextView) findViewById(R.id.tv_return);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		
		tv_workunit = (TextView) findViewById(R.id.tv_workunit);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
		tv_qq = (TextView) findViewById(R.id.tv_qq);
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_tel = (TextView) findViewById(R.id.tv_tel);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_location = (TextView) findViewById(R.id.tv_location);
		ll_workunit = (LinearLayout) findViewById(R.id.ll_workunit);
		ll_birthday = (LinearLayout) findViewById(R.id.ll_birthday);
		ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
		ll_remark = (LinearLayout) findViewById(R.id.ll_remark);
		ll_qq = (LinearLayout) findViewById(R.id.ll_qq);
		ll_email = (LinearLayout) findViewById(R.id.ll_email);
		ll_tel = (LinearLayout) findViewById(R.id.ll_tel);
		ll_sex = (LinearLayout) findViewById(R.id.ll_sex);
		ll_location = (LinearLayout) findViewById(R.id.ll_location);

		

	}

	private TextView tv_workunit;
	private TextView tv_birthday;
	private TextView tv_phone;
	private TextView tv_remark;
	private TextView tv_qq;
	private TextView tv_email;
	private TextView tv_tel;
	private TextView tv_sex;
	private TextView tv_location;
	
	/**
	 * Birthday picked in this session, in epoch milliseconds; 0 means no date was picked or
	 * parsed, and submit() then sends the bean's original birthday.
	 */
	private long date=0;
	@Override
	public void onClick(View v) {
		Intent i;
		// Built on every click, but only the ModifyActivity cases use it; each passes a label and
		// the current value, with a request code from 1 to 7.
		i = new Intent(this,ModifyActivity.class);
		switch (v.getId()) {
		// No break, so the back icon falls through to the same finish() as the return text.
		case R.id.iv_back:

		case R.id.tv_return:

			finish();
			break;
		case R.id.tv_submit:
			
			submit();
			break;

		case R.id.ll_workunit:
				i.putExtra("name", "工作单位");
				i.putExtra("value", bean.getUnit());
				startActivityForResult(i, 1);
			break;
		case R.id.ll_birthday:
			// The picked date is shown directly and parsed into date, so unlike other fields it
			// never goes through onActivityResult or the bean.
			VissUtils u = new VissUtils(this, new VissDatePicker() {

				@Override
				public void onDatePicker(String picked) {
					 
					 
					try {
						date = ToDate(picked);
						Log.i("===","date--"+date+"--"+picked);
					} catch (Exception e) {
						e.printStackTrace();
					}
					 
					tv_birthday.setText(picked);
				}
			});
			u.myDatePickerDialog();
			break;	
		case R.id.ll_phone:
			
				i.putExtra("name", "固定电话");
				i.putExtra("value", bean.getPhone());
				startActivityForResult(i, 3);
			
			break;
		case R.id.ll_remark:
			 
				i.putExtra("name", "备注");
				i.putExtra("value", bean.getRemarks());
				startActivityForResult(i, 7);
			 
			break;
		case R.id.ll_qq:
			i.putExtra("name", "QQ");
			i.putExtra("value", bean.getQQ());
			startActivityForResult(i, 6);
			break;
		case R.id.ll_email:
			i.putExtra("name", "邮箱地址");
			i.putExtra("value", bean.getEmail());
			startActivityForResult(i, 5);
			break;
		case R.id.ll_tel:
			i.putExtra("name", "手机号码");
			i.putExtra("value", bean.getCellphone());
			startActivityForResult(i, 4);
			break;
		}

	}
	/**
	 * Parses a yyyy-MM-dd string at local midnight, e.g. "1990-05-12" gives that day's
	 * milliseconds, and returns 0 when the text does not parse.
	 */
	public long ToDate(String data) {
		SimpleDateFormat    sdf  =   new SimpleDateFormat("yyyy-MM-dd"); 
		try {
			return sdf.parse(data).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}
	/**
	 * Returns false at the first failed check and shows a toast for it, so only one problem is
	 * reported at a time.
	 */
	private boolean notifyData(){
		if(tv_workunit.getText().toString()==null||tv_workunit.getText().toString().equals("")){
			Toast.makeText(this, "请输入工作单位", Toast.LENGTH_LONG).show();
			return false;
		}
		if (isMobile(tv_phone.getText().toString())) {
			Toast.makeText(this, "电话号码不正确", Toast.LENGTH_LONG).show();
			return false;
		}
		if (!VissUtils.isMobileNO(tv_tel.getText().toString())) {
			Toast.makeText(this, "手机号码不正确", Toast.LENGTH_LONG).show();
			return false;
		}
		if (!isEmail(tv_email.getText().toString())) {
			Toast.makeText(this, "邮箱不正确", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // Result code 0 is RESULT_CANCELED, so a dismissed editor leaves both the bean and the
		 // view unchanged and data may be null.
		 if(resultCode==0)return;
	     switch (requestCode) {
	          case 1:
	        	  bean.setUnit(data.getStringExtra("value"));
	     	     tv_workunit.setText(data.getStringExtra("value"));
	              break;
	          case 2:
	        	  tv_birthday.setText(data.getStringExtra("value"));
	              break;
	          case 3:
	        	  bean.setPhone(data.getStringExtra("value"));	
	        	  tv_phone.setText(data.getStringExtra("value"));
	              break;
	          case 4:
	        	  bean.setCellphone(data.getStringExtra("value"));
	        	  tv_tel.setText(data.getStringExtra("value"));
	              break;
	          case 5:
	        	  bean.setEmail(data.getStringExtra("value"));
	        	  tv_email.setText(data.getStringExtra("value"));	
	              break;
	          case 6:
	        	  bean.setQQ(data.getStringExtra("value"));
	        	  tv_qq.setText(data.getStringExtra("value"));
	              break;
	          case 7:
	        	  bean.setRemarks(data.getStringExtra("value"));
	        	  tv_remark.setText(data.getStringExtra("value"));	
	              break;
	          // The "sex" extra defaults to 0, and any value other than 1 shows the second label.
	          case 8:
	        	int sex =  data.getIntExtra("sex", 0);
	        	bean.setSex(sex);
	        	if(sex==1)
	        	tv_sex.setText("男");
	        	else tv_sex.setText("女");
	              break;
	          case 9:
	        	  bean.setArea(data.getStringExtra("value"));
	        	  tv_location.setText(data.getStringExtra("value"));	
	              break;

	         }
	     super.onActivityResult(requestCode, resultCode, data);
	 }
	/**
	 * Together with getDay2, rebuilds the timestamp as date plus "T" plus time; a date from
	 * ToDate("1990-05-12") becomes "1990-05-12T00:00:00.000".
	 */
	public String getDay1(long date) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String day = df.format(date);
		return day;
	}
	public String getDay2(long date) {
		SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss.SSS");
		String day = df.format(date);
		return day;
	}
	public void submit(){
		
		// Without a connection, nothing is sent and the screen stays open.
		if (!VissUtils.isNetworkConnected(this)) {
			Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
			return;
		}
		JSONObject sjon = new JSONObject();
 
			// Every field is read from the bean, so edits reach the request only through
			// onActivityResult; the birthday is the exception and comes from date.
			sjon.put("Us_ID", bean.getId());		 
			sjon.put("Name", bean.getName());
			sjon.put("Unit", bean.getUnit());
			if(date!=0){
				sjon.put("Birthday", getDay1(date)+"T"+getDay2(date));
			}else{
				sjon.put("Birthday", bean.getBirthday());
			}
			sjon.put("Phone", bean.getPhone());
			sjon.put("Cellphone", bean.getCellphone());
			sjon.put("Email", bean.getEmail());
			sjon.put("QQ", bean.getQQ());
			sjon.put("Remarks", bean.getRemarks());
			sjon.put("Sex", bean.getSex());
			sjon.put("Area", bean.getArea());
 
		Map<String, String> head = new HashMap<String, String>();
		head.put("DeviceId", sp.getString("DeviceId", ""));
		head.put("version", VISSConstants.VERSION);
		// The Authorization header is userName and Token joined by a colon; a missing key
		// contributes an empty string.
		head.put("Authorization", sp.getString("userName", "") + ":"
				+ sp.getString("Token", ""));
		Log.i("===","sjon--"+sjon);
		VissHttpPostRequest<HomeActivity> request = new VissHttpPostRequest<HomeActivity>(
				this, sjon, head, HomeActivity.class,
				new HttpListener() {

			@Override
			public void onHttpListener(String state) {
				// The reply is parsed as a JSON object, and State 0 counts as success; any other
				// value only shows a failure toast and keeps the screen open.
				JSONObject json = (JSONObject) JSONObject.parseObject(state);

				if (json.getIntValue("State") == 0) {
					Toast.makeText(Information.this, "提交成功", Toast.LENGTH_LONG)
							.show();
					// 保存修改后的手机号、姓名和邮箱
					 SharedPreferences.Editor editor = sp.edit(); 				
					 // Only cellphone, name and email are copied into preferences, so other
					 // screens reading them see the new values.
					 editor.putString("Cellphone",bean.getCellphone()); 													
					 editor.putString("Name", bean.getName()); 					
					 editor.putString("Email", bean.getEmail()); 
					 editor.commit(); 
					finish();
				} else {
					Toast.makeText(Information.this, "提交失败", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
		// The request runs asynchronously, so the listener above fires after submit() has
		// returned.
		request.execute(VISSConstants.CHANGE_MESSAGE);
	}
	/**
	 * 验证手机格式
	 */
	public static boolean isMobileNO(String mobiles) {
		// Whole-string match for 11 digits: 13 plus any digit, 15 plus any digit but 4, or 18 plus
		// 0 or 5 to 9, then eight more digits; "13812345678" matches.
		String telRegex = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
		return Pattern.compile(telRegex).matcher(mobiles).matches();
	}

	/**
	 * 验证固定电话
	 * 
	 * @param str 带区号的固定电话
	 */
	public static boolean isMobile(String str) {
		// Without grouping the anchors split the alternation, but matches() still needs the whole
		// string to fit one branch: three digits, dash, eight digits ("010-12345678") or four
		// digits, dash, seven digits.
		Pattern p1 = Pattern.compile("^\\d{3}-\\d{8}|\\d{4}-\\d{7}$"); // 验证带区号的
		return p1.matcher(str).matches();
	}

	/**
	 * 验证邮箱
	 */
	public static boolean isEmail(String strEmail) {
		// Null or empty input is rejected before the pattern is compiled.
		if (strEmail == null || "".equals(strEmail))
			return false;

		String strPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}
	public void getData(){
		 if(this.getIntent().getStringExtra("data")!=null){
		     // The extra is parsed as a DetailsBean and only its data part is kept; without the
		     // extra, bean stays null.
		     bean = ((DetailsBean) JSONObject.parseObject( this.getIntent().getStringExtra("data"),  DetailsBean.class)).getData();
		     if(bean!=null){
		    	 if(bean.getPhone()!=null)
		    		 tv_phone.setText(bean.getPhone()); 
		    	 if(bean.getCellphone()!=null)
		    		 tv_tel.setText(bean.getCellphone()); 
		    	 if(bean.getEmail()!=null)
		    		 tv_email.setText(bean.getEmail()); 
		    	 if(bean.getUnit()!=null)
		    		 tv_workunit.setText(bean.getUnit());
		    	 if(bean.getQQ()!=null)
		    		 tv_qq.setText(bean.getQQ()); 
		    	 if(bean.getArea()!=null)
		    		 tv_location.setText(bean.getArea());
		    	 if(bean.getRemarks()!=null)
		    		 tv_remark.setText(bean.getRemarks());
		    	// The server's birthday string is shown through VissUtils.transTime, but the raw
		    	// string stays in the bean for submit().
		    	if(bean.getBirthday()!=null)
		    		 tv_birthday.setText(VissUtils.transTime(bean.getBirthday()));
		    	 // Sex has no null check and is always shown, with 1 mapped to the first label and
		    	 // every other value to the second.
		    	 if(bean.getSex()==1)
		    	 	tv_sex.setText("男");
		    	 	else tv_sex.setText("女");
		     }
		 }
	}
}
