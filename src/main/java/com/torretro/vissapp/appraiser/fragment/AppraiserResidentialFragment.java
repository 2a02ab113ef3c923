/*
 * Shows a list of valuation products for one property, taps each into one of three activities by
 * product type, and relays their successful results to the host activity. Rows come from either
 * setData or getData, which fetches the product list over HTTP and filters it by the productId or
 * productType fragment arguments. Both fill the shared mList, which the inner adapter renders and
 * the click listener indexes by position. The host must implement Back, and onCreateView must run
 * before setData or getData, because the adapter and preferences are created there.
 */
package com.torretro.vissapp.appraiser.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpGetRequest;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.activity.HomeActivity;
import com.torretro.vissapp.appraiser.EasyInquiryActivity;
import com.torretro.vissapp.appraiser.FullReportActivity;
import com.torretro.vissapp.appraiser.ShortCutActivity;
import com.torretro.vissapp.area.ProvinceCityRegionUtils;
import com.torretro.vissapp.javabean.GetAllAreasBean;
import com.torretro.vissapp.javabean.GetProductListBean;
import com.torretro.vissapp.javabean.GetProductListBeanData;
import com.torretro.vissapp.util.VissUtils;

import java.util.ArrayList;
import java.util.List;

public class AppraiserResidentialFragment extends Fragment {
	private AppraiserAdapter mAdapter;
	/**
	 * Single list shared by the adapter, the click listener and the fetch callback; it is mutated
	 * in place and never replaced, so list positions map directly to entries here.
	 */
	private final List<GetProductListBeanData> mList = new ArrayList<>();
	private  SharedPreferences sp;
	/**
	 * -1 means no type filter and 0 means no id filter; onCreateView overwrites both from the
	 * arguments, using the same defaults.
	 */
	private int productType = -1;
	private long productId = 0;
	private ListView mListView;
	private VissHttpGetRequest<HomeActivity> get;
	private Back back;
	/**
	 * Set in onCreateView when a non-zero productType argument is present; the adapter then tints
	 * the list for rows of any other type.
	 */
	private boolean flag = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement Back, or this cast throws ClassCastException when the
		// fragment is attached.
		back = (Back) activity;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Nulls each entry and then clears the list, dropping references to the row data along
		// with the views and adapter.
		for (int i = 0; i < mList.size(); i++) {
			mList.set(i, null);
		}
		mList.clear();
		mListView = null;
		sp = null;
		mAdapter = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.appraiser_listview, null);

		mListView = (ListView) view.findViewById(R.id.lv_productList);
		// The "set" preferences supply the DeviceId, userName and Token values that getData sends
		// with its request.
		sp = getActivity().getSharedPreferences("set", Context.MODE_PRIVATE);

		if (getArguments() != null) {
			productId = getArguments().getLong("productId", 0);
			productType = getArguments().getInt("productType", -1);
			// getInt without a default returns 0 for a missing key, so flag is set only for an
			// explicit non-zero type. For example, productType 2 gives flag true, while no
			// productType argument leaves it false.
			if (getArguments().getInt("productType") != 0) {
				flag = true;
			}

		}

		mAdapter = new AppraiserAdapter();
		mListView.setAdapter(mAdapter);
		listener();
		return view;

	}

	/**
	 * Dispatches on the tapped row's product type: 0 goes to ShortCutActivity with request code 0,
	 * 1 to EasyInquiryActivity with code 1, and 2 to FullReportActivity with code 3. Any other
	 * type does nothing. Each branch reads the fragment arguments, so the fragment is expected to
	 * be created with them.
	 */
	public void listener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (mList.get(position).getProductType()) {
				case 0:
					Intent intent1;
					intent1 = new Intent(getActivity(), ShortCutActivity.class);
					long propertyId = mList.get(position).getPropertyId();
					// The history bean is re-wrapped in its own Bundle under the extra "history"
					// only when the argument exists; otherwise the extra is absent.
					if (getArguments().getSerializable("historybean") != null) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("historybean", getArguments().getSerializable("historybean"));
						intent1.putExtra("history", bundle);
					}

					// Ids are sent as strings, while FullReportActivity also receives int copies
					// under differently named keys.
					intent1.putExtra("propertyId", String.valueOf(propertyId));
					intent1.putExtra("productId", String.valueOf(mList.get(position).getId()));
					intent1.putExtra("number", getArguments().getString("number"));
					intent1.putExtra("propertytype", getArguments().getString("propertytype"));
					intent1.putExtra("address", getArguments().getString("address"));

					startActivityForResult(intent1, 0);
					break;
				case 1:
					Intent intent2;
					intent2 = new Intent(getActivity(), EasyInquiryActivity.class);
					intent2.putExtra("propertyId", String.valueOf(mList.get(position).getPropertyId()));
					intent2.putExtra("productId", String.valueOf(mList.get(position).getId()));
					intent2.putExtra("number", getArguments().getString("number"));
					intent2.putExtra("propertytype", getArguments().getString("propertytype"));
					// The "residential" extra 100 asks EasyInquiryActivity for an inquiry sheet.
					intent2.putExtra("residential", 100);
					startActivityForResult(intent2, 1);
					break;
				case 2:
					Intent intent3;
					intent3 = new Intent(getActivity(), FullReportActivity.class);
					// FullReportActivity sends ProductType as PropertyType and PropertyId as ProductId.
					intent3.putExtra("ProductType", (int) mList.get(position).getPropertyId());
					intent3.putExtra("PropertyId", (int) mList.get(position).getId());
					// The full province, city and region list is loaded here and serialized with
					// fastjson, so it travels as a single String extra.
					GetAllAreasBean areas = new GetAllAreasBean();
					areas.setData(ProvinceCityRegionUtils.getProvinceCityRegionList(getActivity()));
					intent3.putExtra("area", JSON.toJSONString(areas));
					intent3.putExtra("propertyId", String.valueOf(mList.get(position).getPropertyId()));
					intent3.putExtra("productId", String.valueOf(mList.get(position).getId()));
					intent3.putExtra("residential", 200);
					intent3.putExtra("number", getArguments().getString("number"));
					intent3.putExtra("propertytype", getArguments().getString("propertytype"));
					// A history bean takes precedence; only without it is the "bean" argument
					// passed on, re-keyed as "json" inside the extra "bundle".
					if (getArguments().getSerializable("historybean") != null) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("historybean", getArguments().getSerializable("historybean"));
						intent3.putExtra("history", bundle);
					} else if (getArguments().getSerializable("bean") != null) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("json", getArguments().getSerializable("bean"));
						intent3.putExtra("bundle", bundle);
					}
					// Request code 3, not 2, is what onActivityResult matches to read the "full"
					// extra.
					startActivityForResult(intent3, 3);
					break;
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 200 is handled; any other result, including a cancelled activity, is
		// ignored before data is read.
		if (resultCode != 200) {
			return;
		}
		switch (requestCode) {
		case 0:
			if (data.getIntExtra("short", 0) == 200) {
				back.onBack(data.getIntExtra("easy", 0));
			}
			// no break: ShortCutActivity relays its result under "easy", which case 1 handles
		case 1:
			if (data.getIntExtra("easy", 0) == 200) {
				back.onBack(data.getIntExtra("easy", 0));
			}
			break;
		case 2:
			if (data.getIntExtra("easy", 0) == 200) {
				back.onBack(data.getIntExtra("easy", 0));
			}
			break;
		case 3:
			// onBack runs only when the extra equals 200, so the host receives the code 200 here.
			if (data.getIntExtra("full", 0) == 200) {
				back.onBack(data.getIntExtra("full", 0));
			}
			break;
		}
	}

	/**
	 * Replaces the rows wholesale. mAdapter must already exist, so this must follow onCreateView.
	 */
	public void setData(List<GetProductListBeanData> list) {
		mList.clear();
		mList.addAll(list);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Without a network connection, it shows a toast saying the network is unavailable and returns
	 * without sending a request.
	 */
	public void getData() {
		if (!VissUtils.isNetworkConnected(getActivity())) {
			Toast.makeText(getActivity(), "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
			return;
		}
		get = new VissHttpGetRequest<>(getActivity(), HomeActivity.class, new HttpListener() {
			@Override
			public void onHttpListener(String result) {
				Log.i("in", result);
				// The list is touched only when State is 0; any other state leaves the current
				// rows unchanged.
				if (JSONObject.parseObject(result).getIntValue("State") == 0) {
					GetProductListBean data = JSONObject.parseObject(result, GetProductListBean.class);
					List<GetProductListBeanData> mdata = new ArrayList<GetProductListBeanData>();
					mdata.clear();

					// Only items whose property id is 92 are kept. A positive productId then takes
					// precedence over productType, and with neither set every such item is kept.
					// For example, with productId 5 and productType 1, an item is kept when its
					// fromProductIds contain 5, whatever its type.
					for (int i = 0; i < data.getData().size(); i++) {
						if (data.getData().get(i).getPropertyId() == 92) {
							if (productId > 0) {
								if (data.getData().get(i).getFromProductIds().contains(productId))
									mdata.add(data.getData().get(i));
							} else if (productType > -1) {
								if (data.getData().get(i).getProductType() == productType)
									mdata.add(data.getData().get(i));
							} else
								mdata.add(data.getData().get(i));
						}
					}
					// The list is filled before notifyDataSetChanged, because the adapter reads
					// mList directly when it redraws.
					mList.clear();
					mList.addAll(mdata);
					mAdapter.notifyDataSetChanged();
				}
			}
		});
		// Sends the endpoint, the device id, the API version, and a "userName:Token" credential.
		// Missing preferences become empty strings, giving a bare ":" credential.
		get.execute(VISSConstants.GETPRODUCTLIST, sp.getString("DeviceId", ""), VISSConstants.VERSION,
				sp.getString("userName", "") + ":" + sp.getString("Token", ""));

	}

	/**
	 * Backs the ListView straight from mList; the item id is simply the position.
	 */
	class AppraiserAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The ViewHolder constructor stores itself as the view's tag, so the discarded result
			// of new is fetched back through getTag below.
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.appraiser_item, null);
				new ViewHolder(convertView);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();

			GetProductListBeanData temp = mList.get(position);

			if (temp.getContent() != null) {
				String str = temp.getContent();

				// 后台的产品说明用<p></p>包起来了，这里将其去除
				if (str.startsWith("<p>")) {
					// Cuts three characters from the front and four from the end, for example
					// "<p>a||b</p>" becomes "a||b".
					str = str.substring(3, str.length() - 4);
				}

				// The pipes are escaped because split takes a regex. split drops trailing empty
				// strings, so "a||b||" gives two parts, "" gives one, and "||" gives zero. Beyond
				// four parts, only the first four are shown.
				String[] s = str.split("\\|\\|");
				switch (s.length) {
				case 0:
					holder.free1.setVisibility(View.GONE);
					holder.free2.setVisibility(View.GONE);
					holder.free3.setVisibility(View.GONE);
					holder.free4.setVisibility(View.GONE);
					break;
				case 1:
					holder.free1.setVisibility(View.VISIBLE);
					holder.free2.setVisibility(View.GONE);
					holder.free3.setVisibility(View.GONE);
					holder.free4.setVisibility(View.GONE);
					holder.tv_content.setText(s[0]);
					break;
				case 2:
					holder.free1.setVisibility(View.VISIBLE);
					holder.free2.setVisibility(View.VISIBLE);
					holder.free3.setVisibility(View.GONE);
					holder.free4.setVisibility(View.GONE);
					holder.tv_content.setText(s[0]);
					holder.tv_content2.setText(s[1]);
					break;
				case 3:
					holder.free1.setVisibility(View.VISIBLE);
					holder.free2.setVisibility(View.VISIBLE);
					holder.free3.setVisibility(View.VISIBLE);
					holder.free4.setVisibility(View.GONE);
					holder.tv_content.setText(s[0]);
					holder.tv_content2.setText(s[1]);
					holder.tv_content3.setText(s[2]);
					break;
				case 4:
				default:
					holder.free1.setVisibility(View.VISIBLE);
					holder.free2.setVisibility(View.VISIBLE);
					holder.free3.setVisibility(View.VISIBLE);
					holder.free4.setVisibility(View.VISIBLE);
					holder.tv_content.setText(s[0]);
					holder.tv_content2.setText(s[1]);
					holder.tv_content3.setText(s[2]);
					holder.tv_content4.setText(s[3]);
					break;
				}

			} else {
				holder.free1.setVisibility(View.GONE);
				holder.free2.setVisibility(View.GONE);
				holder.free3.setVisibility(View.GONE);
				holder.free4.setVisibility(View.GONE);
			}
			// The title is set on every bind, whatever the content.
			holder.tv_titile.setText(temp.getOutName());

			// Resets the divider to black at alpha 100 of 255 on each bind, since recycled rows
			// may carry earlier styling.
			holder.view_line.setBackgroundColor(getResources().getColor(R.color.black));
			holder.view_line.getBackground().setAlpha(100);

			if (temp.getProductType() != productType) {
				if (flag) {
					holder.view_line.setBackgroundColor(getResources().getColor(R.color.black));
					holder.view_line.getBackground().setAlpha(100);
					// This tints the whole ListView background, not just the row, at alpha 127 of
					// 255. Nothing in this method clears it, so it persists once any row triggers
					// it.
					mListView.setBackgroundColor(getResources().getColor(R.color.black));
					mListView.getBackground().setAlpha(127);
				}
			}

			// The address argument alone triggers the same list tint for every row whose type is
			// not 0.
			if (getArguments().getString("address") != null) {
				if (temp.getProductType() != 0) {
					holder.view_line.setBackgroundColor(getResources().getColor(R.color.black));
					holder.view_line.getBackground().setAlpha(100);
					mListView.setBackgroundColor(getResources().getColor(R.color.black));
					mListView.getBackground().setAlpha(127);
				}
			}

			// Colors and drawables follow the product type. A type outside 0 to 2 keeps whatever
			// styling the recycled view already had.
			switch (temp.getProductType()) {
			case 0:// 快速还款价
				// Concatenating with "" turns the price into its string form for the button label.
				holder.button.setText("" + temp.getPrice());
				holder.button.setBackground(getResources().getDrawable(R.drawable.btn_quickreturnprice));
				holder.iv_yes.setImageResource(R.drawable.icon_yes_quickreturnprice);
				holder.iv_icon.setImageResource(R.drawable.icon_quickreturnprice);
				holder.tv_titile.setTextColor(getResources().getColor(R.color.green1));
				holder.tv_content.setTextColor(getResources().getColor(R.color.green1));
				holder.tv_content2.setTextColor(getResources().getColor(R.color.green1));
				holder.tv_content3.setTextColor(getResources().getColor(R.color.green1));
				holder.tv_content4.setTextColor(getResources().getColor(R.color.green1));
				holder.iv_free1.setImageResource(R.drawable.icon_yes_quickreturnprice);
				holder.iv_free2.setImageResource(R.drawable.icon_yes_quickreturnprice);
				holder.iv_free3.setImageResource(R.drawable.icon_yes_quickreturnprice);
				holder.iv_free4.setImageResource(R.drawable.icon_yes_quickreturnprice);

				break;
			case 1:// 参考价
				holder.button.setText("" + temp.getPrice());
				holder.button.setBackground(getResources().getDrawable(R.drawable.btn_simpleinquiry));
				holder.iv_yes.setImageResource(R.drawable.icon_yes_simpleinquiry);
				holder.iv_icon.setImageResource(R.drawable.icon_simpleinquiry);
				holder.tv_titile.setTextColor(getResources().getColor(R.color.dark_green));
				holder.tv_content.setTextColor(getResources().getColor(R.color.dark_green));
				holder.tv_content2.setTextColor(getResources().getColor(R.color.dark_green));
				holder.tv_content3.setTextColor(getResources().getColor(R.color.dark_green));
				holder.tv_content4.setTextColor(getResources().getColor(R.color.dark_green));
				holder.iv_free1.setImageResource(R.drawable.icon_yes_simpleinquiry);
				holder.iv_free2.setImageResource(R.drawable.icon_yes_simpleinquiry);
				holder.iv_free3.setImageResource(R.drawable.icon_yes_simpleinquiry);
				holder.iv_free4.setImageResource(R.drawable.icon_yes_simpleinquiry);
				break;
			case 2:// 详细评估单
				holder.button.setText("" + temp.getPrice());
				holder.button.setBackground(getResources().getDrawable(R.drawable.btn_completevaluationreport));
				holder.iv_yes.setImageResource(R.drawable.icon_yes_completevaluationreport);
				holder.iv_icon.setImageResource(R.drawable.icon_completevaluationreport);
				holder.tv_titile.setTextColor(getResources().getColor(R.color.purple));
				holder.tv_content.setTextColor(getResources().getColor(R.color.purple));
				holder.tv_content2.setTextColor(getResources().getColor(R.color.purple));
				holder.tv_content3.setTextColor(getResources().getColor(R.color.purple));
				holder.tv_content4.setTextColor(getResources().getColor(R.color.purple));
				holder.iv_free1.setImageResource(R.drawable.icon_yes_completevaluationreport);
				holder.iv_free2.setImageResource(R.drawable.icon_yes_completevaluationreport);
				holder.iv_free3.setImageResource(R.drawable.icon_yes_completevaluationreport);
				holder.iv_free4.setImageResource(R.drawable.icon_yes_completevaluationreport);
				break;
			}
			return convertView;
		}

		/**
		 * Caches the row's child views so getView avoids repeated findViewById calls on recycled
		 * rows.
		 */
		class ViewHolder {
			TextView tv_titile;
			// 快速回款，简易评估，
			TextView tv_content, tv_content2, tv_content3, tv_content4, button;
			ImageView iv_icon;
			ImageView iv_yes;
			// 一部分的收费项目
			ImageView iv_free1, iv_free2, iv_free3, iv_free4;
			LinearLayout free1, free2, free3, free4;
			LinearLayout linearLayout_root;
			TextView tv_bottom;
			View view_line;

			public ViewHolder(View view) {

				view_line = view.findViewById(R.id.view_line);
				linearLayout_root = (LinearLayout) view.findViewById(R.id.linear_root);
				tv_titile = (TextView) view.findViewById(R.id.title);
				tv_content = (TextView) view.findViewById(R.id.tv_free1);
				iv_icon = (ImageView) view.findViewById(R.id.icon_quickreturnprice);
				// iv_yes and iv_free1 look up the same id, so both fields refer to one ImageView,
				// and the last image set on either is the one shown.
				iv_yes = (ImageView) view.findViewById(R.id.iv_free1);
				button = (TextView) view.findViewById(R.id.free);
				tv_content2 = (TextView) view.findViewById(R.id.tv_free2);
				tv_content3 = (TextView) view.findViewById(R.id.tv_free3);
				tv_content4 = (TextView) view.findViewById(R.id.tv_free4);
				free1 = (LinearLayout) view.findViewById(R.id.free1);
				free2 = (LinearLayout) view.findViewById(R.id.free2);
				free3 = (LinearLayout) view.findViewById(R.id.free3);
				free4 = (LinearLayout) view.findViewById(R.id.free4);
				iv_free1 = (ImageView) view.findViewById(R.id.iv_free1);
				iv_free2 = (ImageView) view.findViewById(R.id.iv_free2);
				iv_free3 = (ImageView) view.findViewById(R.id.iv_free3);
				iv_free4 = (ImageView) view.findViewById(R.id.iv_free4);
				// Storing the holder as the tag is what lets getView recover it from a recycled
				// convertView.
				view.setTag(this);
			}

		}
	}

	/**
	 * Callback to the host activity, invoked with the code 200 extracted from a child activity's
	 * result.
	 */
	public interface Back {
		void onBack(int code);

	}

	/**
	 * For a dialog: on a Back key press it cancels the pending product-list request if one exists
	 * and returns false, leaving the dialog's default Back handling in place. With no request it
	 * returns true, consuming the key so the dialog stays open.
	 */
	DialogInterface.OnKeyListener backlistener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					if (get != null)
						get.cancel(true);
					else
						return true;
					break;
				}
			}
			return false;
		}
	};
}
