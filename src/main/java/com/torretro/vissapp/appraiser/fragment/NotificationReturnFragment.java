/*
 * Shows a paged list of completed inquiry sheets fetched from the server, with pull-down refresh
 * and pull-up paging, and lets the user hand a tapped sheet over to appraiser service.
 * onCreateView runs init to build the list and adapter, loads page 1 with getYetList, then wires
 * taps and pulls in listener. Both loaders send a GET for one page of ten items, then replace the
 * shared list `all` on page 1 or append to it on later pages, and notify YetAdapter, which renders
 * `all` directly. The field `index` tracks the last page that loaded, and `sp` supplies the
 * request credentials.
 */
package com.torretro.vissapp.appraiser.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpGetRequest;
import com.galrotro.viss.androidapp.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.vissapp.activity.AppraiserServiceActivity;
import com.torretro.vissapp.activity.HomeActivity;
import com.torretro.vissapp.enums.ReturnPriceStateEnum;
import com.torretro.vissapp.enums.TwistEnum;
import com.torretro.vissapp.javabean.EasyInquiryBean;
import com.torretro.vissapp.javabean.InquirySheetDetailsBean;
import com.torretro.vissapp.javabean.TwistModel;
import com.torretro.vissapp.util.VissUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationReturnFragment extends Fragment {
	private PullToRefreshListView mListView;
	private SharedPreferences sp;
	private ListView lv;
	private YetAdapter adapter;
	/**
	 * Backing list shared by the loaders, the adapter and the click handlers, so adapter positions
	 * index straight into it.
	 */
	private final List<InquirySheetDetailsBean> all = new ArrayList<InquirySheetDetailsBean>();
	/**
	 * Last page number that loaded successfully, starting at 1; pull-up paging reads it to pick
	 * the next page.
	 */
	private int index = 1;
	/**
	 * Raw JSON text of the most recent response, overwritten by each loader callback.
	 */
	private String data;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// init needs mListView, so the lookup must come before it; getYetList in turn needs the
		// adapter and prefs that init creates.
		View mRootView = inflater.inflate(R.layout.listview, null);
		mListView = (PullToRefreshListView) mRootView.findViewById(R.id.listview);
		init();
		getYetList(index);
		listener();
		return mRootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears each slot and then the list, and drops the view, adapter and prefs references
		// when the fragment is destroyed.
		for (int i = 0; i < all.size(); i++)
			all.set(i, null);
		all.clear();
		mListView = null;
		adapter = null;
		sp = null;
		lv = null;
	}

	public void init() {
		// Preferences file "set" holds the DeviceId, userName and Token values that the loaders
		// send with each request.
		sp = getActivity().getSharedPreferences("set", 0);
		adapter = new YetAdapter();
		// BOTH enables the header for pull-down refresh and the footer for pull-up loading; proxy
		// (true, false) sets header labels and (false, true) sets footer labels.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
		mListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
		mListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
		mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
		mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");

		// The adapter goes on the inner ListView that PullToRefreshListView wraps, not on the
		// wrapper itself.
		lv = mListView.getRefreshableView();
		lv.setAdapter(adapter);
	}

	public void listener() {
		mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View itemView, int itemPosition, long id) {
						
						// the list's header view occupies position 0
						final int position = itemPosition - 1;
						
						// The dialog names the sheet's detail address and asks whether to move
						// that business to appraiser service.
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setTitle("转估价师服务");
						builder.setMessage("是否对【" + all.get(position).getDetailAddress()
								+ "】业务进行转估价师服务？");
						builder.setPositiveButton("是的",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										// Packs the tapped sheet and its product id, property type
										// and number into a TwistModel and opens
										// AppraiserServiceActivity for a result with request code
										// 100.
										InquirySheetDetailsBean bean =all.get(position);
										Intent intent = new Intent(getActivity(), AppraiserServiceActivity.class);
										Bundle data = new Bundle();
										TwistModel twistModel = new TwistModel();
										twistModel.setProductId(bean.getProductId());
										twistModel.setPropertyType(bean.getPropertyType());
										twistModel.setNumber(bean.getNumber());
										twistModel.setInquirySheetDetailsBean(bean);
										// The reason is stored as the enum ordinal, so reordering
										// TwistEnum constants changes the value passed on.
										twistModel.setTwistReason(TwistEnum.CompletedQuickReturnPriceToAppraiserService.ordinal());
										
										data.putSerializable("twistModel", twistModel);
										intent.putExtras(data);
										startActivityForResult(intent, 100);
									}
								});
						builder.setNegativeButton("不用了",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
						builder.create().show();
					}
				});

		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The refresh asks for page 1, and index is reset at once, so a pull-up made
				// before the response arrives asks for page 2.
				getYetList2(1);
				index = 1;
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// index advances only when the requested page loads. Two successful
				// pull-ups after a load ask for pages 2 and then 3.
				getYetList2(index + 1);
			}

		});
	}

	public void getYetList2(int Pageindex) {
		// Without a network it still calls onRefreshComplete, so the pull indicator does not stay
		// spinning.
		if (!VissUtils.isNetworkConnected(getActivity())) {
			Toast.makeText(getActivity(), "网络异常，请检查网络设置", Toast.LENGTH_SHORT)
					.show();
			mListView.onRefreshComplete();
			return;
		}
		HttpListener listener = new HttpListener() {

			@Override
			public void onHttpListener(String result) {
				data = result;
				JSONObject string = JSONObject.parseObject(result);
				// State 0 marks success: Data is parsed into an EasyInquiryBean whose items are
				// merged into `all`; any other state shows the server's Message.
				int stateNum = string.getIntValue("State");
				if (stateNum == 0) {
					JSONObject decodedData = string.getJSONObject("Data");
					EasyInquiryBean easyInquiryBean = JSONObject.parseObject(decodedData.toJSONString(), EasyInquiryBean.class);
					// Page 1 replaces the list; later pages append, so after pages 1 and 2 `all`
					// holds up to 20 items.
					if (Pageindex == 1) {
						all.clear();
					}
					all.addAll(easyInquiryBean.getItems());
					// Set only on success, so if page 3 fails, index stays at 2 and the next
					// pull-up asks for page 3 again.
					index = Pageindex;
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(getActivity(), string.getString("Message"),
							Toast.LENGTH_SHORT).show();
				}
				// Runs in both branches, so the refresh indicator stops whether or not the server
				// reported success.
				mListView.onRefreshComplete();
			}
		};
		// Builds a URL such as COMPLETEDLIST + "?Pageindex=2&PageSize=10" and sends device id,
		// version and "userName:Token", with empty strings for missing prefs.
		new VissHttpGetRequest<List<InquirySheetDetailsBean>>(listener).execute(VISSConstants.COMPLETEDLIST
						+ "?Pageindex=" + Pageindex + "&PageSize=10",
				sp.getString("DeviceId", ""), VISSConstants.VERSION,
				sp.getString("userName", "") + ":"
						+ sp.getString("Token", ""));
	}

	/**
	 * Initial-load variant: it leaves index untouched and passes the activity and
	 * HomeActivity.class to the request constructor, which getYetList2 does not do.
	 */
	public void getYetList(int Pageindex) {
		if (!VissUtils.isNetworkConnected(getActivity())) {
			Toast.makeText(getActivity(), "网络异常，请检查网络设置", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		HttpListener listener = new HttpListener() {

			@Override
			public void onHttpListener(String result) {
				data = result;
				JSONObject string = JSONObject.parseObject(result);
				int stateNum = string.getIntValue("State");
				if (stateNum == 0) {
					JSONObject decodedData = string.getJSONObject("Data");
					EasyInquiryBean easyInquiryBean = JSONObject.parseObject(decodedData.toJSONString(), EasyInquiryBean.class);
					if (Pageindex == 1) {
						all.clear();
					}
					all.addAll(easyInquiryBean.getItems());
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(getActivity(), string.getString("Message"),
							Toast.LENGTH_SHORT).show();
				}
				mListView.onRefreshComplete();
			}
		};
		new VissHttpGetRequest<List<InquirySheetDetailsBean>>(getActivity(),
				HomeActivity.class, listener).execute(VISSConstants.COMPLETEDLIST
						+ "?Pageindex=" + Pageindex + "&PageSize=10",
				sp.getString("DeviceId", ""), VISSConstants.VERSION,
				sp.getString("userName", "") + ":"
						+ sp.getString("Token", ""));
	}

	class YetAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return all.size();
		}

		@Override
		public Object getItem(int position) {
			return all.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Item ids are list positions, so they change whenever a refresh replaces the list.
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder = null;
			if (view == null) {
				view = View.inflate(getActivity(), R.layout.return_price_item,
						null);
				holder = new ViewHolder(view);
			}
			// The ViewHolder constructor stores itself as the tag, so reading the tag works for
			// both freshly inflated and recycled rows.
			holder = (ViewHolder) view.getTag();

			InquirySheetDetailsBean bean = all.get(position);
			holder.tv_address.setText(bean.getDetailAddress());
			holder.tv_proposer.setText(bean.getProposer());

			// Shows the first ten characters of TimePoint; substring throws if the string is
			// shorter than that.
			String date = bean.getTimePoint().substring(0, 10);
			holder.tv_date.setText(date);
			double assessTotalPrice = bean.getAssessTotalPrice();
			double assessSinglePrice = bean.getAssessSinglePrice();
			// The state code picks the price display: the first group shows the appraised prices,
			// the second shows "--" in both fields.
			switch (ReturnPriceStateEnum.valueByCode(bean.getStateType())) {
			case BCZL:
			case GZDFP:
			case GZZ:
			case YCX:
			case YGZ:
			case YWC:
				// A zero total shows "0" rather than "0.0"; other totals print as doubles, so 250
				// shows "250.0". The unit price is cast to int, so 8765.9 shows "8765".
				holder.tv_money.setText(assessTotalPrice == 0 ? "0"
						: bean.getAssessTotalPrice() + "");
				holder.tv_moneyd.setText(assessSinglePrice == 0 ? "0"
						: ((int) bean.getAssessSinglePrice()) + "");
				break;
			case ALL:
			case PGZ:
			case SHZ:
			case DFP:
			case GZCXZ:
			case PGCXZ:
			case SHCXZ:
			case WFPG:
			case YGQ:
				holder.tv_money.setText("--");
				holder.tv_moneyd.setText("--");
				break;

			}
			holder.tv_floor.setText(" - " + bean.getFloorAcreage() + "㎡");
			holder.tv_number.setText(bean.getNumber());

			ReturnPriceStateEnum rpse = ReturnPriceStateEnum
					.valueByCode(bean.getStateType());
			// Only YWC sets the state label and colours; other states get the grey bar and no
			// label.
			switch (rpse) {
			case YWC:
				// The bar colour and label colour both come from the enum's colour resource, so
				// YWC rows match their state text.
				holder.view.setBackgroundColor(getResources().getColor(rpse.getColor()));
				holder.tv_state.setText(rpse.getStateName());
				holder.tv_state.setTextColor(getResources().getColor(rpse.getColor()));
				break;
			default:
				holder.view.setBackgroundColor(getResources().getColor(R.color.grey4));
				holder.tv_state.setText("");
				break;
			}
			return view;
		}

		class ViewHolder {
			TextView tv_address, tv_proposer, tv_date, tv_money, tv_moneyd,
					tv_floor, tv_state, tv_number;
			RelativeLayout details, reminder, log, client, sheet, cancel;
			View view;
			LinearLayout linear;

			public ViewHolder(View view) {
				// Reference to the row's coloured bar, the element with id color, which getView
				// tints by state.
				this.view = view.findViewById(R.id.color);
				tv_address = (TextView) view.findViewById(R.id.tv_address);
				tv_proposer = (TextView) view.findViewById(R.id.tv_name);
				tv_date = (TextView) view.findViewById(R.id.tv_date);
				tv_money = (TextView) view.findViewById(R.id.tv_money);
				tv_moneyd = (TextView) view.findViewById(R.id.tv_moneyd);
				tv_floor = (TextView) view.findViewById(R.id.tv_floor);
				tv_state = (TextView) view.findViewById(R.id.tv_state);
				tv_number = (TextView) view.findViewById(R.id.number);
				details = (RelativeLayout) view.findViewById(R.id.details);
				reminder = (RelativeLayout) view.findViewById(R.id.reminder);
				log = (RelativeLayout) view.findViewById(R.id.log);
				client = (RelativeLayout) view.findViewById(R.id.client);
				sheet = (RelativeLayout) view.findViewById(R.id.sheet);
				cancel = (RelativeLayout) view.findViewById(R.id.cancel);
				linear = (LinearLayout) view.findViewById(R.id.add);
				view.setTag(this);
			}
		}

	}
}
