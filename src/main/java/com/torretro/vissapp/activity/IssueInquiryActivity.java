/*
 * Collects property details for an inquiry from a form and hands them on as a PropertyBean. init
 * prefills the address fields and downloads the co-ownership and planning-use option lists. The
 * two picker rows open SelectPurposeActivity with those lists, and onActivityResult shows the
 * chosen value. The assess button reads every field, requires a certificate address, and opens
 * ChoiceInquiryStyleActivity with the bean plus the Id, ProjectName and propertyType extras it
 * received.
 */
package com.torretro.vissapp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpGetRequest;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.appraiser.SelectPurposeActivity;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.inquiry_history.SystemInquiryActivity;
import com.torretro.vissapp.javabean.CommenConditionLoadUtility;
import com.torretro.vissapp.javabean.PropertyBean;
import com.torretro.vissapp.javabean.PurposeBean;
import com.torretro.vissapp.util.VissUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 填写查询询价信息
 */
public class IssueInquiryActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_back;
	private TextView tv_return;
	private TextView tv_assess;
	private EditText et_lender_name;
	private EditText et_lender_phone;
	private TextView tv_inquiry_address;
	private EditText et_certificateAddress;
	private EditText et_owner;
	private EditText et_assessPurpose;
	private EditText et_practical_use;//实际用途
	private EditText et_propertyRightNo;//权证号
	private RelativeLayout mRelCommonCondition;
	private RelativeLayout mRelLoadUtility;
	private ImageView iv_contains;
	private TextView tv_contains_choose;
	private TextView tv_load_utility;
	private String mLenderName;
	private String mOwnerName;
	private String mPropertyRightNo;//权证号
	private String mSystemAddress;
	private String mCertificateAddress;
	private String mAssessPurpose;
	private String mCommonCondition;
	private String mLoadUtility;
	private String mLenderPhone;
	private String mActuralUse;
	/**
	 * These request codes are paired with result codes 48 and 49 in onActivityResult.
	 */
	public static final int COMMEN_CONDITION=0x20;//共有情况
	public static final int LOAD_UTILITY=0x21;//规划用途
	private SharedPreferences mSharedPreferences =null;
	private String mToken;
	private String mUserName;
	private String mDeviceId;
	/**
	 * Both lists start empty and are replaced only when the option download succeeds, so the
	 * picker receives an empty list if it is opened earlier.
	 */
	List<PurposeBean> commenConditionList =new ArrayList<>();
	List<PurposeBean> loadUtilityList =new ArrayList<>();
	@Override
	public void init() {
		setContentView(R.layout.activity_issue_inquiry);
		iv_back=(ImageView) findViewById(R.id.iv_back);
		tv_return=(TextView) findViewById(R.id.tv_return);
		tv_assess=(TextView) findViewById(R.id.tv_assess);
		et_lender_name = (EditText) findViewById(R.id.et__lender_name);
		et_certificateAddress=(EditText) findViewById(R.id.et_certificateAddress);
		et_practical_use= (EditText) findViewById(R.id.et_practical_use);
		et_lender_phone= (EditText) findViewById(R.id.et__lender_phone);
		tv_inquiry_address= (TextView) findViewById(R.id.tv_inquiry_Address);
		mRelCommonCondition= (RelativeLayout) findViewById(R.id.rel_common_condition);
		mRelLoadUtility= (RelativeLayout) findViewById(R.id.rel_load_utility);
		// The static SystemInquiryActivity.address prefills both address views. The ProjectName
		// extra runs afterward, so it overrides that value.
		if(SystemInquiryActivity.address!=null&&SystemInquiryActivity.address.length()!=0){
			et_certificateAddress.setText(SystemInquiryActivity.address);
			tv_inquiry_address.setText(SystemInquiryActivity.address);
		}
		if (getIntent().getStringExtra("ProjectName") != null) {
			et_certificateAddress.setText(getIntent().getStringExtra("ProjectName"));
			tv_inquiry_address.setText(getIntent().getStringExtra("ProjectName"));
		}
		et_owner=(EditText) findViewById(R.id.et_owner_name);
		et_propertyRightNo=(EditText) findViewById(R.id.et_propertyRightNo);
		et_assessPurpose=(EditText) findViewById(R.id.et_assessPurpose);
		tv_contains_choose= (TextView) findViewById(R.id.tv_contains_choose);
		iv_contains= (ImageView) findViewById(R.id.iv_contains);
		tv_load_utility= (TextView) findViewById(R.id.tv_load_utility_choose);
		mRelLoadUtility.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		tv_return.setOnClickListener(this);
		tv_assess.setOnClickListener(this);
		mRelCommonCondition.setOnClickListener(this);
		iv_contains.setOnClickListener(this);
		// Credentials are read once here and reused for the option download.
		mSharedPreferences=getSharedPreferences("set",MODE_PRIVATE);
		mUserName = mSharedPreferences.getString("userName","");
		mToken = mSharedPreferences.getString("Token","");
		mDeviceId = mSharedPreferences.getString("DeviceId","");
		//加载共有情况规划用途
		getCommonConditionLoadUtility();

	}

	@Override
	public void onClick(View view) {
		// The intent is created on every click but used only by the two picker cases.
		Intent intent=new Intent(this,SelectPurposeActivity.class);
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_return:
			finish();
			break;
		case R.id.rel_common_condition:
			intent.putExtra("commonCondition",(Serializable)commenConditionList);
			intent.putExtra("dictName","commonCondition");
			startActivityForResult(intent,COMMEN_CONDITION);
			break;
		case R.id.rel_load_utility:
			intent.putExtra("loadUtility",(Serializable)loadUtilityList);
			intent.putExtra("dictName","loadUtility");
			startActivityForResult(intent,LOAD_UTILITY);
			break;
		case R.id.tv_assess:
			mLenderName=et_lender_name.getText().toString().trim();
			mOwnerName=et_owner.getText().toString().trim();
			mPropertyRightNo=et_propertyRightNo.getText().toString().trim();
			mAssessPurpose=et_assessPurpose.getText().toString().trim();
			// The system address comes from a non-editable TextView, so it carries the prefilled
			// value, while the certificate address may have been edited.
			mSystemAddress=tv_inquiry_address.getText().toString().trim();
			mCertificateAddress=et_certificateAddress.getText().toString().trim();
			// The picker values are read from the TextViews that onActivityResult filled in.
			mCommonCondition= tv_contains_choose.getText().toString().trim();
			mLoadUtility=tv_load_utility.getText().toString().trim();
			mActuralUse=et_practical_use.getText().toString().trim();
			mLenderPhone = et_lender_phone.getText().toString().trim();
			// Certificate address is the only required field. break leaves the switch, so nothing
			// is opened.
			if (TextUtils.isEmpty(mCertificateAddress)){
				toast("请完善必填信息");
				break;
			}
			final PropertyBean propertyBean = new PropertyBean();
			// Empty fields are left unset on the bean instead of being stored as empty strings.
			if(!TextUtils.isEmpty(mLenderName)){
				propertyBean.setLenderName(mLenderName);
			}
			if(!TextUtils.isEmpty(mLenderPhone)){
				propertyBean.setProposerPhone(mLenderPhone);
			}

			if(!TextUtils.isEmpty(mOwnerName)){
				propertyBean.setOwner(mOwnerName);
			}
			if(!TextUtils.isEmpty(mPropertyRightNo)){
				propertyBean.setPropertyRightNo(mPropertyRightNo);
			}
			if(!TextUtils.isEmpty(mAssessPurpose)){
				propertyBean. setAssessPurpose(mAssessPurpose);
			}
			if(!TextUtils.isEmpty(mSystemAddress)) {
				propertyBean.setSystemAddress(mSystemAddress);
			}
			// This check always passes, because an empty certificate address already left the
			// switch above.
			if(!TextUtils.isEmpty(mCertificateAddress)){
				propertyBean.setCertificateAddress(mCertificateAddress);
			}
			if(!TextUtils.isEmpty(mCommonCondition)){
				propertyBean.setCommonCondition(mCommonCondition);
			}
			if(!TextUtils.isEmpty(mLoadUtility)){
				propertyBean.setLoadUtility(mLoadUtility);
			}
			if(!TextUtils.isEmpty(mActuralUse)){
				propertyBean.setPracticalUse(mActuralUse);
			}
			Intent toIntent = new Intent(IssueInquiryActivity.this, ChoiceInquiryStyleActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("propertyBean", propertyBean);
			toIntent.putExtras(bundle);
			// The incoming extras are passed on only when they are present.
			if (getIntent().getStringExtra("Id") != null) {
				toIntent.putExtra("Id", getIntent().getStringExtra("Id"));
			}
			if (getIntent().getStringExtra("ProjectName") != null) {
				toIntent.putExtra("ProjectName", getIntent().getStringExtra("ProjectName"));
			}
			if (getIntent().getStringExtra("propertyType") != null) {
				toIntent.putExtra("propertyType", getIntent().getStringExtra("propertyType"));
			}
			startActivity(toIntent);
			break;
		default:
			break;
		}
	}
	/**
	 * Fetches both option lists with the device id, version and "userName:Token" credentials. With
	 * State 0, Data is parsed into CommenConditionLoadUtility, whose two fields are JSON array
	 * strings parsed again into PurposeBean lists. Any other State leaves the lists unchanged.
	 */
	private void getCommonConditionLoadUtility(){
		if(VissUtils.isNetworkConnected(this)){
			new VissHttpGetRequest<>(this, HomeActivity.class, new HttpListener() {
				@Override
				public void onHttpListener(String response) {
					JSONObject jsonObject=JSONObject.parseObject(response);
					if (jsonObject.getIntValue("State")!=0){
						return;
					}
					CommenConditionLoadUtility commenConditionLoadUtility= JSONObject.parseObject(jsonObject.get("Data").toString(),CommenConditionLoadUtility.class);
					commenConditionList=JSONArray.parseArray(commenConditionLoadUtility.getCoownershipCircumstance(), PurposeBean.class);
					loadUtilityList=JSONArray.parseArray(commenConditionLoadUtility.getPlanningPurpose(),PurposeBean.class);
				}
			}).execute(VISSConstants.GET_LOAD_UTILITY_COMMEN_SITUATION,mDeviceId,VISSConstants.VERSION,mUserName+":"+mToken);
		}else{
			Toast.makeText(IssueInquiryActivity.this,"网络连接错误，请检查网络设置",Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Only result code 48 for the co-ownership request and 49 for planning use are
			// handled; other codes, cancel included, leave the text unchanged. The "data" extra is
			// the chosen PurposeBean, and its value is displayed.
			if (requestCode==COMMEN_CONDITION&&resultCode==48){
				PurposeBean purposeBean= (PurposeBean) data.getSerializableExtra("data");
				if (purposeBean!=null)
					tv_contains_choose.setText(purposeBean.getValue());
			}
		if (requestCode==LOAD_UTILITY&&resultCode==49){
			PurposeBean purposeBean= (PurposeBean) data.getSerializableExtra("data");
			if (purposeBean!=null)
				tv_load_utility.setText(purposeBean.getValue());
		}
	}
}
