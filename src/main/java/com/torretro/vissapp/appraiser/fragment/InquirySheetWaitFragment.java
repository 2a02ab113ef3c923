/*
 * Shows a paged, pull-to-refresh list of pending inquiry sheets fetched from the server, with a
 * fold-out action panel on each row. onCreateView sets up the list and listeners and loads page 1.
 * getEntrustParams builds each request from the activity's static filter and the current page, and
 * getWaitData replaces the rows on page 1 or appends them on later pages, rebuilding the parallel
 * `checked` flags each time. Tapping a row stores its number, Id and index in fields that the row
 * buttons, menuHttp and the attachment popup read later; until a row is tapped, number and Id are
 * null and flag is 0. Picked images or a camera photo come back through onActivityResult, which
 * forwards them to SelectFileTypeActivity.
 */
package com.torretro.vissapp.appraiser.fragment;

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
import com.torretro.vissapp.appraiser.InquirySheetActivity;
import com.torretro.vissapp.appraiser.InquirySheetDetailsActivity;
import com.torretro.vissapp.appraiser.LogHandleActivity;
import com.torretro.vissapp.appraiser.PDFActivity;
import com.torretro.vissapp.appraiser.SelectFileTypeActivity;
import com.torretro.vissapp.appraiser.TemporaryFileActivity;
import com.torretro.vissapp.enums.ProductTypeEnum;
import com.torretro.vissapp.enums.ReturnPriceStateEnum;
import com.torretro.vissapp.enums.TwistEnum;
import com.torretro.vissapp.http.upload.VissHttpUtil;
import com.torretro.vissapp.javabean.EasyInquiryBean;
import com.torretro.vissapp.javabean.EntrustParams;
import com.torretro.vissapp.javabean.FilterData;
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

public class InquirySheetWaitFragment extends Fragment {

