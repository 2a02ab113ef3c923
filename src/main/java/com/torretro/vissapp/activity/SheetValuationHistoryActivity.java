/*
 * Shows the valuation history of one property: the header views take name, address and area from
 * the launching intent, and the list is filled from a history-inquiry request. init builds the
 * views and the query string, then posts a message whose handler calls getList once the current
 * main-thread work is done. getList appends the parsed items to the shared list and notifies the
 * adapter, which renders each entry through a view holder kept in the row's tag.
 */
package com.torretro.vissapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpGetRequest;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.javabean.SingleValuetionBean;
import com.torretro.vissapp.javabean.SingleValuetionBeanItems;
import com.torretro.vissapp.util.VissUtils;

import java.util.ArrayList;
import java.util.List;

public class SheetValuationHistoryActivity extends BaseActivity implements View.OnClickListener{
	private ImageView iv_back;
	private TextView tv_return,tv_name,tv_address,tv_area;
	private ListView lv_sheelist;
	String url;
	private LinearLayout ll_shee;
	private int PropertyID,RegionCode,CountyCode;
	private String Text;
	/**
	 * Query string for the history request; it stays empty when getIntent returns null, so the
	 * request then goes to the bare inquiry endpoint.
	 */
	private String search = "";
	private SharedPreferences sp;
	
	private SheetValuationHistoryAdapter adapter;
	/**
	 * Backing data for the adapter; getList only appends to it, so each successful response adds
	 * rows after the existing ones.
	 */
	private final List<SingleValuetionBeanItems> list = new ArrayList<>();

	@Override
	public void init() {
		
		setContentView(R.layout.activity_sheet_valuation_history);
		initView();
		
		if(getIntent() != null){
			Intent intent = getIntent();

			tv_name.setText(intent.getStringExtra("name"));
			tv_address.setText(intent.getStringExtra("address"));
			// The area string passes through VissUtils.floatValue before the square-metre unit is
			// appended.
			tv_area.setText(VissUtils.floatValue(intent.getStringExtra("area"))+"㎡");
			
			PropertyID = intent.getIntExtra("PropertyID", 0);
			RegionCode = intent.getIntExtra("RegionCode", 0);
			CountyCode = intent.getIntExtra("CountyCode", 0);
			Text = intent.getStringExtra("address");
			
			// Only the address text goes through Uri.encode, because it may contain spaces or
			// non-ASCII characters; the three codes are integers that default to 0 when missing
			// from the intent.
			search = "?SearchParam.PropertyID="+PropertyID+"&SearchParam.RegionCode="+RegionCode+"&SearchParam.CountyCode="+CountyCode+"&SearchParam.Text="+Uri.encode(Text);			
		}
		
		// The handler runs on the main looper after init returns, so sp and adapter, which are
		// assigned below, are already set when getList reads them.
		handler.sendEmptyMessage(100);
		sp = getSharedPreferences("set", MODE_PRIVATE);
		long eId = getIntent().getLongExtra("id", 0);
		url = VISSConstants.EINZELBAND_DATA+eId;
		
		adapter = new SheetValuationHistoryAdapter();
		lv_sheelist.setAdapter(adapter);
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			getList(search);
		}
	};
	
	/**
	 * Binds the views and hides ll_shee until a successful response makes it visible.
	 */
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_return = (TextView) findViewById(R.id.tv_return);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_area = (TextView) findViewById(R.id.tv_area);
		lv_sheelist = (ListView) findViewById(R.id.lv_sheelist);
		ll_shee = (LinearLayout) findViewById(R.id.ll_shee);
		ll_shee.setVisibility(View.GONE);
		
		iv_back.setOnClickListener(this);
		tv_return.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// The back icon and the return text both close the activity.
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_return:
			finish();
			break;
		default:
			break;
		}
	}
	class SheetValuationHistoryAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHoder hoder = null;
			
			if(convertView == null){
				convertView = View.inflate(SheetValuationHistoryActivity.this, R.layout.sheet_item, null);
				hoder = new ViewHoder(convertView);
			}
			// The holder is always read from the tag: a fresh row gets its tag in the ViewHoder
			// constructor, and a recycled row already carries one.
			hoder = (ViewHoder) convertView.getTag();
			String AssessmentTime = list.get(position).getAssessmentTime();
			hoder.tv_time.setText(VissUtils.transTime(AssessmentTime));
			// The int cast drops the fraction, so a unit price of 12345.9 shows as 12345.
			hoder.tv_unitprice.setText(""+(int)list.get(position).getUnitPrice());
			hoder.tv_totalprice.setText(VissUtils.floatValue(""+list.get(position).getTotalPrice()));
			
			return convertView;
		}
		
	}
	class ViewHoder{
		TextView tv_time,tv_unitprice,tv_totalprice;
		
		public ViewHoder(View view){
			tv_time = (TextView) view.findViewById(R.id.tv_time);
			tv_unitprice = (TextView) view.findViewById(R.id.unit_price);
			tv_totalprice = (TextView) view.findViewById(R.id.total_price);
			
			// Storing the holder as the tag lets getView reuse the looked-up TextViews when the
			// row view is recycled.
			view.setTag(this);
		}
	}
	public void getList(String search){
		// Without a network connection, a toast is shown and no request is sent.
		if(!VissUtils.isNetworkConnected(SheetValuationHistoryActivity.this)){
			Toast.makeText(SheetValuationHistoryActivity.this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
			return;
		}
		VissHttpGetRequest<HomeActivity> get = new VissHttpGetRequest<>(SheetValuationHistoryActivity.this, HomeActivity.class, new HttpListener() {
			
			@Override
			public void onHttpListener(String result) {
				JSONObject job = JSONObject.parseObject(result);
				JSONObject jobData = job.getJSONObject("Data");
				// State 0 means success: Data is parsed into SingleValuetionBean and its items are
				// appended. Any other state shows the server's Message text as a toast.
				if(job.getIntValue("State") == 0){
					ll_shee.setVisibility(View.VISIBLE);
					SingleValuetionBean singleValuetionBean = JSONObject.parseObject(jobData.toJSONString(), SingleValuetionBean.class);
					list.addAll(singleValuetionBean.getItems());
					adapter.notifyDataSetChanged();
				}else{
					toast(job.getString("Message"));
				}
			}
		});
		
		// The arguments are the inquiry URL plus the query string, the stored device id, the app
		// version, and a credential built as userName:Token. Each stored value defaults to empty.
		get.execute(
				VISSConstants.HISTORICAL_INQUIRY + search,
				sp.getString("DeviceId", ""),
				VISSConstants.VERSION, 
				sp.getString("userName", "")+":"+sp.getString("Token", ""));
	}
}
