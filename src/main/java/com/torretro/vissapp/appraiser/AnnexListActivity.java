/*
 * Shows the attachments of one record in six category tabs, each backed by its own fragment in a
 * shared container. On every resume, and when onBack receives flag 100, getLandData fetches the
 * attachment list for the Id passed in the intent. It groups the entries by their attach type name
 * and hands each group to the matching fragment. Tab rows in the layout call annex, which
 * recolours the six rows and shows exactly one fragment. init must run before the first fetch,
 * because the response handler writes into the fragment fields that init fills.
 */
package com.torretro.vissapp.appraiser;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.appraiser.fragment.AnnexContractFragment;
import com.torretro.vissapp.appraiser.fragment.AnnexHouseFragment;
import com.torretro.vissapp.appraiser.fragment.AnnexHouserPictureFragment;
import com.torretro.vissapp.appraiser.fragment.AnnexIdentityFragment;
import com.torretro.vissapp.appraiser.fragment.AnnexLandFragment;
import com.torretro.vissapp.appraiser.fragment.AnnexOtherFragment;
import com.torretro.vissapp.appraiser.fragment.AppraiserResidentialFragment;
import com.torretro.vissapp.http.upload.VissHttpUtil;
import com.torretro.vissapp.javabean.AnnexListBean;
import com.torretro.vissapp.javabean.AnnexListBeanData;
import com.torretro.vissapp.util.VissUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements AppraiserResidentialFragment.Back so that a call to onBack can trigger a reload of
 * the attachment list.
 */
