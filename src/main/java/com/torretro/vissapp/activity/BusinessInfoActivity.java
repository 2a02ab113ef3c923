/*
 * Shows the details of an inquiry sheet passed in the launching intent as a serializable extra
 * under the key "ib". init inflates the layout, wires the back button and attaches an empty
 * TitleValueAdapter, then reads the bean and calls initList. initList turns each filled-in field
 * into a title/value row, in a fixed order, and hands the whole list to the adapter once at the
 * end. Pressing back finishes the activity.
 */
package com.torretro.vissapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galrotro.viss.androidapp.R;
import com.orhanobut.logger.Logger;
import com.torretro.vissapp.adapter.TitleValueAdapter;
import com.torretro.vissapp.area.ProvinceCityRegionUtils;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.javabean.InquirySheetDetailsBean;
import com.torretro.vissapp.javabean.TitleValue;
import com.torretro.vissapp.util.VissUtils;

import java.util.ArrayList;
import java.util.List;

public class BusinessInfoActivity extends BaseActivity {

	private LinearLayout mBackLl;
	private ListView mLvBusinessInfo;
	/**
	 * Set only in init from the intent extras; initList reads it without a null check, so it must
	 * be assigned before initList runs.
	 */
	InquirySheetDetailsBean mIb;
	TitleValueAdapter mAdapter;
	/**
	 * initList only appends to this list and never clears it, so running it twice would show every
	 * row twice.
	 */
	private List<TitleValue> mtitlevalueList = new ArrayList<>();

	@Override
	public void init() {
		setContentView(R.layout.activity_business_info);
		mBackLl = (LinearLayout) findViewById(R.id.back);
		mBackLl.setOnClickListener(this);

		// The adapter is attached while still empty; rows appear only when initList calls
		// refreshDatas.
		mLvBusinessInfo = (ListView) findViewById(R.id.lv_business_info);
		mAdapter = new TitleValueAdapter();
		mLvBusinessInfo.setAdapter(mAdapter);

		Bundle extras = getIntent().getExtras();
		// With no extras at all, initList is never called and the list stays empty.
		if (extras != null) {
			mIb = (InquirySheetDetailsBean) extras.getSerializable("ib");
			Logger.d(mIb);
			initList();
		}

	}

