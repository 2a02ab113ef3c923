/*
 * Hosts two list fragments in one container, one for listings and one for closed deals, and
 * switches between them with two tab headers. Three sort headers send a query fragment to
 * whichever list is showing. init reads RegionCode, the community id and the starting tab from the
 * launching intent, hands the same argument Bundle to both fragments, and adds both with the deal
 * list hidden. Each click opens its own fragment transaction and commits it at the end. The shared
 * isSort flag flips on every click, so successive sort requests alternate between false and true.
 */
package com.torretro.vissapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.base.BaseActivity;

public class CaseActivity extends BaseActivity implements View.OnClickListener{
	private ImageView iv_back, iv_hang, iv_closing, iv_hangprint,
			iv_closingprint, iv_date, iv_unit, iv_total;
	private TextView tv_return, tv_hangfont, tv_closingfont, tv_date, tv_unit,
			tv_total,village_name;
	private RelativeLayout rl_hang, rl_closing;
	private RelativeLayout aw_date,aw_unit,aw_total;
	private FragmentTransaction ft;
	private HangFragment hf;
	private DealFragment df;// 成交案例的fragment
	/**
	 * True while the deal fragment is the visible tab; sort clicks use it to decide which fragment
	 * receives setSort.
	 */
	private boolean hangdeal = false;// 默认点击挂牌

	/**
	 * Flipped after every click, not only sort clicks, so the value sent depends on how many
	 * clicks of any kind came before.
	 */
	private boolean isSort = false;// 判断是否是（升序）页面
	/**
	 * One Bundle instance is given to both fragments as their arguments.
	 */
	private Bundle mBundle = new Bundle();
	private String communityId = "";
	@Override
	public void init() {
		setContentView(R.layout.activity_work);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_return = (TextView) findViewById(R.id.tv_return);
		rl_hang = (RelativeLayout) findViewById(R.id.rl_hang);
		rl_closing = (RelativeLayout) findViewById(R.id.rl_closing);
		iv_hang = (ImageView) findViewById(R.id.iv_hang);
		iv_closing = (ImageView) findViewById(R.id.iv_closing);
		iv_closingprint = (ImageView) findViewById(R.id.iv_closingprint);
		iv_hangprint = (ImageView) findViewById(R.id.iv_hangprint);
		tv_closingfont = (TextView) findViewById(R.id.tv_closingfont);
		tv_hangfont = (TextView) findViewById(R.id.tv_hangfont);
		aw_date=(RelativeLayout)findViewById(R.id.aw_date);
		aw_unit=(RelativeLayout)findViewById(R.id.aw_unit);
		aw_total=(RelativeLayout)findViewById(R.id.aw_total);
		tv_date=(TextView)findViewById(R.id.tv_aw_date);
		tv_unit=(TextView)findViewById(R.id.tv_aw_unit);
		tv_total=(TextView)findViewById(R.id.tv_aw_total);
		village_name=(TextView)findViewById(R.id.village_name);
		iv_date=(ImageView)findViewById(R.id.iv_aw_date);
		iv_unit=(ImageView)findViewById(R.id.iv_aw_unit);
		iv_total=(ImageView)findViewById(R.id.iv_aw_total);
		aw_date.setOnClickListener(this);
		aw_unit.setOnClickListener(this);
		aw_total.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		tv_return.setOnClickListener(this);
		rl_hang.setOnClickListener(this);
		rl_closing.setOnClickListener(this);
		// getExtras() must be non-null and carry RegionCode; both fragments receive it through the
		// shared Bundle.
		mBundle.putString("RegionCode", getIntent().getExtras().getString("RegionCode"));
		// The intent key is CommunitId as written; the value is appended to every sort query.
		communityId = getIntent().getExtras().getString("CommunitId");
		ft = getSupportFragmentManager().beginTransaction();
		hf = new HangFragment();
		df = new DealFragment();
		hf.setArguments(mBundle);
		df.setArguments(mBundle);
		// Both fragments are added to the same container once and afterwards only shown or hidden,
		// so neither is recreated on a tab switch.
		ft.add(R.id.fragment, hf);
		ft.add(R.id.fragment, df);
		ft.show(hf).hide(df);
		ft.commit();
		
		Intent intent = this.getIntent();
		String index = intent.getStringExtra("hang");
        String name = intent.getStringExtra("name");
        village_name.setText(name);
		// The hang extra must be present. A value of "1" marks the listing tab as selected;
		// anything else marks the deal tab and sets hangdeal so sort clicks go to the deal list.
		if (index.equals("1")) {
			iv_hangprint.setSelected(true);
			tv_hangfont.setTextColor(getResources().getColor(R.color.xiaoquanlie));
			iv_hang.setVisibility(View.VISIBLE);
			iv_closing.setVisibility(View.GONE);
			ft.show(hf).hide(df);
		} else {
			iv_closingprint.setSelected(true);
			tv_closingfont.setTextColor(getResources().getColor(R.color.xiaoquanlie));
			iv_hang.setVisibility(View.GONE);
			iv_closing.setVisibility(View.VISIBLE);
			hangdeal = true;
			ft.show(df).hide(hf);
		}
	}