public class AnnexListActivity extends FragmentActivity implements
		AppraiserResidentialFragment.Back {

	private AnnexLandFragment alf;
	private AnnexHouseFragment ahf;
	private AnnexContractFragment acf;
	private AnnexIdentityFragment aif;
	private AnnexHouserPictureFragment ahpf;
	private AnnexOtherFragment aof;
	/**
	 * Holds the latest transaction; init and annex each begin a fresh one and commit it at their
	 * end, so a committed transaction is never reused.
	 */
	private FragmentTransaction ft;

	private SharedPreferences sp;

	/**
	 * Tab rows whose background marks the selection: grey2 for the active tab, grey4 for the other
	 * five.
	 */
	private RelativeLayout land;
	private RelativeLayout house;
	private RelativeLayout identity;
	private RelativeLayout housepicture;
	private RelativeLayout other;
	private RelativeLayout contract;

	/**
	 * Record id taken from the intent's "Id" extra and appended to the GETDATAFILES endpoint; it
	 * stays unset when the extra is absent.
	 */
	private String Id;
	/**
	 * Full list from the last successful response, cleared and refilled each time, while the
	 * per-category lists are rebuilt from scratch on every response.
	 */
	private final List<AnnexListBeanData> all = new ArrayList<AnnexListBeanData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception from window setup, inflation or init is printed and swallowed rather than
		// closing the activity.
		try {
			// Android requires the no-title feature to be requested before setContentView adds
			// content, otherwise it throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_annex_list);
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetches on every return to the foreground, so the tabs reflect the server's list each
		// time the screen comes back.
		getLandData(false);
	}

	protected void init() {
		sp = getSharedPreferences("set", Context.MODE_PRIVATE);

		land = (RelativeLayout) findViewById(R.id.land);
		house = (RelativeLayout) findViewById(R.id.house);
		identity = (RelativeLayout) findViewById(R.id.identity);
		housepicture = (RelativeLayout) findViewById(R.id.housepicture);
		other = (RelativeLayout) findViewById(R.id.other);
		contract = (RelativeLayout) findViewById(R.id.contract);
		if (this.getIntent().getStringExtra("Id") != null) {
			Id = this.getIntent().getStringExtra("Id");
		}
		// All six fragments are added once in a single transaction and reused when the activity
		// is recreated. Tabs later only toggle visibility, so each fragment keeps its state and
		// setData can reach the hidden ones.
		ft = getSupportFragmentManager().beginTransaction();

		// Tags are the only link to restored instances, so each lookup tag must match the tag used
		// in its ft.add below, or a second copy would be added to R.id.frame.
		alf = (AnnexLandFragment) getSupportFragmentManager().findFragmentByTag("alf");
		acf = (AnnexContractFragment) getSupportFragmentManager().findFragmentByTag("acf");
		ahf = (AnnexHouseFragment) getSupportFragmentManager().findFragmentByTag("ahf");
		ahpf = (AnnexHouserPictureFragment) getSupportFragmentManager().findFragmentByTag("ahpf");
		aif = (AnnexIdentityFragment) getSupportFragmentManager().findFragmentByTag("aif");
		aof = (AnnexOtherFragment) getSupportFragmentManager().findFragmentByTag("aof");
		if (alf == null) {
			alf = new AnnexLandFragment();
			ft.add(R.id.frame, alf, "alf");
		}
		if (acf == null) {
			acf = new AnnexContractFragment();
			ft.add(R.id.frame, acf, "acf");
		}
		if (ahf == null) {
			ahf = new AnnexHouseFragment();
			ft.add(R.id.frame, ahf, "ahf");
		}
		if (ahpf == null) {
			ahpf = new AnnexHouserPictureFragment();
			ft.add(R.id.frame, ahpf, "ahpf");
		}
		if (aif == null) {
			aif = new AnnexIdentityFragment();
			ft.add(R.id.frame, aif, "aif");
		}
		if (aof == null) {
			aof = new AnnexOtherFragment();
			ft.add(R.id.frame, aof, "aof");
		}
		// Starts on the land tab; a recreated activity is also reset to land, whatever tab it
		// showed before.
		ft.show(alf).hide(acf).hide(ahf).hide(ahpf).hide(aif).hide(aof);
		ft.commit();
	}

	public void getLandData(boolean flag) {
		// Without a connection a toast is shown and nothing is fetched, so the fragments keep
		// whatever data they last received.
		if (!VissUtils.isNetworkConnected(AnnexListActivity.this)) {
			Toast.makeText(AnnexListActivity.this, "网络异常，请检查网络设置",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// The flag goes straight through to VissHttpUtil.get; every call in this class passes
		// false.
		VissHttpUtil.get(flag, AnnexListActivity.this,
				VISSConstants.GETDATAFILES + Id, new HttpListener() {
					@Override
					public void onHttpListener(String str) {
						Log.i("===", Id + "=annex--" + str);
						// The body is parsed twice: once loosely to read State and Message, and
						// once into AnnexListBean for the entries. State 0 means success; any
						// other value shows the server's Message as a toast and leaves the
						// fragments untouched.
						JSONObject js = JSONObject.parseObject(str);
						int State = js.getIntValue("State");
						if (State == 0) {
							List<AnnexListBeanData> land = new ArrayList<AnnexListBeanData>();
							List<AnnexListBeanData> house = new ArrayList<AnnexListBeanData>();
							List<AnnexListBeanData> housePicture = new ArrayList<AnnexListBeanData>();
							List<AnnexListBeanData> contract = new ArrayList<AnnexListBeanData>();
							List<AnnexListBeanData> cd = new ArrayList<AnnexListBeanData>();
							List<AnnexListBeanData> other = new ArrayList<AnnexListBeanData>();
							AnnexListBean ab = JSONObject.parseObject(str,
									AnnexListBean.class);
							all.clear();
							all.addAll(ab.getData());
							// Each entry is sorted by an exact, case-sensitive match on its attach
							// type name. An entry typed "landcertificate" in lower case, or with
							// any other unlisted type, lands in no category list and shows in no
							// tab, though it stays in all.
							for (int i = 0; i < all.size(); i++) {
								Log.i("===", "name--" + all.get(i).getFileName());
								Log.i("===", "type--" + all.get(i).getAttachTypeName());
								if (all.get(i).getAttachTypeName()
										.equals("LandCertificate")) {// 土地证
									land.add(all.get(i));
								} else if (all.get(i).getAttachTypeName()
										.equals("HouseCertificate")) {// 房产证
									house.add(all.get(i));
								} else if (all.get(i).getAttachTypeName()
										.equals("HousePhoto")) {// 房屋图片
									housePicture.add(all.get(i));
								} else if (all.get(i).getAttachTypeName()
										.equals("Contract")) {// 合同相关
									contract.add(all.get(i));
								} else if (all.get(i).getAttachTypeName()
										.equals("Credentials")) {// 客户身份证
									cd.add(all.get(i));
								} else if (all.get(i).getAttachTypeName()
										.equals("Other")) {// 其它
									other.add(all.get(i));
								}
							}
							// Every fragment receives a list on each success, empty when nothing
							// matched, so a category emptied on the server is also emptied on
							// screen.
							alf.setData(land);
							ahf.setData(house);
							ahpf.setData(housePicture);
							acf.setData(contract);
							aif.setData(cd);
							aof.setData(other);
						} else {
							Toast.makeText(AnnexListActivity.this, js.getString("Message"),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	public void annex(View view) {
		// A new transaction is begun on every click, including back and unknown ids, and is
		// committed after the switch even when nothing was queued.
		ft = getSupportFragmentManager().beginTransaction();
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		// Each tab case sets its own row to grey2 and the other five to grey4, then shows its
		// fragment and hides the other five. Adding a tab means changing every case.
		case R.id.land:
			land.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey2));
			house.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey4));
			identity.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey4));
			housepicture.setBackgroundColor(getResources()
					.getColor(com.galrotro.android.vissapi.R.color.grey4));
			other.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey4));
			contract.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey4));
			ft.show(alf).hide(acf).hide(ahf).hide(ahpf).hide(aif).hide(aof);
			break;
		case R.id.house:
			land.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey4));
			house.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey2));
			identity.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey4));
			housepicture.setBackgroundColor(getResources()
					.getColor(com.galrotro.android.vissapi.R.color.grey4));
			other.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey4));
			contract.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey4));
			ft.show(ahf).hide(acf).hide(alf).hide(ahpf).hide(aif).hide(aof);
			break;
		case R.id.housepicture:
			land.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey4));
			house.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey4));
			identity.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey4));
			housepicture.setBackgroundColor(getResources()
					.getColor(com.galrotro.android.vissapi.R.color.grey2));
			other.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey4));
			contract.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey4));
			ft.show(ahpf).hide(acf).hide(ahf).hide(alf).hide(aif).hide(aof);
			break;
		case R.id.identity:
			land.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey4));
			house.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey4));
			identity.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey2));
			housepicture.setBackgroundColor(getResources()
					.getColor(com.galrotro.android.vissapi.R.color.grey4));
			other.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey4));
			contract.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey4));
			ft.show(aif).hide(acf).hide(ahf).hide(ahpf).hide(alf).hide(aof);
			break;
		case R.id.other:
			land.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey4));
			house.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey4));
			identity.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey4));
			housepicture.setBackgroundColor(getResources()
					.getColor(com.galrotro.android.vissapi.R.color.grey4));
			other.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey2));
			contract.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey4));
			ft.show(aof).hide(acf).hide(ahf).hide(ahpf).hide(aif).hide(alf);
			break;
		case R.id.contract:
			land.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey4));
			house.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey4));
			identity.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey4));
			housepicture.setBackgroundColor(getResources()
					.getColor(com.galrotro.android.vissapi.R.color.grey4));
			other.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey4));
			contract.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.grey2));
			ft.show(acf).hide(alf).hide(ahf).hide(ahpf).hide(aif).hide(aof);
			break;
		default:
			break;
		}
		ft.commit();
	}

	@Override
	public void onBack(int flag) {
		if (flag == 100) {
			getLandData(false);
		}
	}
}