	/**
	 * Each row is added only when its source field is present: strings must be neither null nor
	 * empty (TextUtils.isEmpty), and numbers must be greater than zero. Rows appear in the order
	 * of the blocks below.
	 */
	private void initList() {
		if (!TextUtils.isEmpty(mIb.getProposer())) {
			//贷款申请人
			TitleValue tl = new TitleValue();
			tl.setTitle("贷款申请人");
			tl.setValue(mIb.getProposer());
			mtitlevalueList.add(tl);
		}
		if (!TextUtils.isEmpty(mIb.getProposerPhone())) {
			//贷款申请人电话
			TitleValue tl = new TitleValue();
			tl.setTitle("贷款申请人电话");
			tl.setValue(mIb.getProposerPhone());
			mtitlevalueList.add(tl);
		}
		// The creation time is formatted by VissUtils.transTime, and it feeds two rows: this one
		// and the later creation-time row.
		if (!TextUtils.isEmpty(mIb.getCreateTime())) {
			//委托日期
			TitleValue tl = new TitleValue();
			tl.setTitle("委托日期");
			tl.setValue(VissUtils.transTime(mIb.getCreateTime()));
			mtitlevalueList.add(tl);
		}
		if (!TextUtils.isEmpty(mIb.getAdvisorOrganizeName())) {
			//估价机构
			TitleValue tl = new TitleValue();
			tl.setTitle("估价机构");
			tl.setValue(mIb.getAdvisorOrganizeName());
			mtitlevalueList.add(tl);
		}
		// All three region codes must be positive, or no row is added. Each code is resolved to a
		// name on its own and the names are joined with "-", e.g. province, city and county codes
		// give "provinceName-cityName-countyName".
		if (mIb.getProvince() > 0 && mIb.getCity() > 0 && mIb
				.getCounty() > 0) {
			//所在区县
			TitleValue tl = new TitleValue();
			tl.setTitle("所在区县");
			tl.setValue(ProvinceCityRegionUtils.fromCodeGetAddress(this,
					mIb.getProvince()) + "-" + ProvinceCityRegionUtils
					.fromCodeGetAddress(this,
							mIb.getCity()) + "-" + ProvinceCityRegionUtils
					.fromCodeGetAddress(this, mIb.getCounty()));
			mtitlevalueList.add(tl);
		}
		if (!TextUtils.isEmpty(mIb.getAssessExplain())) {
			//业务备注
			TitleValue tl = new TitleValue();
			tl.setTitle("业务备注");
			tl.setValue(mIb.getAssessExplain());
			mtitlevalueList.add(tl);
		}
		if (!TextUtils.isEmpty(mIb.getProjectName())) {
			//所属项目
			TitleValue tl = new TitleValue();
			tl.setTitle("所属项目");
			tl.setValue(mIb.getProjectName());
			mtitlevalueList.add(tl);
		}

		if (!TextUtils.isEmpty(mIb.getPriceType())) {
			//价格类型
			TitleValue tl = new TitleValue();
			tl.setTitle("价格类型");
			tl.setValue(mIb.getPriceType());
			mtitlevalueList.add(tl);
		}
		if (!TextUtils.isEmpty(mIb.getOrientationLinkMan())) {
			//查勘联系人
			TitleValue tl = new TitleValue();
			tl.setTitle("查勘联系人");
			tl.setValue(mIb.getOrientationLinkMan());
			mtitlevalueList.add(tl);
		}
		if (!TextUtils.isEmpty(mIb.getOrientationPhone())) {
			//查勘联系方式
			TitleValue tl = new TitleValue();
			tl.setTitle("查勘联系方式");
			tl.setValue(mIb.getOrientationPhone());
			mtitlevalueList.add(tl);
		}


		// A non-empty detail address adds a row whose value is the literal string "change" rather
		// than the address itself.
		if (!TextUtils.isEmpty(mIb.getDetailAddress())) {
			//基本信息
			TitleValue tl = new TitleValue();
			tl.setTitle("基本信息");
			tl.setValue("change");
			mtitlevalueList.add(tl);
		}

		if (!TextUtils.isEmpty(mIb.getCreateTime())) {
			//创建时间
			TitleValue tl = new TitleValue();
			tl.setTitle("创建时间");
			tl.setValue(VissUtils.transTime(mIb.getCreateTime()));
			mtitlevalueList.add(tl);
		}
		if (!TextUtils.isEmpty(mIb.getInquirerName())) {
			//创建人
			TitleValue tl = new TitleValue();
			tl.setTitle("创建人");
			tl.setValue(mIb.getInquirerName());
			mtitlevalueList.add(tl);
		}
		if (!TextUtils.isEmpty(mIb.getMobilePhone())) {
			//创建人号码
			TitleValue tl = new TitleValue();
			tl.setTitle("创建人号码");
			tl.setValue(mIb.getMobilePhone());
			mtitlevalueList.add(tl);
		}
		if (!TextUtils.isEmpty(mIb.getContactPerson())) {
			//联系人
			TitleValue tl = new TitleValue();
			tl.setTitle("联系人");
			tl.setValue(mIb.getContactPerson());
			mtitlevalueList.add(tl);
		}
		if (!TextUtils.isEmpty(mIb.getEmail())) {
			//邮箱
			TitleValue tl = new TitleValue();
			tl.setTitle("邮箱");
			tl.setValue(mIb.getEmail());
			mtitlevalueList.add(tl);
		}

		// The type code is compared against each listed value in turn, and a match adds one
		// property-type row through addProperty. A code that matches none of the values adds no
		// row.
		if (mIb.getPropertyType() > 0) {
			if (mIb.getPropertyType() == 25) {
				addProperty("办公");
			}
			if (mIb.getPropertyType() == 26) {
				addProperty("商业");
			}
			if (mIb.getPropertyType() == 92) {
				addProperty("住宅");
			}
			if (mIb.getPropertyType() == 96) {
				addProperty("工业");
			}
			if (mIb.getPropertyType() == 20245) {
				addProperty("综合");
			}
			if (mIb.getPropertyType() == 8220654607515254848L) {
				addProperty("土地");
			}
		}

		if (mIb.getFloorAcreage() > 0) {
			//建筑面积
			TitleValue tl = new TitleValue();
			tl.setTitle("建筑面积(平方米)");
			// Appending "" turns the numeric area into a string with Java's default number
			// formatting.
			tl.setValue(mIb.getFloorAcreage() + "");
			mtitlevalueList.add(tl);
		}
		if (mIb.getLandAcreage() > 0) {
			//土地面积
			TitleValue tl = new TitleValue();
			tl.setTitle("土地面积(平方米)");
			tl.setValue(mIb.getLandAcreage() + "");
			mtitlevalueList.add(tl);
		}
		if (!TextUtils.isEmpty(mIb.getTimePoint())) {
			//价值时点
			TitleValue tl = new TitleValue();
			tl.setTitle("价值时点");
			tl.setValue(VissUtils.transTime(mIb.getTimePoint()));
			mtitlevalueList.add(tl);
		}






		if (!TextUtils.isEmpty(mIb.getCompanyName())) {
			//公司名
			TitleValue tl = new TitleValue();
			tl.setTitle("客户所属公司");
			tl.setValue(mIb.getCompanyName());
			mtitlevalueList.add(tl);
		}

		// This header row, with the literal value "change", is added when any of the eight fields
		// checked below would add a row. The condition has to stay in step with those eight
		// checks, or the header will appear without rows or the rows without a header.
		if (!TextUtils.isEmpty(mIb.getPurchaseTime()) || mIb
				.getPurchasePrice() > 0 || mIb.getInternalArea() > 0 || !TextUtils.isEmpty(mIb.getCompletionYear()) ||
				!TextUtils.isEmpty(mIb.getPurposeName()) || !TextUtils.isEmpty(mIb.getLandTenureTypeName()) || !TextUtils.isEmpty(mIb.getObligeeName()) ||
				!TextUtils.isEmpty(mIb.getRemarks())) {

			//其它信息
			TitleValue tl = new TitleValue();
			tl.setTitle("其它信息");
			tl.setValue("change");
			mtitlevalueList.add(tl);
		}
		//购房日期
		if (!TextUtils.isEmpty(mIb.getPurchaseTime())) {
			TitleValue tl = new TitleValue();
			tl.setTitle("购房日期");
			tl.setValue(VissUtils.transTime(mIb.getPurchaseTime()));
			mtitlevalueList.add(tl);
		}
		//购房价格
		if (mIb.getPurchasePrice() > 0) {
			TitleValue tl = new TitleValue();
			tl.setTitle("购房价格");
			tl.setValue(mIb.getPurchasePrice() + "");
			mtitlevalueList.add(tl);
		}
		if (mIb.getInternalArea() > 0) {
			TitleValue tl = new TitleValue();
			tl.setTitle("套内面积");
			tl.setValue(mIb.getInternalArea() + "");
			mtitlevalueList.add(tl);
		}
		if (!TextUtils.isEmpty(mIb.getCompletionYear())) {
			TitleValue tl = new TitleValue();
			tl.setTitle("竣工时间");
			tl.setValue(mIb.getCompletionYear() + "");
			mtitlevalueList.add(tl);
		}
		if (!TextUtils.isEmpty(mIb.getPurposeName())) {
			TitleValue tl = new TitleValue();
			tl.setTitle("证载用途");
			tl.setValue(mIb.getPurposeName() + "");
			mtitlevalueList.add(tl);
		}
		if (!TextUtils.isEmpty(mIb.getLandTenureTypeName())) {
			TitleValue tl = new TitleValue();
			tl.setTitle("使用权来源");
			tl.setValue(mIb.getLandTenureTypeName() + "");
			mtitlevalueList.add(tl);
		}
		if (!TextUtils.isEmpty(mIb.getObligeeName())) {
			TitleValue tl = new TitleValue();
			tl.setTitle("权利人属性");
			tl.setValue(mIb.getObligeeName() + "");
			mtitlevalueList.add(tl);
		}
		if (!TextUtils.isEmpty(mIb.getRemarks())) {
			TitleValue tl = new TitleValue();
			tl.setTitle("备注");
			tl.setValue(mIb.getRemarks() + "");
			mtitlevalueList.add(tl);
		}
		// The adapter is refreshed once, only after every row has been collected.
		mAdapter.refreshDatas(mtitlevalueList);
	}

	/**
	 * Shared by all property-type branches so that they use the same row title.
	 */
	private void addProperty(String property) {
		TitleValue tl = new TitleValue();
		tl.setTitle("物业类型");
		tl.setValue(property);
		mtitlevalueList.add(tl);
	}

	@Override
	public void onClick(View v) {
		// The base class gets the click first; this screen only adds handling for the back view,
		// which closes the activity.
		super.onClick(v);
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}