    /**
     * Request code for the gallery picker opened from the attachment popup; onActivityResult acts
     * on it only together with result code 1004.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    /**
     * Request code checked together with result code 1005 in onActivityResult, where the returned
     * items only replace the current selection.
     */
    public static final int REQUEST_CODE_PREVIEW = 101;
    private final String maxId = "0";
    /**
     * Rows from every page loaded so far, in server order; an index here equals the adapter
     * position.
     */
    private final List<InquirySheetDetailsBean> all = new ArrayList<>();
    /**
     * Runs parallel to all, with at most one true entry, which marks the row whose action panel is
     * expanded; each successful load resets it to all false.
     */
    private final List<Boolean> checked = new ArrayList<>();
    /**
     * Images last returned by the picker or preview; cleared and refilled on each result, then
     * passed on as "paths".
     */
    private ArrayList<ImageItem> selImageList = new ArrayList<ImageItem>(); //当前选择的所有图片
    ArrayList<ImageItem> images = null;
    /**
     * Holds the most recent area-check request started by judgeArea.
     */
    VissHttpGetRequest<InquirySheetActivity> newAreaGet;
    private PullToRefreshListView mListView;
    private ListView lv;
    private ListAdapter adapter;
    private SharedPreferences sp;
    /**
     * number, Id and flag are copied from the last tapped row and used by the row buttons and
     * menuHttp, whatever row the button sits in.
     */
    private String number;
    private String Id;
    private int flag;
    /**
     * Page numbers start at 1; page 1 means the reply replaces the list instead of extending it.
     */
    private int mPageIndex = 1;
    private int mPageSize = 20;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview, null);
        mListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        // init must run before the first load, because the load callback writes through sp and
        // refreshes adapter, both created there.
        init();
        listener();
        getWaitData(getEntrustParams());
        return view;
    }

    /**
     * When the static filter is null, owners, state, property types and sort all go as null, so
     * only paging and the fixed code array constrain the query.
     */
    private EntrustParams getEntrustParams() {
        FilterData filterData = InquirySheetActivity.filterData;
        SortModel sortModel = null;
        List<Long> listUserIds = null;
        String stateType = null;
        List<String> propertyTypes = null;
        if (filterData != null) {
            listUserIds = InquirySheetActivity.filterData.getSelectedOwner();
            stateType = InquirySheetActivity.filterData.getState();
            propertyTypes = InquirySheetActivity.filterData.getPropertyTypeList();
            sortModel = InquirySheetActivity.filterData.getSortModel();
        }
        // The sort value is parsed as a long, so a sortModel value such as "3" becomes 3L, while a
        // non-numeric value throws NumberFormatException before any request is sent.
        EntrustParamsUtils entrustParamsUtils = new EntrustParamsUtils(mPageIndex, mPageSize, new String[]{"10465", "10464"}, null, listUserIds, stateType, propertyTypes, sortModel!=null ? Long.valueOf(Long.parseLong(sortModel.getValue())) :null);
        return entrustParamsUtils.initEntrustParams();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Indexes checked with all's size, relying on the two lists being the same length, which
        // each successful load keeps.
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

    /**
     * 控件初始化
     */
    public void init() {
        // The "set" preferences supply DeviceId, userName, Token and UserId to the requests and
        // row checks, and receive the "sheetWait" value written after each load.
        sp = getActivity().getSharedPreferences("set", Context.MODE_PRIVATE);
        adapter = new ListAdapter();
        // BOTH enables pull-down, which calls onPullDownToRefresh, and pull-up, which calls
        // onPullUpToRefresh.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Proxy (true, false) targets the header labels shown while pulling down; the (false,
        // true) calls below target the footer used when pulling up.
        mListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
        mListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
        mListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
        mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");
        // The adapter goes on the inner ListView returned by getRefreshableView.
        lv = mListView.getRefreshableView();
        lv.setAdapter(adapter);
    }

    /*
     * 监听点击事件
     * */
    public void listener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position counts the list's header row, so subtracting one yields the
                // index into all; tapping the first data row gives 1, which becomes 0.
                position -= 1;
                flag = position;
                number = all.get(position).getNumber();
                Id = all.get(position).getId() + "";
                // The guard skips the toggle before any load, when checked is empty. Tapping the
                // expanded row collapses all rows; tapping another row collapses the rest and
                // expands it. For example, with [false, true, false], tapping index 1 gives all
                // false and tapping index 2 gives [false, false, true].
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
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 1 makes getWaitData clear the list before adding the reply.
                mPageIndex = 1;
                getWaitData(getEntrustParams());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request; getWaitData steps it back again when
                // the request cannot be made or the server reports failure.
                mPageIndex++;
                getWaitData(getEntrustParams());
            }
        });
    }

    /*
     * 网络请求
     * */
    public void getWaitData(EntrustParams entrustParams) {
        // the page asked for decides below whether the reply replaces or extends the list
        mPageIndex = entrustParams.Page.PageIndex;
        // Without a network, a toast is shown, the refresh indicator is stopped and no request is made.
        if (!VissUtils.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            // Stepping back lets the next pull-up ask for the same page again; for example, a
            // failed page 3 leaves the index at 2, so the next pull asks for 3 again.
            if (mPageIndex > 1) {
                mPageIndex--;
            }
            // Stops the header or footer spinner so the list can be pulled again.
            mListView.onRefreshComplete();
            return;
        }
        // fastjson turns the params bean into a JSON tree whose keys come from the bean's
        // properties.
        JSONObject params2 = (JSONObject) JSON.toJSON(entrustParams);
        VissHttpUtil.post(getContext(), VISSConstants.GET_PENDING_LIST, params2, new HttpListener() {
            @Override
            public void onHttpListener(String result) {
                // A State of 0 means success and Data holds the page; any other value shows the
                // server's Message instead.
                JSONObject object = JSONObject.parseObject(result);
                int state = object.getIntValue("State");
                if (state == 0) {
                    EasyInquiryBean easyInquiryBean = JSONObject.parseObject(object.getJSONObject("Data").toJSONString(), EasyInquiryBean.class);
                    // Only the first page clears the rows, so later pages are appended after the
                    // ones already shown.
                    if (mPageIndex == 1) {
                        all.clear();
                    }
                    // The badge gets the total count only when it is nonzero, and a count above
                    // 99 is replaced by "99+". For example, 99 shows "99" and 100 shows "99+".
                    // A total of 0 hides the badge.
                    if (easyInquiryBean.getTotalItemCount() != 0) {
                        ((InquirySheetActivity) getActivity()).getNum2().setText(easyInquiryBean.getTotalItemCount() + "");
                        ((InquirySheetActivity) getActivity()).setNum2Visible();
                    } else {
                        ((InquirySheetActivity) getActivity()).getNum2().setVisibility(View.GONE);
                    }
                    if (easyInquiryBean.getTotalItemCount() > 99) {
                        ((InquirySheetActivity) getActivity()).getNum2().setText("99+");
                        ((InquirySheetActivity) getActivity()).setNum2Visible();
                    }
                    all.addAll(easyInquiryBean.getItems());
                    // checked is rebuilt with one false per row, so any expanded panel collapses
                    // after a load, and num collects the largest Id over all loaded rows, starting
                    // from 0. For example, Ids 12, 40 and 7 give 40.
                    checked.clear();
                    long num = 0;
                    for (int j = 0; j < all.size(); j++) {
                        checked.add(j, false);
                        if (num < all.get(j).getId()) {
                            num = all.get(j).getId();
                        }
                    }
                    // The largest loaded Id is stored under "sheetWait"; commit writes it
                    // synchronously before continuing.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putLong("sheetWait", num);
                    editor.commit();
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), object.getString("Message"), Toast.LENGTH_SHORT).show();
                    if (mPageIndex > 1) {
                        mPageIndex--;
                    }
                }
                // Runs after success and failure alike, so the spinner always stops once a reply
                // arrives.
                mListView.onRefreshComplete();
            }
        });
    }

    /*
     * menu中按钮的网络请求：申请盖章、撤销盖章、撤销询价和提醒询价
     * */
    public void menuHttp(String url) {
        // Serves the reminder, seal request, seal revoke and inquiry revoke buttons; the server
        // tells them apart only by url, and each sends the Number of the last tapped row.
        if (!VissUtils.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        Map<String, String> headers = new HashMap<String, String>();
        //请求头
        headers.put("DeviceId", sp.getString("DeviceId", ""));
        headers.put("version", VISSConstants.VERSION);                  //版本号
        headers.put("Authorization", sp.getString("userName", "") + ":" + sp.getString("Token", ""));
        //上传参数
        jsonObject.put("Number", number);
        // The reply only raises a toast; the list itself is not reloaded here.
        VissHttpPostRequest<HomeActivity> goldPost = new VissHttpPostRequest<HomeActivity>(getActivity(), jsonObject, headers, HomeActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String result) {
                Log.i("===", "menuhttp---" + result);
                //解析
                JSONObject object = JSONObject.parseObject(result);
                int state = object.getIntValue("State");
                if (state == 0) {
                    Toast.makeText(getActivity(), "成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), object.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            }
        });
        goldPost.execute(url);
    }

    /*
     * 数据显示模块
     * */
    class ListAdapter extends BaseAdapter {

        /**
         * Row count follows all, so notifyDataSetChanged after each change to all keeps the list
         * in step.
         */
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
            // Positions serve as ids, since rows carry no separate stable id for the adapter.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row already carries its ViewHolder in its tag, so child views are looked
            // up only when a row is first inflated.
            View view = convertView;
            ViewHolder viewHolder;
            if (view == null) {
                view = View.inflate(getActivity(), R.layout.inquiry_sheet_item, null);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.tv_address.setText(all.get(position).getDetailAddress());
            viewHolder.tv_proposer.setText(all.get(position).getProposer());
            // Keeps the first ten characters of TimePoint, which for a value beginning with a
            // yyyy-MM-dd date is that date; a shorter value throws
            // StringIndexOutOfBoundsException.
            String date = all.get(position).getTimePoint().substring(0, 10);
            viewHolder.tv_date.setText(date);
            double assessTotalPrice = all.get(position).getAssessTotalPrice();
            double assessSinglePrice = all.get(position).getAssessSinglePrice();
            // Only the YWC state shows prices; every other listed state shows "--" in both price
            // fields.
            ReturnPriceStateEnum returnPriceStateEnum = ReturnPriceStateEnum.valueByCode(all.get(position).getStateType());
            if (returnPriceStateEnum != null) {
                switch (returnPriceStateEnum) {
                    case YWC:
                        // The total keeps the double's text, so 1500.5 shows "1500.5", while the
                        // single price is cast to int and truncated, so 123.9 shows "123".
                        viewHolder.tv_money.setText((assessTotalPrice == 0) ? "0" : all.get(position).getAssessTotalPrice() + "");
                        viewHolder.tv_moneyd.setText((assessSinglePrice == 0) ? "0" : (int) all.get(position).getAssessSinglePrice() + "");
                        break;
                    case YGQ:
                    case YGZ:
                    case YCX:
                    case GZZ:
                    case GZDFP:
                    case BCZL:
                    case WFPG:
                    case GZCXZ:
                    case SHCXZ:
                    case SHZ:
                    case PGCXZ:
                    case PGZ:
                    case DFP:
                    case ALL:
                        viewHolder.tv_money.setText("--");
                        viewHolder.tv_moneyd.setText("--");
                        break;
                }
            }
            viewHolder.tv_floor.setText(" - " + all.get(position).getFloorAcreage() + "㎡");
            viewHolder.tv_number.setText(all.get(position).getNumber());
            // Listeners are reassigned on every bind because a recycled view would otherwise keep
            // handlers from its earlier row. This one sends the number and Id fields, that is, the
            // last tapped row, not this row's position.
            viewHolder.details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), InquirySheetDetailsActivity.class);
                    intent.putExtra("number", number);
                    intent.putExtra("Id", Id);
                    intent.putExtra("yet", 2);
                    intent.putExtra("mark", 1);
                    startActivity(intent);
                }
            });
            viewHolder.print.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PDFActivity.class);
                    intent.putExtra("Id", Id);
                    startActivity(intent);
                }
            });
            viewHolder.reminder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends a reminder for the last tapped row's number through menuHttp.
                    menuHttp(VISSConstants.REMIND_INQUIRY);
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
            viewHolder.reinquiry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getActivity(), "重新询价", Toast.LENGTH_SHORT).show();
                }
            });
            viewHolder.client.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getActivity(), "委托估价", Toast.LENGTH_SHORT).show();
                }
            });
            viewHolder.upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the attachment popup, whose album and temporary-file entries use flag,
                    // the index of the last tapped row.
                    showAnnexPopwindow(getActivity());
                }
            });
            viewHolder.seal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuHttp(VISSConstants.SEALREQUEST);
                }
            });
            viewHolder.seal_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks before revoking the seal. On confirm, the reload of page 1 is sent
                    // right after the revoke request, without waiting for its reply.
                    AlertDialog.Builder sealCancel = new AlertDialog.Builder(getActivity());
                    sealCancel.setMessage("确定撤销盖章？");
                    sealCancel.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            menuHttp(VISSConstants.REVOKESEAL);
                            mPageIndex = 1;
                            getWaitData(getEntrustParams());
                        }
                    });
                    sealCancel.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dialog = sealCancel.create();
                    dialog.show();
                }
            });
            viewHolder.data.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the other buttons, this one takes its row from position, then checks
                    // the area before opening the supplement flow with SupplementForDetails as the
                    // twist reason.
                    InquirySheetDetailsBean bean = all.get(position);
                    judgeArea(bean, TwistEnum.SupplementForDetails.ordinal());
                }
            });
            viewHolder.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder cancel = new AlertDialog.Builder(getActivity());
                    cancel.setMessage("确定撤销？");
                    cancel.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            menuHttp(VISSConstants.REVOKE_INQUIRY);
                            mPageIndex = 1;
                            getWaitData(getEntrustParams());
                        }
                    });
                    cancel.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dialog = cancel.create();
                    dialog.show();
                }
            });
            viewHolder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // Each action button is shown only if its view id appears in the state's
            // getListInquiryId list; the state also sets the color strip and the state label. When
            // the code maps to no state, visibility is left as it was.
            ReturnPriceStateEnum state = ReturnPriceStateEnum.valueByCode(all.get(position).getStateType());
            View[] views = new View[]{
                    viewHolder.details,
                    viewHolder.print,
                    viewHolder.reminder,
                    viewHolder.log,
                    viewHolder.reinquiry,
                    viewHolder.client,
                    viewHolder.more,
                    viewHolder.upload,
                    viewHolder.seal,
                    viewHolder.data,
                    viewHolder.cancel,
                    viewHolder.seal_cancel
            };
            if (state != null) {
                viewHolder.view.setBackgroundColor(getResources().getColor(state.getColor()));
                viewHolder.tv_state.setText(state.getStateName());
                viewHolder.tv_state.setTextColor(getResources().getColor(state.getColor()));
                for (View view1 : views) {
                    view1.setVisibility(state.getListInquiryId().contains(view1.getId()) ? View.VISIBLE : View.GONE);
                }
            }
            // The action panel is open only for the row whose checked flag is true; before the
            // first load, when checked is empty, it is left as it was.
            if (checked.size() != 0) {
                if (checked.get(position)) {
                    viewHolder.linear.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.linear.setVisibility(View.GONE);
                }
            }
            // Upload is hidden when the row's creator differs from the stored UserId; a missing
            // UserId reads as 0.
            if (all.get(position).getCreateUserId() != sp.getLong("UserId", 0)) {
                viewHolder.upload.setVisibility(View.GONE);
            }
            return view;
        }

        /**
         * Holds a row's child views so getView reads them from fields instead of calling
         * findViewById again on each bind.
         */
        class ViewHolder {
            View view;
            TextView tv_address;
            TextView tv_proposer;
            TextView tv_date;
            TextView tv_money;
            TextView tv_moneyd;
            TextView tv_floor;
            TextView tv_state;
            TextView tv_number;
            RelativeLayout details;
            RelativeLayout print;
            RelativeLayout reminder;
            RelativeLayout log;
            RelativeLayout reinquiry;
            RelativeLayout client;
            RelativeLayout upload;
            RelativeLayout seal;
            RelativeLayout seal_cancel;
            RelativeLayout cancel;
            RelativeLayout more;
            LinearLayout linear;
            RelativeLayout data;

            public ViewHolder(View view) {
                // view is the color strip that getView tints with the state color.
                this.view = view.findViewById(R.id.color);
                this.tv_address = (TextView) view.findViewById(R.id.tv_address);
                this.tv_proposer = (TextView) view.findViewById(R.id.tv_name);
                this.tv_date = (TextView) view.findViewById(R.id.tv_date);
                this.tv_money = (TextView) view.findViewById(R.id.tv_money);
                this.tv_moneyd = (TextView) view.findViewById(R.id.tv_moneyd);
                this.tv_floor = (TextView) view.findViewById(R.id.tv_floor);
                this.tv_state = (TextView) view.findViewById(R.id.tv_state);
                this.tv_number = (TextView) view.findViewById(R.id.number);
                this.details = (RelativeLayout) view.findViewById(R.id.details);
                this.print = (RelativeLayout) view.findViewById(R.id.print);
                this.reminder = (RelativeLayout) view.findViewById(R.id.reminder);
                this.log = (RelativeLayout) view.findViewById(R.id.log);
                this.reinquiry = (RelativeLayout) view.findViewById(R.id.reinquiry);
                this.client = (RelativeLayout) view.findViewById(R.id.client);
                this.upload = (RelativeLayout) view.findViewById(R.id.upload);
                this.seal = (RelativeLayout) view.findViewById(R.id.seal);
                this.seal_cancel = (RelativeLayout) view.findViewById(R.id.seal_cancel);
                this.cancel = (RelativeLayout) view.findViewById(R.id.cancel);
                this.more = (RelativeLayout) view.findViewById(R.id.more);
                // linear is the fold-out action panel toggled by the checked flags, and data is
                // the supplement button.
                this.linear = (LinearLayout) view.findViewById(R.id.add);
                this.data = (RelativeLayout) view.findViewById(R.id.data2);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        // A result code of 0, Activity.RESULT_CANCELED, ends handling at once, whatever the
        // request code was.
        if (resultCode == 0) {
            return;
        }
        if (resultCode == 1004) {
            // Gallery result: the returned items replace selImageList, which then goes with the
            // last tapped row's Id to SelectFileTypeActivity.
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                }
                Intent intent = new Intent(getActivity(), SelectFileTypeActivity.class);
                intent.putExtra("paths", selImageList);
                HomeActivity.home = 0;
                intent.putExtra("record", Id);
                startActivity(intent);
            }
        } else if (resultCode == 1005) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                // A preview result only refreshes the selection and opens nothing.
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                }
            }
        } else if (requestCode == 1007) {
            // 拍照返回
            Intent intent = new Intent(getActivity(), SelectFileTypeActivity.class);
            // The camera branch is keyed on request code 1007 rather than on a result code, and is
            // reached only when the result code is none of 0, 1004 or 1005; it forwards the photo
            // path kept in TakePhotoUtils.cachPath.
            intent.putExtra("path", TakePhotoUtils.cachPath);
            HomeActivity.home = 0;
            intent.putExtra("record", Id);
            startActivity(intent);
        }
    }

    private void getDetail(final long id, final int twistReason) {

        // Fetches the order detail by appending the id to the URL; Data is parsed as an object
        // whose Information string holds the receipt JSON.
        VissHttpUtil.get(getActivity(), VISSConstants.GET_ORDER_DETAIL + id , new HttpListener() {
            @Override
            public void onHttpListener(String result) {
                JSONObject object = JSONObject.parseObject(result);
                int state = object.getIntValue("State");
                String information = JSONObject.parseObject(object.getString("Data")).getString("Information");

                // Only a State of 0 leads on to EasyInquiryActivity; any other state ends
                // silently.
                if(state == 0){
                    ReceiptDetail receiptDetail = JSONObject.parseObject(information, ReceiptDetail.class);
                    InquirySheetDetailsBean detailBean = TransferModel.transferInformationToInquirySheetDetailsBean(receiptDetail);
                    JumptransferValue(detailBean, twistReason);
                }
            }
        });
    }

    /**
     * Checks whether the product is offered in the row's province, city and county before the
     * supplement screen opens.
     */
    private void judgeArea(final InquirySheetDetailsBean detailBean, final int twistReason) {
        newAreaGet = new VissHttpGetRequest<InquirySheetActivity>(getActivity(), HomeActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String result) {
                Logger.d(result);
                JSONObject object = JSONObject.parseObject(result);
                int state = object.getIntValue("State");
                String information = object.getString("Data");
                // Proceeds only when State is 0 and Data is empty. For example, State 0 with empty
                // Data loads the detail, while State 0 with any Data text builds a dialog that
                // shows that text.
                if(state == 0 & TextUtils.isEmpty(information)){
                    getDetail(detailBean.getId(),twistReason);
                }else{
                    new SuperDialog.Builder(getActivity())
                            .setRadius(15)
                            .setMessage(information, Color.parseColor("#000000"))
                            .setPositiveButton("我知道了", Color.parseColor("#12AAEB"), new SuperDialog.OnClickPositiveListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).build();
                }
            }
        });
        // The query string joins the ids as they are, without URL encoding; the three trailing
        // arguments carry the DeviceId, version and Authorization values also used in menuHttp.
        newAreaGet.execute(VISSConstants.CHECK_PRODUCT_AREA +
                "provinceId=" + detailBean.getProvince() +
                "&cityId=" + detailBean.getCity() +
                "&countyId=" + detailBean.getCounty() +
                "&productId=" + detailBean.getProductId(), sp.getString("DeviceId", ""), VISSConstants.VERSION, sp.getString("userName", "") + ":" + sp.getString("Token", ""));

    }

    /**
     * Packs the detail bean, twist reason, property type and product id into a TwistModel and
     * passes it to EasyInquiryActivity as a Serializable extra.
     */
    private void JumptransferValue(InquirySheetDetailsBean detailBean, final int twistReason) {
        Intent intent = new Intent(getActivity(), EasyInquiryActivity.class);
        Bundle bundle = new Bundle();
        TwistModel twistModel = new TwistModel();
        twistModel.setTwistReason(twistReason);
        twistModel.setInquirySheetDetailsBean(detailBean);
        twistModel.setPropertyType(detailBean.getPropertyType());

        // The product type is always the manual inquiry sheet code here, whatever the row's own
        // product type is.
        twistModel.setProductType(ProductTypeEnum.MANUAL_INQUIRY_SHEET.getProductCode());
        twistModel.setProductId(detailBean.getProductId());

        bundle.putSerializable("twistModel", twistModel);
        intent.putExtras(bundle);

        // Request code 100 equals REQUEST_CODE_SELECT, so in onActivityResult this screen's
        // results can be told apart from gallery results only by their result code.
        startActivityForResult(intent, 100);
    }

    /*
     * 添加附件的弹出框
     * */
    private void showAnnexPopwindow(final FragmentActivity context) {
        //获取LayoutInflater实例
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //调用Inflater的inflate方法，设置第一个参数，既popupwindow布局界面
        View pushUpView = inflater.inflate(R.layout.upload_annex_popwindow, null);
        //创建消息发布窗口
        final PopupWindow window = new PopupWindow(pushUpView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        //从布局中获取所有控件
        RelativeLayout relativeLayout1 = (RelativeLayout) pushUpView.findViewById(R.id.camara);
        // The popup offers camera, album, temporary files, a preview of uploaded files and cancel;
        // each entry dismisses the popup before acting.
        RelativeLayout relativeLayout2 = (RelativeLayout) pushUpView.findViewById(R.id.album);
        RelativeLayout relativeLayout3 = (RelativeLayout) pushUpView.findViewById(R.id.temporary);
        RelativeLayout relativeLayout4 = (RelativeLayout) pushUpView.findViewById(R.id.cancel);
        RelativeLayout previewUpload = (RelativeLayout) pushUpView.findViewById(R.id.preview_uploadFile);

        previewUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                // Lists the attachments already uploaded for the last tapped row's Id.
                Intent intent = new Intent(getActivity(), AnnexListActivity.class);
                intent.putExtra("Id", Id);
                startActivity(intent);
            }
        });
        /*
        * 相机
        * */
        relativeLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用相机
                window.dismiss();
                // The file permission is checked before the camera permission; if either check
                // returns false, the camera is not started.
                if (!CheckPermission.newInstance(context).getFilePermission()) {
                    return;
                }
                if (!CheckPermission.newInstance(context).getCameraPermission()) {
                    return;
                }
                // The photo result comes back to this fragment's onActivityResult, which handles
                // it in the request-code-1007 branch.
                TakePhotoUtils.takePhotoForFrament(InquirySheetWaitFragment.this);
            }

        });
        /*
        * 本地相册
        * */
        relativeLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用图库
                window.dismiss();
                Intent intent = new Intent(context, ImageGridActivity.class);
                HomeActivity.home = 0;
                // The record extra is the Id of the row at index flag, so the album attaches to
                // the last tapped row, or to row 0 if none was tapped.
                intent.putExtra("record", all.get(flag).getId() + "");
                startActivityForResult(intent, REQUEST_CODE_SELECT);
            }
        });
        /*
        * 暂存附件
        * */
        relativeLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用暂存附件页面
                window.dismiss();
                Intent intent = new Intent(context, TemporaryFileActivity.class);
                HomeActivity.home = 0;
                // Opens the temporary files for the same row, selected by flag.
                intent.putExtra("numberId", all.get(flag).getId() + "");
                startActivity(intent);
            }
        });
        /*
        * 取消
        * */
        relativeLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        //设置PopupWindow以外部分的背景颜色
        window.setFocusable(true);
        // A background drawable, here fully transparent, together with focusable lets touches
        // outside the popup and the back key close it.
        window.setBackgroundDrawable(new ColorDrawable(0x00ffffff));
        // A one-element array lets the anonymous dismiss listener reassign the params, since a
        // captured local must be effectively final.
        final WindowManager.LayoutParams[] params = {context.getWindow().getAttributes()};
        // Dims the whole activity window to 40% opacity while the popup is open.
        params[0].alpha = 0.4f;
        context.getWindow().setAttributes(params[0]);
        //设置消息窗口显示的位置
        window.showAtLocation(pushUpView, Gravity.BOTTOM, 0, 0);//设置layout在PopupWindow中显示的位置
        // Restores full opacity on every dismissal, whether from a popup button or from an outside
        // touch.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params[0] = context.getWindow().getAttributes();
                params[0].alpha = 1f;
                context.getWindow().setAttributes(params[0]);
            }
        });
    }
}