	@Override
	public void onClick(View view) {
		// A fresh transaction is opened per click because the one from init is already committed;
		// it is committed at the end of the method for every view id, including back.
		ft = getSupportFragmentManager().beginTransaction();
		switch (view.getId()) {
		case R.id.iv_back:
		case R.id.tv_return:
			this.finish();
			break;
		// Selecting the listing tab swaps the indicator images and text colours and clears
		// hangdeal; the closing tab below does the mirror image and sets it.
		case R.id.rl_hang:
			iv_hang.setVisibility(View.VISIBLE);
			iv_closing.setVisibility(View.GONE);
			iv_hangprint.setSelected(true);
			tv_hangfont.setTextColor(getResources().getColor(R.color.xiaoquanlie));
			tv_closingfont.setTextColor(getResources().getColor(R.color.xiaoquan));
			iv_closingprint.setSelected(false);
			hangdeal = false;
			ft.show(hf).hide(df);
			break;
		case R.id.rl_closing:
			iv_hang.setVisibility(View.GONE);
			iv_closing.setVisibility(View.VISIBLE);
			iv_hangprint.setSelected(false);
			tv_closingfont.setTextColor(getResources().getColor(R.color.xiaoquanlie));
			tv_hangfont.setTextColor(getResources().getColor(R.color.xiaoquan));
			iv_closingprint.setSelected(true);
			hangdeal = true;
			ft.show(df).hide(hf);
			break;
		// Example: the first sort click after start sends
		// "&Sort.ListedTime=false&SearchParam.CommunityId=<id>", then isSort becomes true, so the
		// next sort click sends true.
		case R.id.aw_date:
			if (hangdeal) {
				df.setSort("&Sort.ListedTime="+isSort+"&SearchParam.CommunityId="+communityId);
			} else {
				hf.setSort("&Sort.ListedTime="+isSort+"&SearchParam.CommunityId="+communityId);

			}
			// This highlights the chosen header; the icons are fixed per header and do not follow
			// isSort.
			tv_date.setTextColor(getResources().getColor(R.color.blue5));
			tv_unit.setTextColor(getResources().getColor(R.color.black));
			tv_total.setTextColor(getResources().getColor(R.color.black));
			iv_date.setImageResource(R.drawable.icon_shengxu);
			iv_unit.setImageResource(R.drawable.icon_weipaixu);
			iv_total.setImageResource(R.drawable.icon_weipaixu);
			break;
		case R.id.aw_unit:
			if (hangdeal) {
				df.setSort("&Sort.ListedPrice="+isSort+"&SearchParam.CommunityId="+communityId);
			} else {
				hf.setSort("&Sort.ListedPrice="+isSort+"&SearchParam.CommunityId="+communityId);
			}
			tv_date.setTextColor(getResources().getColor(R.color.black));
			tv_unit.setTextColor(getResources().getColor(R.color.blue5));
			tv_total.setTextColor(getResources().getColor(R.color.black));
			iv_date.setImageResource(R.drawable.icon_weipaixu2);
			iv_unit.setImageResource(R.drawable.icon_jiangxu);
			iv_total.setImageResource(R.drawable.icon_weipaixu);
			break;
		case R.id.aw_total:
			if (hangdeal) {
				df.setSort("&Sort.ListedTotlePrice="+isSort+"&SearchParam.CommunityId="+communityId);
			} else {
				hf.setSort("&Sort.ListedTotlePrice="+isSort+"&SearchParam.CommunityId="+communityId);
			}
			tv_date.setTextColor(getResources().getColor(R.color.black));
			tv_unit.setTextColor(getResources().getColor(R.color.black));
			tv_total.setTextColor(getResources().getColor(R.color.blue5));
			iv_date.setImageResource(R.drawable.icon_weipaixu2);
			iv_unit.setImageResource(R.drawable.icon_weipaixu);
			iv_total.setImageResource(R.drawable.icon_jiangxu);
			break;

		default:
			break;
		}
		// This runs after every case, including tab switches and back.
		isSort =!isSort;
		ft.commit();
	}

}
