/*
 * Lets the user pick appraisal organizations: at most one whose type is not 10468, plus any number
 * of type 10468. The total is capped by the server's MaxSelected. getOrganization fetches the
 * list. When SendType is 1, a dialog returns the server's default picks at once; otherwise the
 * list fills list2 and initValue preselects the ids passed in as "member" and "other". `selected`
 * parallels list2 and drives the check marks, while onItemClick keeps it and the two selection
 * lists in step. The complete button checks the counts and returns both lists with result 200.
 */
package com.torretro.vissapp.appraiser;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpGetRequest;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.activity.HomeActivity;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.javabean.GetOrganizationsBean;
import com.torretro.vissapp.javabean.GetOrganizationsBeanData;
import com.torretro.vissapp.util.VissUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectOrganizationActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private final String member = "";
	private final String other = "";
	/**
	 * Read from the "number" extra and appended to the request URL; a missing extra appears there
	 * as "null".
	 */
	private String number = "";
	private ListView mListView_org;
	private String[] nameArr;
	private List<GetOrganizationsBeanData> list2 = new ArrayList<>();
	private OrganizationAdapter mAdapter;
	private SharedPreferences sp;
	private String organization = null;
	/**
	 * Defaults to 0 when the caller passes no "productId".
	 */
	private long productId ;
	/**
	 * Stays 0 until the server's MaxSelected arrives.
	 */
	private int maxSelected = 0;
	class ViewHolder {
		TextView tv_name;
		ImageView iv_flag;
		ImageView iv_selected;
	}

	/**
	 * Releases references on close.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		list2 = null;
		sp = null;
		otherId = null;
		organization = null;
	}

	/**
	 * 成员机构 的id
	 */
	private long memberId = -1;
	/**
	 * 非成员机构 的id
	 */
	private long[] otherId = new long[0];

	private final ArrayList<String> otherName = new ArrayList<String>();

	/**
	 * One flag per list2 row, in the same order, built by initValue; getView reads it by position,
	 * so it must be filled before the adapter is set.
	 */
	private final List<Boolean> selected = new ArrayList<>();
	//成员机构
	private final List<GetOrganizationsBeanData> selectedMemberList = new ArrayList<>();
	//非成员机构
	private final List<GetOrganizationsBeanData> selectedOtherList = new ArrayList<>();

	@Override
	public void init() {
		setContentView(R.layout.activity_select_organization);
		sp = getSharedPreferences("set", MODE_PRIVATE);

		mListView_org = (ListView) findViewById(R.id.listview_org);
		Intent intent = getIntent();
		productId = intent.getLongExtra("productId",0);
		number = getIntent().getStringExtra("number");
		Log.d("===", "productId=="+productId+",number=="+number);
		getOrganization();
		mListView_org.setOnItemClickListener(this);
	}

	/**
	 * Must run after list2 is filled. Example: member=7, other=[3,9], rows with ids [3,7,8] give
	 * selected [true,true,false], member list [7] and other list [3]; 9 matches no row and is
	 * ignored.
	 */
	private void initValue() {
		// 获取已选中的机构的id
		if (getIntent().getLongExtra("member", -1) != -1) {
			memberId = getIntent().getLongExtra("member", -1);
		}
		if (getIntent().getLongArrayExtra("other") != null) {
			otherId = getIntent().getLongArrayExtra("other");
		}
		for (int i = 0; i < list2.size(); i++) {
			selected.add(false);
		}
		// 默认选中已选中的机构
		for (int i = 0; i < list2.size(); i++) {
			if (memberId != -1) {
				if (list2.get(i).getId() == memberId) {
					selectedMemberList.add(list2.get(i));
				}
				// Runs before the "other" loop so that an "other" match can still turn a row back
				// to true afterwards.
				selected.set(i, list2.get(i).getId() == memberId );
			}
			for (int j = 0; j < otherId.length; j++) {
				if (list2.get(i).getId() == otherId[j]) {
					selectedOtherList.add(list2.get(i));
					selected.set(i, true);
				}
			}
		}
		mAdapter = new OrganizationAdapter();
		mListView_org.setAdapter(mAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		GetOrganizationsBeanData data = list2.get(position);
		// Type 10468 rows toggle freely; any other type is limited to a single pick.
		if(data.getOrgType() == 10468){//非成员机构,可以选择多个
			if(selectedOtherList.size() != 0) {
				boolean have = false;
				for(GetOrganizationsBeanData _data : selectedOtherList){
					if(_data.getId() == data.getId()){
						selected.set(position, false);
						// Breaking right after the removal avoids changing the list while the
						// for-each loop is still iterating over it.
						selectedOtherList.remove(_data);
						have = true;
						break;
					}
				}
				if(have == false) {
					selectedOtherList.add(data);
					selected.set(position, true);
				}
			}else {
				selectedOtherList.add(data);

				selected.set(position, true);
			}
		}else {//成员机构,只能选择一个
			// Entries only get in here while the list is empty, so they share one id. Tapping that
			// row again clears the choice, and tapping a different member row only shows a toast
			// and changes nothing.
			if(selectedMemberList.size() != 0) {
				for(GetOrganizationsBeanData _data : selectedMemberList){
					if(_data.getId() == data.getId() && selectedMemberList.size()!= 0) {
						selectedMemberList.clear();
						selected.set(position, false);
						break;
					}else if(_data.getId() !=  data.getId() && selectedMemberList.size()!= 0) {
						Toast.makeText(this, "成员机构只能选择一个", Toast.LENGTH_SHORT).show();
						continue;
					}else{
						selected.set(position, true);
						//添加
						selectedMemberList.add(data);
					}
				}
			}else{
				selectedMemberList.add(data);
				selected.set(position, true);
			}
		}
		// Redraws the rows so the check marks follow `selected`.
		mAdapter.notifyDataSetChanged();
	}

	class OrganizationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list2.size();
		}

		@Override
		public Object getItem(int position) {
			return list2.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(SelectOrganizationActivity.this,
						R.layout.item_organization, null);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_org_name);
				holder.iv_flag = (ImageView) convertView
						.findViewById(R.id.iv_flag);
				holder.iv_selected = (ImageView) convertView
						.findViewById(R.id.iv_selected_org);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			GetOrganizationsBeanData data = list2.get(position);
			holder.tv_name.setText(data.getOrganizeFullName());
			// The flag icon marks type 10468 rows differently from all other rows.
			holder.iv_flag
					.setImageResource(data.getOrgType() == 10468 ? R.drawable.notmemberorg
							: R.drawable.memberorg);

			holder.iv_selected.setVisibility(selected.get(position) ? View.VISIBLE
					: View.GONE);

			return convertView;
		}

	}

	public void selectorganization(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.complete:
			// Example: with maxSelected 2, one member plus two others makes 3, which is rejected
			// with "您目前只能选择2个估价机构".
			if(selectedMemberList.size() == 0 && selectedOtherList.size() == 0){
				toast("您还没有选择成员估价机构");
			}else if(selectedMemberList.size() + selectedOtherList.size() > maxSelected){
				toast("您目前只能选择"+maxSelected+"个估价机构");
			}else {
				Intent intent = new Intent();
				// The casts hold because both fields are ArrayList instances.
				intent.putExtra("member", (Serializable) selectedMemberList);
				intent.putExtra("other", (Serializable) selectedOtherList);
				setResult(200, intent);
				finish();
			}

			break;
		default:
			break;
		}

	}

	/**
	 * The response's Data must hold MaxSelected, OrganizationInfoList (a JSON array string) and
	 * SendType.
	 */
	public void getOrganization() {
		if (!VissUtils.isNetworkConnected(SelectOrganizationActivity.this)) {
			Toast.makeText(SelectOrganizationActivity.this, "网络异常，请检查网络设置",
					Toast.LENGTH_SHORT).show();
			return;
		}
		VissHttpGetRequest<HomeActivity> request = new VissHttpGetRequest<HomeActivity>(
				SelectOrganizationActivity.this, HomeActivity.class,
				new HttpListener() {

					public void onHttpListener(String result) {
						Log.i("===",result);
						JSONObject object = JSONObject.parseObject(result);
						int state = object.getIntValue("State");
						if (state == 0) {
							organization = result;
							GetOrganizationsBean bean = JSONObject
									.parseObject(object.toJSONString(),
											GetOrganizationsBean.class);
							JSONObject data = bean.getData();
							maxSelected = data.getIntValue("MaxSelected");
							List<GetOrganizationsBeanData> organizations = JSONArray.parseArray(data.getString("OrganizationInfoList").toString(), GetOrganizationsBeanData.class);
							int sendType = data.getIntValue("SendType");
							//1==系统指定,0==用户选择
							if(sendType == 1){
								//二次确认弹框
								AlertDialog.Builder builder = new AlertDialog.Builder(SelectOrganizationActivity.this);
								// On confirm, every IsDefault entry is sorted by type into the two
								// lists and returned with result 200, without checking
								// maxSelected.
								builder.setTitle("提示");
								builder.setMessage("系统已为您自动分配估价机构");
								builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										Intent intent = new Intent();
										for(GetOrganizationsBeanData _data : organizations){
											if(!_data.isIsDefault()) continue;
											if(_data.getOrgType() == 10468){
												selectedOtherList.add(_data);
											}else {
												selectedMemberList.add(_data);
											}
										}
										intent.putExtra("member", (Serializable) selectedMemberList);
										intent.putExtra("other", (Serializable) selectedOtherList);
										setResult(200, intent);
										finish();
									}
								});
								builder.create().show();
                             // Returning here leaves list2 empty and the adapter unset, so nothing
                             // is listed behind the dialog.
                             return;
							}
							// Rows are appended, then initValue builds `selected` and attaches the
							// adapter.
							list2.addAll(organizations);
							initValue();

						} else {
							toast(object.getString("Message"));
						}
					}
				});
		// areaId is concatenated raw. For example, areaId "5", productId 12 and number "A1" give
		// GETORGANIZATIONSNEW + "5&productId=12&number=A1".
		String areaId = getIntent().getStringExtra("areaId");
		request.execute(VISSConstants.GETORGANIZATIONSNEW+areaId+"&productId="+productId+"&number="+number,
				sp.getString("DeviceId", ""), VISSConstants.VERSION,
				sp.getString("userName", "") + ":"
						+ sp.getString("Token", ""));
	}
}
