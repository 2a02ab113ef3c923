/*
 * Shows the signed-in user's pending valuation report orders in a paged pull-to-refresh list and
 * offers per-order actions from an expandable button bar under each row. getWaitData posts filter
 * and paging parameters built by getEntrustParams, which reads ValuationReportActivity.filterData,
 * then fills the parallel lists all and checked and redraws through ListAdapter. A row click
 * records flag, number and Id and expands that row; most action buttons then act on those recorded
 * fields, while the supplement button goes through judgeArea, getDetail and jumpTransferValue.
 * onCreateView must call init before the first load, because the response handler writes to sp and
 * the adapter.
 */
package com.torretro.vissapp.appraiser.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpGetRequest;
import com.galrotro.android.vissapi.VissHttpPostRequest;
import com.galrotro.viss.androidapp.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.mylhyl.superdialog.SuperDialog;
import com.orhanobut.logger.Logger;
import com.torretro.vissapp.activity.HomeActivity;
import com.torretro.vissapp.appraiser.AnnexListActivity;
import com.torretro.vissapp.appraiser.EasyInquiryActivity;
import com.torretro.vissapp.appraiser.InquirySheetDetailsActivity;
import com.torretro.vissapp.appraiser.LogHandleActivity;
import com.torretro.vissapp.appraiser.PDFActivity;
import com.torretro.vissapp.appraiser.SelectFileTypeActivity;
import com.torretro.vissapp.appraiser.TemporaryFileActivity;
import com.torretro.vissapp.appraiser.ValuationReportActivity;
import com.torretro.vissapp.enums.ProductTypeEnum;
import com.torretro.vissapp.enums.ReturnPriceStateEnum;
import com.torretro.vissapp.enums.TwistEnum;
import com.torretro.vissapp.http.upload.VissHttpUtil;
import com.torretro.vissapp.javabean.EasyInquiryBean;
import com.torretro.vissapp.javabean.EntrustParams;
import com.torretro.vissapp.javabean.InquirySheetDetailsBean;
import com.torretro.vissapp.javabean.ReceiptDetail;
import com.torretro.vissapp.javabean.TwistModel;
import com.torretro.vissapp.util.CheckPermission;
import com.torretro.vissapp.util.EntrustParamsUtils;
import com.torretro.vissapp.util.TakePhotoUtils;
import com.torretro.vissapp.util.TransferModel;
import com.torretro.vissapp.util.VissUtils;
import com.torretro.vissapp.view.SortModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValueReportWaitFragment extends Fragment {
    /**
     * Used by the album picker launched from the upload popup; onActivityResult acts on it only
     * together with result code 1004.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    /**
     * onActivityResult accepts this code only together with result code 1005, and then updates
     * only the image selection.
     */
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Rows shown by the adapter: a page-1 response replaces them, and any later page is appended.
     */
    private final List<InquirySheetDetailsBean> all = new ArrayList<>();
    /**
     * One selection flag per entry in all, at matching indexes; every successful load rebuilds it
     * as all false, and a row click leaves at most one entry true.
     */
    private final List<Boolean> checked = new ArrayList<>();
    private final String maxId = "0";
    /**
     * Page to request next; getWaitData syncs it to the page asked for and steps it back by one
     * when that page fails to load.
     */
    private int mPageIndex = 1;
    private int mPageSize = 20;
    /**
     * Replaced, not merged, by the image list an image activity returns.
     */
    private ArrayList<ImageItem> selImageList = new ArrayList<>();    // 当前选择的所有图片
    private PullToRefreshListView mListView;
    private ListAdapter adapter;    //适配器
    ArrayList<ImageItem> images = null;
    private SharedPreferences sp;
    private ListView lv;
    /**
     * Index into all of the last clicked row; the album and temporary-file popup actions read the
     * order id through it.
     */
    private int flag;
    /**
     * Order number of the last clicked row; menuHttp sends it as the request body.
     */
    private String number;
    /**
     * Order id of the last clicked row, as a string; the details, download, log and upload actions
     * pass it as an extra.
     */
    private String Id;
    /**
     * Holds the request from the most recent judgeArea call.
     */
    VissHttpGetRequest<ValuationReportActivity> newAreaGet;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview, null);
        mListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        // init has to come before getWaitData, because the load callback uses sp and the adapter
        // that init creates.
        init();
        //加载数据
        getWaitData(getEntrustParams());
        //监听
        listener();
        return view;
    }

    /**
     * Builds the list request from the current page, a page size of 20, a fixed string array and
     * the filters. When filterData is null, every filter stays null. A sort value such as "3"
     * becomes 3L, and a non-numeric value makes Long.parseLong throw NumberFormatException.
     */
    private EntrustParams getEntrustParams() {
        List<Long> clients = null;
        String state = null;
        List<String> propertyTypeList = null;
        SortModel sortModel = null;
        Long sort = null;
        if (ValuationReportActivity.filterData != null) {
            clients = ValuationReportActivity.filterData.getSelectedOwner();
            state = ValuationReportActivity.filterData.getState();
            propertyTypeList = ValuationReportActivity.filterData.getPropertyTypeList();
            sortModel = ValuationReportActivity.filterData.getSortModel();
        }
        if (sortModel != null) {
            sort = Long.parseLong(sortModel.getValue());
        }
        // The array and the null argument pass through to EntrustParamsUtils unchanged.
        EntrustParamsUtils entrustParamsUtils = new EntrustParamsUtils(mPageIndex, mPageSize, new String[]{"10466"}, null, clients, state, propertyTypeList, sort);
        return entrustParamsUtils.initEntrustParams();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loop indexes checked with all's indexes, so it relies on the two lists having the
        // same length, which every successful load restores.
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
        // This preferences file supplies DeviceId, userName, Token and UserId, and receives the
        // reportWait value written after each load.
        sp = getActivity().getSharedPreferences("set", Context.MODE_PRIVATE);
        adapter = new ListAdapter();
        // BOTH turns on pull-down (handled by onPullDownToRefresh) and pull-up (handled by
        // onPullUpToRefresh); the labels below belong to the header and the footer loading layouts
        // respectively.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
        mListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
        mListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
        mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");
        // The adapter goes on the inner ListView that the pull-to-refresh wrapper holds.
        lv = mListView.getRefreshableView();
        lv.setAdapter(adapter);
    }

    public void listener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 列表头部占用第一个位置
                position = position - 1;
                // Tapping the first data row reports position 1, which becomes index 0 in all and
                // checked.
                flag = position;
                number = all.get(position).getNumber();
                Id = all.get(position).getId() + "";
                // Works as a toggle: tapping the expanded row collapses every row, and tapping any
                // other row collapses the rest and expands that one. flag, number and Id are
                // updated even when the tap collapses. Before the first load checked is empty and
                // only the fields change.
                if (checked.size() != 0) {
                    if (checked.get(position) == true) {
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
                // Redraws the rows so that getView shows or hides each action bar from checked.
                adapter.notifyDataSetChanged();
            }

        });

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {

                // Going back to page 1 makes the response clear all before adding.
                mPageIndex = 1;
                getWaitData(getEntrustParams());
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // If this page fails, getWaitData steps the index back; for example, a failed
                // request for page 3 leaves mPageIndex at 2.
                mPageIndex = mPageIndex + 1;
                getWaitData(getEntrustParams());
            }

        });
    }


    /**
     * 获取待处理订单的信息
     */
    public void getWaitData(EntrustParams item) {
        // the page asked for decides below whether the reply replaces or extends the list
        final int pageIndex = item.Page.PageIndex;
        // Keeps the field in step with the page that was actually requested.
        mPageIndex = pageIndex;
        // When offline, nothing is sent; the page is rolled back and the refresh animation is
        // stopped here, because no callback will stop it.
        if (!VissUtils.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            // Page 1 is never rolled back, so the index can't drop below 1.
            if (pageIndex > 1)
                mPageIndex = pageIndex - 1;
            mListView.onRefreshComplete();
        } else {
            // fastjson serialises the parameter bean field by field into the request body.
            JSONObject params = (JSONObject) JSON.toJSON(item);
            VissHttpUtil.post(getContext(), VISSConstants.GET_PENDING_LIST, params, new HttpListener() {
                @Override
                public void onHttpListener(String result) {
                    // A State of 0 marks success; any other value shows the server's Message
                    // instead.
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    int State = jsonObject.getIntValue("State");
                    if (State == 0) {
                        String str = jsonObject.getJSONObject("Data").toJSONString();
                        EasyInquiryBean bean = JSONObject.parseObject(str, EasyInquiryBean.class);
                        // Page 1 clears the list first; later pages are appended to what is
                        // already loaded.
                        if (pageIndex == 1) {
                            all.clear();
                        }
                        // The casts require the host activity to be ValuationReportActivity, whose
                        // second badge shows the total count.
                        if (!(bean.getTotalItemCount() == 0)) {
                            ((ValuationReportActivity) getActivity()).getNum2().setText(bean.getTotalItemCount() + "");
                            ((ValuationReportActivity) getActivity()).setVisibleNum2();
                        } else {
                            ((ValuationReportActivity) getActivity()).getNum2().setVisibility(View.GONE);
                        }
                        // Counts over 99 replace the number just set with "99+", e.g. 100 shows
                        // "99+", while 42 shows "42"; a zero count hides the badge.
                        if (bean.getTotalItemCount() > 99) {
                            ((ValuationReportActivity) getActivity()).getNum2().setText("99+");
                            ((ValuationReportActivity) getActivity()).setVisibleNum2();
                        }
                        // Appends this page's items after any earlier pages.
                        all.addAll(bean.getItems());

                        // Rebuilds one false flag per loaded row, which collapses any expanded
                        // row, and finds the largest id across every loaded page. For example, ids
                        // 5, 12 and 9 store 12.
                        checked.clear();
                        long maid = 0;
                        for (int i = 0; i < all.size(); i++) {
                            checked.add(i, false);
                            if (maid < all.get(i).getId()) {
                                maid = all.get(i).getId();
                            }
                        }

                        // commit writes the largest id under "reportWait" synchronously before the
                        // list redraws.
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putLong("reportWait", maid);
                        editor.commit();
                        adapter.notifyDataSetChanged();
                    } else {
                        // The rollback applies only if no other request has changed mPageIndex
                        // since this one started. A failed page 2 with mPageIndex still 2 drops to
                        // 1; if a pull-down has already reset it to 1, it is left alone.
                        Toast.makeText(getActivity(), jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        if (pageIndex > 1 && mPageIndex == pageIndex)
                            mPageIndex = pageIndex - 1;
                    }
                    // Stops the refresh animation after success and after failure alike.
                    mListView.onRefreshComplete();
                }
            });
        }

    }

    /**
     * Posts the last clicked order's Number to the given URL, sending DeviceId, app version and an
     * "userName:Token" Authorization value from preferences as headers. It only shows the outcome
     * as a toast and does not reload the list. The reminder and revoke buttons call it.
     */
    public void menuHttp(String url) {
        if (!VissUtils.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
        } else {
            JSONObject jsonObject = new JSONObject();
            Map<String, String> build = new HashMap<>();
            //从SharedPreferences中获取设备号
            build.put("DeviceId", sp.getString("DeviceId", ""));
            //App版本号
            build.put("version", VISSConstants.VERSION);
            //拼接Token
            String token = sp.getString("userName", "") + ":" + sp.getString("Token", "");
            build.put("Authorization", token);
            jsonObject.put("Number", number);
            // Sent asynchronously; the toast appears once the reply arrives.
            new VissHttpPostRequest<HomeActivity>(getActivity(), jsonObject, build, HomeActivity.class, new HttpListener() {

                @Override
                public void onHttpListener(String result) {
                    Log.i("===", "menuhttp---" + result);
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    int State = jsonObject.getIntValue("State");
                    if (State == 0) {
                        Toast.makeText(getActivity(), "成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                }
            }).execute(url);
        }
    }

    /**
     * Looks up a row's views once and stores itself as the row's tag so that recycled rows reuse
     * the lookups.
     */
    class ViewHolder {
        View view;
        TextView tv_address, tv_proposer, tv_date, tv_money, tv_moneyd, tv_floor, tv_state, tv_number;
        RelativeLayout details, download, reminder, log, client, data, upload, cancel;
        LinearLayout linear;

        public ViewHolder(View convertView) {
            tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            tv_proposer = (TextView) convertView.findViewById(R.id.tv_name);
            tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            tv_moneyd = (TextView) convertView.findViewById(R.id.tv_moneyd);
            tv_floor = (TextView) convertView.findViewById(R.id.tv_floor);
            tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            tv_number = (TextView) convertView.findViewById(R.id.number);
            details = (RelativeLayout) convertView.findViewById(R.id.details);
            download = (RelativeLayout) convertView.findViewById(R.id.download);
            reminder = (RelativeLayout) convertView.findViewById(R.id.reminder);
            log = (RelativeLayout) convertView.findViewById(R.id.log);
            client = (RelativeLayout) convertView.findViewById(R.id.client);
            data = (RelativeLayout) convertView.findViewById(R.id.data1);
            upload = (RelativeLayout) convertView.findViewById(R.id.upload);
            cancel = (RelativeLayout) convertView.findViewById(R.id.cancel);
            linear = (LinearLayout) convertView.findViewById(R.id.add);
            view = convertView.findViewById(R.id.color);
            // getView reads the holder back through this tag for new and recycled views alike.
            convertView.setTag(this);
        }
    }

    /**
     * 自定义ListView适配器
     *
     */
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
            // The row position is used as the id.
            return i;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Only a new view gets inflated; the holder is read from the tag in both cases.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.valuation_report_item, null);
                viewHolder = new ViewHolder(convertView);
            }
            viewHolder = (ViewHolder) convertView.getTag();
            final InquirySheetDetailsBean itemBean = all.get(i);
            viewHolder.tv_address.setText(itemBean.getDetailAddress());
            viewHolder.tv_proposer.setText(itemBean.getProposer());
            // Keeps the first ten characters of TimePoint; a shorter string makes substring throw
            // StringIndexOutOfBoundsException.
            String time = itemBean.getTimePoint().substring(0, 10);
            viewHolder.tv_date.setText(time);
            double total = itemBean.getAssessTotalPrice();
            double sir = itemBean.getAssessSinglePrice();
            // Only YWC shows amounts; every other listed state shows "--". A code with no matching
            // constant leaves the price views as they are.
            ReturnPriceStateEnum item = ReturnPriceStateEnum.valueByCode(itemBean.getStateType());
            if (item != null) {
                switch (item) {
                    case WFPG:
                    case PGZ:
                    case DFP:
                    case PGCXZ:
                    case SHZ:
                    case SHCXZ:
                    case YGZ:
                    case YGQ:
                    case GZDFP:
                    case GZZ:
                    case GZCXZ:
                    case ALL:
                    case BCZL:
                    case YCX:
                        viewHolder.tv_money.setText("--");
                        viewHolder.tv_moneyd.setText("--");
                        break;
                    case YWC:
                        // Zero shows "0"; any other total is printed as a double, so 1500 shows
                        // "1500.0", while the single price is cast to int first, so 8765.9 shows
                        // "8765".
                        viewHolder.tv_money.setText((total == 0 ? "0" : itemBean.getAssessTotalPrice() + ""));
                        viewHolder.tv_moneyd.setText((sir == 0 ? "0" : (int) itemBean.getAssessSinglePrice() + ""));
                        break;
                }
            }
            // An area of 89.5 shows " - 89.5㎡".
            viewHolder.tv_floor.setText(" - " + itemBean.getFloorAcreage() + "㎡");
            viewHolder.tv_number.setText(itemBean.getNumber());

            final ViewHolder finalViewHolder = viewHolder;
            // Unlike the supplement button, this opens the order recorded by the last row click,
            // not necessarily row i.
            viewHolder.details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), InquirySheetDetailsActivity.class);
                    intent.putExtra("number", number);
                    intent.putExtra("Id", Id);
                    intent.putExtra("yet", 2);
                    intent.putExtra("mark", 2);
                    startActivity(intent);
                }
            });

            // Opens the PDF screen for the last clicked order's Id.
            viewHolder.download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PDFActivity.class);
                    intent.putExtra("Id", Id);
                    startActivity(intent);
                }
            });

            // Sends a reminder request for the last clicked order's number.
            viewHolder.reminder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuHttp(VISSConstants.REMIND2);
                }
            });

            viewHolder.log.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), LogHandleActivity.class);
                    intent.putExtra("Id", Id);
                    startActivity(intent);
                }
            });

            viewHolder.client.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getActivity(), "估价委托", Toast.LENGTH_SHORT).show();
                }
            });

            // Reads row i's own bean and checks the service area before any supplement screen
            // opens.
            viewHolder.data.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InquirySheetDetailsBean itemBean = all.get(i);
                    judgeArea(itemBean, TwistEnum.SupplementForDetails.ordinal());
                }
            });

            viewHolder.upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup's album and temporary-file actions read all.get(flag), so they act
                    // on the last clicked row.
                    showAnnexPopwindow(getActivity());
                }
            });

            // Asks for confirmation first; confirming sends the revoke request and, without
            // waiting for its reply, reloads page 1.
            viewHolder.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("确定撤销？");
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    menuHttp(VISSConstants.REVOKE2);
                                    mPageIndex = 1;
                                    getWaitData(getEntrustParams());
                                }
                            });
                    builder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }
            });
            // Colours the row strip and the state label from the state, and shows only the buttons
            // whose view ids appear in that state's list.
            ReturnPriceStateEnum report = ReturnPriceStateEnum.valueByCode(itemBean.getStateType());
            ArrayList<View> viewArrayList = new ArrayList();
            viewArrayList.add(viewHolder.details);
            viewArrayList.add(viewHolder.download);
            viewArrayList.add(viewHolder.reminder);
            viewArrayList.add(viewHolder.log);
            viewArrayList.add(viewHolder.client);
            viewArrayList.add(viewHolder.data);
            viewArrayList.add(viewHolder.upload);
            viewArrayList.add(viewHolder.cancel);
            if (report != null) {
                viewHolder.view.setBackgroundColor(getResources().getColor(report.getColor()));
                viewHolder.tv_state.setText(report.getStateName());
                viewHolder.tv_state.setTextColor(getResources().getColor(report.getColor()));
                for (View view : viewArrayList) {
                    view.setVisibility(report.getListReport().contains(view.getId()) ? View.VISIBLE : View.GONE);
                }

            }
            // Only the checked row shows its action bar; before the first load checked is empty
            // and the bar's visibility is left unchanged.
            if (checked.size() != 0) {
                if (checked.get(i) == true) {
                    finalViewHolder.linear.setVisibility(View.VISIBLE);
                } else {
                    finalViewHolder.linear.setVisibility(View.GONE);
                }
            }
            // Runs after the state-based visibility loop, so it hides the upload button for any
            // order not created by the stored UserId, which defaults to 0.
            if (itemBean.getCreateUserId() != sp.getLong("UserId", 0)) {
                viewHolder.upload.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * A cancelled result is ignored. Result 1004 from REQUEST_CODE_SELECT takes the picked images
     * and opens SelectFileTypeActivity. Result 1005 from REQUEST_CODE_PREVIEW only updates the
     * selection. Request 1007, with any other result code, sends the photo path to
     * SelectFileTypeActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        FragmentActivity context = getActivity();
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        if (resultCode == 1004) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    selImageList.clear();
                    // The copy in selImageList is what goes to SelectFileTypeActivity as "paths";
                    // if images is null, the previous selection is sent.
                    selImageList.addAll(images);

                }
                Intent intent = new Intent(getActivity(), SelectFileTypeActivity.class);
                intent.putExtra("paths", selImageList);
                // HomeActivity.home is set to 0 before every launch into the upload flow.
                HomeActivity.home = 0;
                intent.putExtra("record", Id);
                startActivity(intent);
            }
        } else if (resultCode == 1005) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                }
            }
        } else if (requestCode == 1007) {
            // 拍照返回
            Intent intent = new Intent(getActivity(), SelectFileTypeActivity.class);
            // Passes the photo path kept by TakePhotoUtils under "path", not "paths", together
            // with the last clicked order's Id.
            intent.putExtra("path", TakePhotoUtils.cachPath);
            HomeActivity.home = 0;
            intent.putExtra("record", Id);
            startActivity(intent);
        }
    }

    /**
     * Fetches the full order by id, converts its Information part to a ReceiptDetail and then to a
     * list bean, and opens the supplement screen with it. Only State 0 continues; on any other
     * value nothing visible happens.
     */
    private void getDetail(long id, int twistReason) {
        VissHttpUtil.get(getActivity(), VISSConstants.GET_ORDER_DETAIL + id, new HttpListener() {
            @Override
            public void onHttpListener(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                int state = jsonObject.getIntValue("State");
                String data = jsonObject.getString("Data");
                JSONObject jsonObject1 = JSONObject.parseObject(data);
                String information = jsonObject1.getString("Information");
                if (state == 0) {
                    ReceiptDetail receiptDetail = JSONObject.parseObject(information, ReceiptDetail.class);
                    InquirySheetDetailsBean inquirySheetDetailsBean = TransferModel.transferInformationToInquirySheetDetailsBean(receiptDetail);
                    jumpTransferValue(inquirySheetDetailsBean, twistReason);
                }
            }
        });
    }

    /**
     * Checks with the server whether the order's product can be handled in its province, city and
     * county; success with an empty Data goes on to getDetail, and any other reply shows Data in a
     * dialog.
     */
    private void judgeArea(final InquirySheetDetailsBean itemBean, final int twistReason) {
        newAreaGet = new VissHttpGetRequest<ValuationReportActivity>(getActivity(), HomeActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String result) {
                Logger.d(result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                int state = jsonObject.getIntValue("State");
                String data = jsonObject.getString("Data");
                // The non-short-circuit & still needs both conditions: State 0 with an empty Data
                // proceeds, while State 0 with a non-empty Data shows the dialog.
                if (state == 0 & TextUtils.isEmpty(data)) {
                    getDetail(itemBean.getId(), twistReason);
                } else {
                    new SuperDialog.Builder(getActivity())
                            .setRadius(15)
                            .setMessage(data, Color.parseColor("#000000"))
                            .setPositiveButton("我知道了", Color.parseColor("#12AAEB"), new SuperDialog.OnClickPositiveListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).build();
                }
            }
        });
        // Adds province, city, county and product ids to the endpoint as query parameters.
        String url = VISSConstants.CHECK_PRODUCT_AREA + "provinceId=" + itemBean.getProvince() + "&cityId=" + itemBean.getCity() + "&countyId=" + itemBean.getCounty() + "&productId=" + itemBean.getProductId();
        // The request takes its arguments in order: URL, device id, app version, then the
        // "userName:Token" value.
        newAreaGet.execute(
                url,//参数1 HTTP的url
                sp.getString("DeviceId", ""),//参数2 设备Id
                VISSConstants.VERSION,//参数3 版本号
                sp.getString("userName", "") + ":" + sp.getString("Token", "") //参数4 Token
        );
    }

    /**
     * 详情跳转传档业务
     *
     * @param data 需要传输的详情实例对象
     */
    private void jumpTransferValue(final InquirySheetDetailsBean data, int twistReason) {
        // Wraps the bean, the twist reason, property type, product id and the report product code
        // in one TwistModel and passes it to EasyInquiryActivity as a serialisable extra.
        Intent intent = new Intent(getActivity(), EasyInquiryActivity.class);
        Bundle bundle = new Bundle();
        TwistModel twistModel = new TwistModel();
        twistModel.setTwistReason(twistReason);
        twistModel.setInquirySheetDetailsBean(data);
        twistModel.setPropertyType(data.getPropertyType());
        twistModel.setProductType(ProductTypeEnum.EVALUATE_REPROT.getProductCode());
        twistModel.setProductId(data.getProductId());
        bundle.putSerializable("twistModel", twistModel);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Shows a bottom popup that offers an annex list, the camera, the album and temporary files,
     * and dims the host window while the popup is open.
     */
    private void showAnnexPopwindow(final FragmentActivity context) {
        LayoutInflater mlLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = mlLayoutInflater.inflate(R.layout.upload_annex_popwindow, null);
        final PopupWindow popupWindow = new PopupWindow(layout,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final RelativeLayout camara = (RelativeLayout) layout.findViewById(R.id.camara);
        final RelativeLayout album = (RelativeLayout) layout.findViewById(R.id.album);
        final RelativeLayout temporary = (RelativeLayout) layout.findViewById(R.id.temporary);
        final RelativeLayout cancel = (RelativeLayout) layout.findViewById(R.id.cancel);
        final RelativeLayout review = (RelativeLayout) layout.findViewById(R.id.preview_uploadFile);

        review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                Intent intent = new Intent(getActivity(), AnnexListActivity.class);
                intent.putExtra("Id", Id);
                startActivity(intent);
            }
        });

        /**
         * 拍照
         */
        camara.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Dismisses first, then opens the camera only if both the file and the camera
                // permission checks pass.
                if (!CheckPermission.newInstance(context).getFilePermission()) return;
                if (!CheckPermission.newInstance(context).getCameraPermission()) return;
                TakePhotoUtils.takePhotoForFrament(ValueReportWaitFragment.this);
            }
        });
        /**
         * 从相册获取文件
         */
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(context, ImageGridActivity.class);
                HomeActivity.home = 0;
                // The album activity is started for a result, so its reply comes back to
                // onActivityResult with REQUEST_CODE_SELECT.
                intent.putExtra("record", all.get(flag).getId() + "");
                startActivityForResult(intent, REQUEST_CODE_SELECT);
            }
        });

        /**
         * 从本地临时文件里获取文件
         */
        temporary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(context, TemporaryFileActivity.class);
                HomeActivity.home = 0;
                // Here the order id goes under "numberId" instead of "record".
                intent.putExtra("numberId", all.get(flag).getId() + "");
                startActivity(intent);
            }
        });
        /**
         * 取消
         */
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setFocusable(true);
        // 0xffffff has a zero alpha byte, so this background is fully transparent.
        ColorDrawable dw = new ColorDrawable(0xffffff);
        popupWindow.setBackgroundDrawable(dw);
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // Dims the whole activity window to 40% opacity while the popup is shown.
        lp.alpha = 0.4f;
        context.getWindow().setAttributes(lp);
        // 设置popupWindow显示的位置，参数依次是参照View，x轴的偏移量，y轴的偏移量
        popupWindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
        // Any dismissal, including the one each button makes, restores the window's full opacity.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = context.getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                context.getWindow().setAttributes(lp);
            }
        });
    }
}
