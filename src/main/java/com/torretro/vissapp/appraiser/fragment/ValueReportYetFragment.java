/*
 * Shows a paged list of completed valuation reports fetched over HTTP, with a pull-to-refresh
 * list. Pulling down reloads page 1 and replaces the list. Pulling up asks for the next page and
 * appends to it. The parallel lists all and checked hold the rows and which row is expanded. An
 * item click copies that row's number, Id, attachment and type into fields that the row buttons
 * and menuHttp read later. Filters come from the static filterData on ValuationReportActivity.
 * init must run before getYetData, because the reply callback uses the adapter and the preferences
 * it sets up.
 */
package com.torretro.vissapp.appraiser.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpPostRequest;
import com.galrotro.viss.androidapp.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.vissapp.activity.AppraiserServiceActivity;
import com.torretro.vissapp.activity.HomeActivity;
import com.torretro.vissapp.appraiser.InquirySheetDetailsActivity;
import com.torretro.vissapp.appraiser.LogHandleActivity;
import com.torretro.vissapp.appraiser.PDFActivity;
import com.torretro.vissapp.appraiser.ValuationReportActivity;
import com.torretro.vissapp.enums.ProductTypeEnum;
import com.torretro.vissapp.enums.ReturnPriceStateEnum;
import com.torretro.vissapp.enums.TwistEnum;
import com.torretro.vissapp.http.upload.VissHttpUtil;
import com.torretro.vissapp.javabean.EasyInquiryBean;
import com.torretro.vissapp.javabean.EntrustParams;
import com.torretro.vissapp.javabean.InquirySheetDetailsBean;
import com.torretro.vissapp.javabean.TwistModel;
import com.torretro.vissapp.util.EntrustParamsUtils;
import com.torretro.vissapp.util.VissUtils;
import com.torretro.vissapp.view.SortModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValueReportYetFragment extends Fragment {
	private ListAdapter adapter;
	/**
	 * Kept the same length as checked: each successful reply rebuilds checked with one entry per
	 * row, and onDestroy walks both by this list's size.
	 */
	private final List<InquirySheetDetailsBean> all = new ArrayList<InquirySheetDetailsBean>();// 存放询价单中所有数据
	/**
	 * At most one entry is true: the row whose button panel is expanded.
	 */
	private final List<Boolean> checked = new ArrayList<Boolean>();// 存放是否选中
	private SharedPreferences sp;
	private PullToRefreshListView mListView;
	private ListView lv;
	private String data; // 接口返回数据
    /**
     * These four selection fields are set only by an item click. The details, download, log,
     * client and menu requests read them rather than the row whose button was pressed.
     */
    private String number;// 选择的哪一个事项的编号
    private int defaultAtachment;// pdf文件Id
    private String Id;// 选择的哪一个事项Id
	private long propertyType;// 选择的哪一个项目类型
	private final String maxId = "0";
	/**
	 * Pages are 1-based. getEntrustParams reads this value, so callers set it before building
	 * params.
	 */
	private int mPageIndex = 1;

	private int mPageSize = 20;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.listview, null);
		mListView = (PullToRefreshListView) view.findViewById(R.id.listview);
		// Order matters: init creates the adapter and preferences that the request callback uses,
		// and listener is attached afterwards.
		init();
		getYetData(getEntrustParams());
		listener();
		return view;
	}

	/**
	 * 获取筛选完后的条件
	 * @return
     */
	private EntrustParams getEntrustParams() {
		// With no filter on the host activity, every filter argument stays null and only paging
		// and the fixed array are sent.
		List<Long> companyUserIds = null;//机构id和子机构用户id
		String propertyType = null;
		List<String> stateTypeList = null;
		SortModel sortModel = null;
		if(ValuationReportActivity.filterData != null){
			companyUserIds = ValuationReportActivity.filterData.getSelectedOwner();
			propertyType = ValuationReportActivity.filterData.getState();
			stateTypeList = ValuationReportActivity.filterData.getPropertyTypeList();
			sortModel = ValuationReportActivity.filterData.getSortModel();
		}
		// The sort value is stored as a string, so a non-numeric value makes Long.parseLong throw
		// NumberFormatException.
		Long sortValue = sortModel!=null?Long.parseLong(sortModel.getValue()):null;
		// Arguments are positional, so their order must match the EntrustParamsUtils constructor;
		// the current mPageIndex and mPageSize are captured here.
		EntrustParamsUtils entrustParamsUtils = new EntrustParamsUtils(mPageIndex,mPageSize,
				new String[]{"10466"},
				null, companyUserIds, propertyType,
				stateTypeList,sortValue);
		return entrustParamsUtils.initEntrustParams();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The loop indexes checked by all's size, so it relies on the two lists having equal
		// length.
		for (int i = 0; i < all.size(); i++) {
			all.set(i, null);
			checked.set(i, null);
		}
		all.clear();
		checked.clear();
		mListView = null;
		adapter = null;
		sp = null;
		lv = null;
	}

	public void init() {
		// The private preferences file "set" supplies the DeviceId, userName, Token and UserId
		// values, and receives the "reportYet" value written after each successful load.
		sp = getActivity().getSharedPreferences("set",
				getActivity().MODE_PRIVATE);
		adapter = new ListAdapter();
		// BOTH enables pull-down and pull-up. The (true, false) proxies label the header indicator
		// and the (false, true) proxies label the footer.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				"正在刷新");
		mListView.getLoadingLayoutProxy(true, false)
				.setReleaseLabel("释放立即刷新");

		mListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
		mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在加载");
		mListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"释放立即加载");

		// The adapter goes on the inner ListView wrapped by the pull-to-refresh view.
		lv = mListView.getRefreshableView();
		lv.setAdapter(adapter);
	}

	public void listener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {// 点击下拉框出现按钮
				// The pull-to-refresh list puts a header row at position 0, so subtracting one
				// turns the click position into an index into all.
				position = position - 1;
				number = all.get(position).getNumber();
				defaultAtachment = all.get(position).getDefaultAttachment();
				Id = all.get(position).getId() + "";
				propertyType = all.get(position).getPropertyType();
				// A click on the expanded row collapses every row. A click on any other row
				// expands only that one: with [false, true, false], clicking index 2 gives [false,
				// false, true].
				if (checked.size() != 0) {
					if (checked.get(position)) {
						for (int i = 0; i < checked.size(); i++) {
							checked.set(i, false);
						}
					} else {
						for (int i = 0; i < checked.size(); i++) {
							checked.set(i, false);
						}
						checked.set(position, true);
					}
				}

				adapter.notifyDataSetChanged();
			}
		});

		/**
		 * 分页加载
		 */
		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Resetting to 1 makes getYetData clear all before adding the reply.
						mPageIndex = 1;
						getYetData(getEntrustParams());
					}

					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The page is advanced before the request. getYetData steps it back on
						// failure so the same page can be asked for again.
						mPageIndex++;
						getYetData(getEntrustParams());
					}
				});
	}

    // 获得已完成报告列表数据
	public void getYetData(EntrustParams params) {
		// the page asked for decides below whether the reply replaces or extends the list
		final int pageIndex = params.Page.PageIndex;
		// Keeps the field in step with the page actually requested, whichever caller built the
		// params.
		mPageIndex = pageIndex;

		// Offline, no request is sent; the refresh indicator is completed and the page index
		// steps back so the page is asked for again next time.
		if (!VissUtils.isNetworkConnected(getActivity())) {
			Toast.makeText(getActivity(), "网络异常，请检查网络设置", Toast.LENGTH_SHORT)
					.show();
			if (pageIndex > 1)
				mPageIndex = pageIndex - 1;
			mListView.onRefreshComplete();
			return;
		}
        // The reply arrives in the listener below; every outcome handled there ends by completing
        // the refresh indicator.
        VissHttpUtil.post(getContext(),VISSConstants.GET_COMPLETED_LIST,(JSONObject) JSON.toJSON(params),new HttpListener(){

            @Override
            public void onHttpListener(String result) {
                data = result;
                JSONObject object = JSONObject.parseObject(data);
                // State 0 means success and Data holds the page; any other state shows the
                // server's Message.
                if (object.getIntValue("State") == 0) {
                    String s = object.getJSONObject("Data").toJSONString();
                    final EasyInquiryBean bean = JSONObject.parseObject(s,EasyInquiryBean.class);
                    // 详情页面删除后激活该fragment重新获取数据
                    if(pageIndex==1) {
                        // Page 1 replaces the list; later pages are appended to it.
                        all.clear();
                    }
					// A count of 0 hides the badge. Counts above 99 are shown as 99+,
					// so 150 and 100 both show 99+.
					if(bean.getTotalItemCount()!=0) {
						(((ValuationReportActivity) getActivity())).getNum3().setText(bean.getTotalItemCount() + "");
						(((ValuationReportActivity) getActivity())).setVisibleNum3();
					} else {
						(((ValuationReportActivity) getActivity())).getNum3().setVisibility(View.GONE);
					}
                    // This runs after the badge is set above, so it overwrites the exact count.
                    if (bean.getTotalItemCount() > 99) {
                        (((ValuationReportActivity) getActivity())).getNum3()
                                .setText("99+");
                        (((ValuationReportActivity) getActivity()))
                                .setVisibleNum3();
                    }

                    // Items are appended in the order the server sent them; no duplicates are
                    // removed.
                    all.addAll(bean.getItems());
                    // checked is rebuilt all false, so any load collapses the expanded row.
                    checked.clear();
                    // Tracks the largest Id among all rows. With Ids 12, 40 and 7 it stores 40; an
                    // empty list stores 0.
                    long a = 0;
                    for (int i = 0; i < all.size(); i++) { // 初始化数组
                        checked.add(i, false);
                        if (a < all.get(i).getId()) {
                            a = all.get(i).getId();
                        }
                    }
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putLong("reportYet", a);
                    // commit writes synchronously and returns only after the value is saved.
                    editor.commit();
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), object.getString("Message"),
                            Toast.LENGTH_SHORT).show();
                    // Steps back only if no later request has changed mPageIndex. If page 3 fails
                    // while the index is still 3, it becomes 2, so the next pull-up asks for 3
                    // again.
                    if (pageIndex > 1 && mPageIndex == pageIndex)
                        mPageIndex = pageIndex - 1;
                }
				mListView.onRefreshComplete();
            }
        });
	}

	// 提醒，催单，申请盖章，撤销
	public void menuHttp(final String requestValue) {

		// Offline, nothing is sent and the selection is unchanged.
		if (!VissUtils.isNetworkConnected(getActivity())) {
			Toast.makeText(getActivity(), "网络异常，请检查网络设置", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		JSONObject body = new JSONObject();
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("DeviceId", sp.getString("DeviceId", ""));
		headers.put("version", VISSConstants.VERSION);
		// The Authorization header joins the stored user name and token with a colon; missing
		// values become empty strings.
		headers.put("Authorization",
				sp.getString("userName", "") + ":" + sp.getString("Token", ""));
		// The body carries only the number copied by the last item click.
		body.put("Number", number);
		new VissHttpPostRequest<>(getActivity(),body,headers,HomeActivity.class,new HttpListener(){

			@Override
			public void onHttpListener(String result) {
				Log.i("===","menuhttp---"+result);
				JSONObject object = JSONObject.parseObject(result);
				// Only success is reported; a non-zero State gives no message.
				if (object.getIntValue("State") == 0) {
					Toast.makeText(
							getActivity(),"成功", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}).execute(requestValue);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code selects the branch. Any code other than 200 returns without calling
		// super.
		switch (resultCode) {
			case 200: // 申请客服返回
                // 100 is the request code the client button uses, so returning 200 from that
                // screen closes the host activity.
                if (requestCode == 100) {
                    getActivity().finish();
                }
				break;
			default:
				return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return all.size();
		}

		@Override
		public Object getItem(int i) {
			return all.get(i);
		}

		@Override
		public long getItemId(int i) {
			// Positions double as ids, so ids are not stable across reloads.
			return i;
		}

		@Override
		public View getView(final int p, View view, ViewGroup viewGroup) {
			// Rows are recycled. The ViewHolder constructor stores itself as the view's tag, so it
			// is never assigned here.
			if (view == null) {
				view = View.inflate(getActivity(),
						R.layout.valuation_report_item, null);
				new ViewHolder(view);
			}
			final ViewHolder vh = (ViewHolder) view.getTag();
			InquirySheetDetailsBean bean = all.get(p);

			// 下拉框中按钮数组
			View[] views = new View[] { vh.details, vh.download, vh.reminder,
					vh.log, vh.client, vh.upload, vh.cancel, vh.seal };

			// 截取时间是自定义项
			vh.tv_address.setText(bean.getDetailAddress());
			vh.tv_proposer.setText( bean.getProposer());
			// Keeps the first ten characters, and throws StringIndexOutOfBoundsException if the
			// time string is shorter.
			final String time = bean.getTimePoint().substring(0, 10);
			vh.tv_date.setText(time);

			double ssPrice = bean.getAssessTotalPrice();
			double dsPrice = bean.getAssessSinglePrice();

			// With no matching state, the price, state and button settings below are skipped, and
			// a recycled row keeps its previous values.
			final ReturnPriceStateEnum stateDisplay = ReturnPriceStateEnum.valueByCode(bean.getStateType());
			if(stateDisplay!=null){
				switch (stateDisplay){
					case YWC:
						// The total is shown as a double string, and the single price is truncated
						// to an int, so 1234.7 becomes "1234". Zero prices show "0".
						vh.tv_money.setText(  ssPrice == 0 ? "0" : (bean.getAssessTotalPrice() + ""));
						vh.tv_moneyd.setText(  dsPrice == 0 ? "0" : ((int)bean.getAssessSinglePrice() + ""));
						break;
					case ALL:
					case DFP:
					case PGZ:
					case PGCXZ:
					case SHZ:
					case SHCXZ:
					case GZCXZ:
					case WFPG:
					case BCZL:
					case GZDFP:
					case GZZ:
					case YCX:
					case YGZ:
					case YGQ:
						// Every state except YWC hides both prices behind "--".
						vh.tv_money.setText("--");
						vh.tv_moneyd.setText("--");
				}
			}
			vh.tv_floor.setText(" - " + bean.getFloorAcreage() + "㎡");
            vh.tv_number.setText(bean.getNumber());
			vh.details.setOnClickListener(new View.OnClickListener() { // 详情

						@Override
						public void onClick(View view) {
							Intent intent = new Intent(getActivity(),
									InquirySheetDetailsActivity.class);
							// The values come from the last clicked row, not from row p. The mark
							// value 2 tells the details screen which list opened it.
							intent.putExtra("number", number);
							intent.putExtra("Id", Id);
							intent.putExtra("yet", 0);
							intent.putExtra("mark", 2);  // 标记从哪一个界面进入详情，用户判断刷新页面
							startActivity(intent);
						}
					});

			vh.download.setOnClickListener(new View.OnClickListener() { // pdf

						@Override
						public void onClick(View view) {
							Intent intent = new Intent(getActivity(),
									PDFActivity.class);
							intent.putExtra("defaultAttachment",
									defaultAtachment);
							intent.putExtra("Id", Id);
							startActivity(intent);
						}
					});

			// 提醒
			vh.reminder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					menuHttp(VISSConstants.REMIND2);
				}
			});

			vh.log.setOnClickListener(new View.OnClickListener() {// 日志记录
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(getActivity(),
									LogHandleActivity.class);
							intent.putExtra("Id", Id);
							startActivity(intent);
						}
					});

			vh.client.setOnClickListener(new View.OnClickListener() { // 申请客服
						@Override
						public void onClick(View view) {

							// The bean comes from row p, but the number still comes from the last
							// item click.
							InquirySheetDetailsBean clientBean = all.get(p);
							Intent intent = new Intent(
									getActivity(),
									AppraiserServiceActivity.class);
							Bundle bundle = new Bundle();
							TwistModel twistModel = new TwistModel();
							twistModel.setPropertyType(clientBean.getPropertyType());
							twistModel.setNumber(number);
							twistModel.setInquirySheetDetailsBean(clientBean);
							twistModel.setProductId(clientBean.getProductId());
							// Both enum values are sent by ordinal, so they depend on the order in
							// which the enum constants are declared.
							twistModel.setProductType(ProductTypeEnum.EVALUATE_REPROT.ordinal());

							twistModel.setTwistReason(TwistEnum.CompletedEvaluateReportToAppraiserService.ordinal());

							bundle.putSerializable("twistModel", twistModel);
							intent.putExtras(bundle);
							// Request code 100 is the one onActivityResult checks.
							startActivityForResult(intent, 100);


						}
					});

            // 上传附件
            vh.upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
					Toast.makeText(getActivity(), "上传附件", Toast.LENGTH_SHORT).show();
                }
            });

			vh.seal.setOnClickListener(new View.OnClickListener() { // 盖章

						@Override
						public void onClick(View v) {
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							builder.setMessage("确定盖章？");
							builder.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											// menuHttp and getYetData are both started here with
											// no ordering between them, so the reloaded page may
											// arrive before the seal request finishes.
											menuHttp(VISSConstants.APPLY_SEAL);
											mPageIndex = 1;
											getYetData(getEntrustParams());
										}
									});
							builder.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
							AlertDialog dialog = builder.create();
							dialog.show();

						}
					});

			vh.cancel.setOnClickListener(new View.OnClickListener() { // 撤销
						@Override
						public void onClick(View v) {
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							builder.setMessage("确定撤销？");
							builder.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											// Same sequence as sealing: the revoke request and the
											// page 1 reload are sent one after the other without
											// waiting.
											menuHttp(VISSConstants.REVOKE2);
											mPageIndex = 1;
											getYetData(getEntrustParams());
										}
									});
							builder.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
							AlertDialog dialog = builder.create();
							dialog.show();


						}
					});

			if(stateDisplay!=null) {
				vh.view.setBackgroundColor(getResources().getColor(stateDisplay.getColor()));
				vh.tv_state.setText(stateDisplay.getStateName());
				vh.tv_state.setTextColor(getResources().getColor(stateDisplay.getColor()));
				// Each button is visible only if its view id is in the state's report list; the
				// rest are removed from the layout.
				for(View v:views){
					v.setVisibility(stateDisplay.getListReport().contains(v.getId())?View.VISIBLE:View.GONE);
				}
			}

			// The button panel is shown only for the row marked true in checked.
			if (checked.size() != 0) {
				if (checked.get(p)) {
					vh.linear.setVisibility(View.VISIBLE);
				} else {
					vh.linear.setVisibility(View.GONE);
				}
			}

			// 判断是否是同一个人，如果是才能上传删除附件
			if (bean.getCreateUserId() != sp.getLong("UserId", 0)) {
				vh.upload.setVisibility(View.GONE);
			}

			return view;
		}

		class ViewHolder {
			View view;
			TextView tv_address, tv_proposer, tv_date, tv_money, tv_moneyd,
					tv_floor, tv_state,tv_number;// 标题加文号（正式）
			RelativeLayout details, download, reminder, log, client, upload,cancel, seal;
			LinearLayout linear;

			public ViewHolder(View base) {
				// R.id.color is the view whose background takes the state's color.
				view = (View) base.findViewById(R.id.color);
				tv_address = (TextView) base.findViewById(R.id.tv_address);
				tv_proposer = (TextView) base.findViewById(R.id.tv_name);
				tv_date = (TextView) base.findViewById(R.id.tv_date);
				tv_money = (TextView) base.findViewById(R.id.tv_money);
				tv_moneyd = (TextView) base.findViewById(R.id.tv_moneyd);
				tv_floor = (TextView) base.findViewById(R.id.tv_floor);
				tv_state = (TextView) base.findViewById(R.id.tv_state);
                tv_number = (TextView) base.findViewById(R.id.number);
				details = (RelativeLayout) base.findViewById(R.id.details);
				download = (RelativeLayout) base.findViewById(R.id.download);
				reminder = (RelativeLayout) base.findViewById(R.id.reminder);
				log = (RelativeLayout) base.findViewById(R.id.log);
				client = (RelativeLayout) base.findViewById(R.id.client);
				upload = (RelativeLayout) base.findViewById(R.id.upload);
				cancel = (RelativeLayout) base.findViewById(R.id.cancel);
				linear = (LinearLayout) base.findViewById(R.id.add);
				seal = (RelativeLayout) base.findViewById(R.id.seal);
				base.setTag(this);
			}
		}
	}
}
