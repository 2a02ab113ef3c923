/*
 * Shows a paged, pull-to-refresh list of quote sheets with a fixed state code "16941", narrowed by
 * whatever ReturnPriceActivity.filterData holds. getEntrustParams builds each request from
 * mPageIndex, mPageSize and the filter, and getAllData posts it, then either replaces or extends
 * the shared lists all and checked. Tapping a row stores its number, Id and index in fields, and
 * several row buttons and the attachment popup read those fields. Other row actions post to the
 * server, open activities, or run an area check and then a detail fetch before opening
 * ShortCutActivity. Image picker and camera results come back through onActivityResult, which
 * forwards them to SelectFileTypeActivity.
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
import com.galrotro.viss.androidapp.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.mylhyl.superdialog.SuperDialog;
import com.orhanobut.logger.Logger;
import com.torretro.vissapp.activity.AppraiserServiceActivity;
import com.torretro.vissapp.activity.HomeActivity;
import com.torretro.vissapp.activity.MakePriceLogActivity;
import com.torretro.vissapp.appraiser.AnnexListActivity;
import com.torretro.vissapp.appraiser.InquirySheetDetailsActivity;
import com.torretro.vissapp.appraiser.LogHandleActivity;
import com.torretro.vissapp.appraiser.ReturnPriceActivity;
import com.torretro.vissapp.appraiser.SelectFileTypeActivity;
import com.torretro.vissapp.appraiser.ShortCutActivity;
import com.torretro.vissapp.appraiser.TemporaryFileActivity;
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
import com.torretro.vissapp.util.Toaster;
import com.torretro.vissapp.util.TransferModel;
import com.torretro.vissapp.util.VissUtils;
import com.torretro.vissapp.view.SortModel;

import java.util.ArrayList;
import java.util.List;

public class ReturnPriceAllFragment extends Fragment {

    /**
     * Rows in the order the server returned them. checked holds one expand flag per row;
     * getAllData rebuilds it to the same length as all after every successful load.
     */
    private final List<InquirySheetDetailsBean> all = new ArrayList<>() ;
    private final List<Boolean> checked = new ArrayList<>();

    /**
     * Quote number of the row last tapped through the item click listener. menuHttp, the details
     * button and the customer-service button read it instead of the row their button sits on.
     */
    private String number;
    private AllAdapter adapter;
    private ListView lv;
    /**
     * Index into all of the last tapped row. The album and temporary-file popup buttons use it, so
     * before any tap it stays 0 and points at the first row.
     */
    private int flag;
    /**
     * Id of the last tapped row as a string. The details, log, attachment preview and
     * onActivityResult paths pass it on.
     */
    private String Id;
    private PullToRefreshListView mListView;
    /**
     * mPageIndex is 1-based and is kept in step with the page actually requested; getAllData
     * overwrites it with the request's own index.
     */
    private int mPageSize = 20;
    public int mPageIndex = 1;
    private SharedPreferences sp;  //保存登陆信息

    /**
     * 从相册选择图片的请求码
     */
    public static final int REQUEST_CODE_SELECT = 100;
    /**
     * 预览图片的请求码
     */
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Replaced, not appended, each time the picker or preview screen returns a non-null list.
     */
    private ArrayList<ImageItem> selImageList = new ArrayList<>();    //当前选择的所有图片
    ArrayList<ImageItem> images = null;


    /**
     * init must run before lv.setAdapter because init is what assigns lv. sp is read before the
     * adapter exists so getView can rely on it for the upload check.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview, null);
        mListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        init(); // 设置下拉样式
        sp = getActivity().getSharedPreferences("set", Context.MODE_PRIVATE);
        getAllData(getEntrustParams());

        adapter = new AllAdapter();
        lv.setAdapter(adapter);
        listener();
        return view;
    }

    /**
     * Builds the request body for one page. stateCode is always {"16941"} and provinceCode is
     * always null. The owner, state, property types and sort are taken from the filter only when
     * ReturnPriceActivity.filterData is non-null.
     */
    private EntrustParams getEntrustParams() {
        String[] stateCode = {"16941"};
        String provinceCode = null, state = null;
        List<Long> partnerId = null;
        List<String> basePropertyTypeIds = null;
        SortModel model = null;
        if (ReturnPriceActivity.filterData != null) {//说明有筛选条件
            partnerId = ReturnPriceActivity.filterData.getSelectedOwner();

            state = ReturnPriceActivity.filterData.getState();

            basePropertyTypeIds = ReturnPriceActivity.filterData.getPropertyTypeList();
            model = ReturnPriceActivity.filterData.getSortModel();

        }
        // The sort model's value is parsed as a long, so a non-numeric value throws
        // NumberFormatException. Example: page 1 with no filter sends index 1, size 20 and null
        // for every filter field and for the sort.
        EntrustParamsUtils entrustParamsUtils = new EntrustParamsUtils(mPageIndex, mPageSize, stateCode, provinceCode, partnerId, state, basePropertyTypeIds, model != null ? Long.parseLong(model.getValue()) : null);
        return entrustParamsUtils.initEntrustParams();

    }

    /**
     * Each slot is nulled before the lists are cleared, and the view references are dropped along
     * with them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        for (int i = 0; i < all.size(); i++) {
            all.set(i, null);
            checked.set(i, null);
        }
        all.clear();
        checked.clear();

        mListView = null;
        adapter = null;
        lv = null;
    }
    // 数据适配器
    class AllAdapter extends BaseAdapter {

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
            // The id is simply the position.
            return i;
        }

        @Override
        public View getView(final int position, View view, final ViewGroup parent) {
            ViewHolder holder;
            // A recycled row keeps its holder in the tag. Every field set below therefore either
            // overwrites or deliberately keeps the previous row's value.
            if (view == null) {
                view = View.inflate(getActivity(), R.layout.return_price_item, null);
                // ViewHolder 在构造时把自己设为 tag
                new ViewHolder(view);
            }
            holder = (ViewHolder) view.getTag();

            final InquirySheetDetailsBean bean = all.get(position);

            holder.tv_address.setText(bean.getDetailAddress());
            holder.tv_proposer.setText(bean.getProposer());

            String time = bean.getCreateTime();
            // Keeps the first ten characters of createTime. A shorter or null value throws instead
            // of displaying.
            time = time.substring(0, 10);
            holder.tv_date.setText(time);

            double totalPrice = bean.getAssessTotalPrice();  //总价
            double unitPrice = bean.getAssessSinglePrice();  //均价

            // An unknown state type (null) and states not listed here leave the price fields as they
            // were on the recycled row view.
            if (ReturnPriceStateEnum.valueByCode(bean.getStateType()) != null)
            switch (ReturnPriceStateEnum.valueByCode(bean.getStateType())) {
                // Every listed state shows dashes. Only YWC shows the stored prices.
                case ALL:
                case DFP:
                case PGZ:
                case PGCXZ:
                case SHZ:
                case SHCXZ:
                case GZCXZ:
                case WFPG:
                case DCK:
                case BCZL:
                case GZDFP:
                case GZZ:
                case YCX:
                case YGZ:
                case YGQ:
                    holder.tv_money.setText("--");
                    holder.tv_moneyd.setText("--");
                    break;
                // 已完成
                case YWC:
                    // A zero price shows "0". Otherwise the total keeps its decimals, e.g. 1234.5
                    // shows "1234.5", while the unit price is truncated by the int cast, e.g.
                    // 8765.9 shows "8765".
                    holder.tv_money.setText(totalPrice == 0.0 ? "0" : totalPrice + "");
                    holder.tv_moneyd.setText(unitPrice == 0.0 ? "0" : (int) unitPrice + "");

                    break;
            }
            // 面积
            holder.tv_floor.setText(" - " + bean.getFloorAcreage() + "㎡");
            // The number text comes from the bean of this position, unlike the number field that
            // row actions use.
            holder.tv_number.setText(bean.getNumber());

            // 上传附件
            holder.upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAnnexPopwindow(getActivity());
                }
            });

            // 详情
            holder.details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), InquirySheetDetailsActivity.class);
                    intent.putExtra("number", number); // 报价单号
                    intent.putExtra("Id", Id);
                    intent.putExtra("yet", 2);
                    intent.putExtra("mark", 0);
                    startActivity(intent);
                }
            });
            // 催单
            holder.reminder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuHttp(VISSConstants.REMIND);
                }
            });
            // 日志
            holder.log.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), LogHandleActivity.class);
                    intent.putExtra("Id", Id);
                    startActivity(intent);
                }
            });
            // 补充资料
            holder.data.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final InquirySheetDetailsBean bean = all.get(position);
                    judgeArea(bean, TwistEnum.SupplementForDetails.ordinal());
                }
            });
            // 重新发起报价单
            holder.reinquiry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final InquirySheetDetailsBean bean = all.get(position);
                    judgeArea(bean, TwistEnum.CannotReturnPrice.ordinal());
                }
            });
            // 转客服
            holder.client.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final InquirySheetDetailsBean bean = all.get(position);

                    Intent intent = new Intent(getActivity(), AppraiserServiceActivity.class);
                    Bundle bundle = new Bundle();
                    TwistModel twistModel = new TwistModel();
                    twistModel.setProductId(bean.getProductId());
                    twistModel.setPropertyType(bean.getPropertyType());
                    twistModel.setNumber(number);
                    twistModel.setInquirySheetDetailsBean(bean);
                    twistModel.setTwistReason(TwistEnum.CompletedQuickReturnPriceToAppraiserService.ordinal());
                    twistModel.setProductType(ProductTypeEnum.QUICK_RETURN_PRICE.getProductCode());
                    bundle.putSerializable("twistModel", twistModel);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_CODE_SELECT);
                }
            });
            // 撤销
            holder.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());   //创建对话框
                    builder.setMessage("确定撤销？");         //设置显示的内容
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {// 添加确定按钮

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            menuHttp(VISSConstants.REVOKE);
                            mPageIndex = 1;
                            getAllData(getEntrustParams());
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {    // 添加返回按钮

                        @Override
                        public void onClick(DialogInterface dialog, int which) {//响应事件
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            });

            //  调价
            holder.makePrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // GETs MAKE_PRICE with the row's id appended. Only State 0 is acted on, with a
                    // toast; any other reply is ignored.
                    VissHttpUtil.get(parent.getContext(), VISSConstants.MAKE_PRICE + all.get(position).getId(), new HttpListener() {
                        @Override
                        public void onHttpListener(String res) {
                            if (JSONObject.parseObject(res).getIntValue("State") == 0) {
                                Toaster.showToast("价格调整成功");
                            }
                        }
                    });
                }
            });
            // 调价记录
            holder.makePriceLog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the price adjustment log for the bean at this position.
                    Intent intent = new Intent(getActivity(), MakePriceLogActivity.class);
                    intent.putExtra("Id", String.valueOf(all.get(position).getId()));
                    startActivity(intent);
                }
            });

            // 按钮隐藏
            ReturnPriceStateEnum state = ReturnPriceStateEnum.valueByCode(bean.getStateType());
            View[] views = {holder.details, holder.print, holder.reminder, holder.log, holder.client, holder.data,
                    holder.reinquiry, holder.cancel, holder.upload, holder.makePrice, holder.makePriceLog};
            if (state != null) {
                holder.view.setBackgroundColor(getResources().getColor(state.getColor()));
                holder.tv_state.setText(state.getStateName());
                holder.tv_state.setTextColor(getResources().getColor(state.getColor()));
                for (View v : views) {
                    v.setVisibility(state.getListId().contains(v.getId()) ? View.VISIBLE : View.GONE);
                }
            }

            // 只能是下单的人才能上传附件
            if (bean.getCreateUserId() != sp.getLong("UserId", 0l)) {
                holder.upload.setVisibility(View.GONE);
            }
            // 状态码为 12 或 2 时不能撤销
            if (state != null && (state.getStateCode() == 12L || state.getStateCode() == 2L)) {
                holder.cancel.setVisibility(View.GONE);
                if (state.getStateCode() == 12L) {
                    //判断是否可调价
                    if (bean.isReadjust() && bean.getReadJustCount() < 2 || !bean.isReadjust() && bean.getReadJustCount() == 0) {
                        holder.makePrice.setVisibility(View.VISIBLE);
                    } else {
                        holder.makePrice.setVisibility(View.GONE);
                    }
                } else {
                    holder.makePrice.setVisibility(View.GONE);
                }

            }
            // 展开
            if (checked.size() != 0) {
                if (checked.get(position)) {
                    holder.linear.setVisibility(View.VISIBLE);
                } else {
                    holder.linear.setVisibility(View.GONE);
                }
            }
            //如果调整过价格
            if (bean.isReadjust()) {
                holder.tv_make_price_status.setVisibility(View.VISIBLE);
                //调价日志只有已调整过价格才会有
                holder.makePriceLog.setVisibility(View.VISIBLE);
                switch (state == null ? -1 : state.ordinal()) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 16:
                    case 17:
                        holder.tv_make_price_status.setText("调整中");
                        break;
                    case 12:
                        holder.tv_make_price_status.setText("已调整");
                        break;
                    default:
                        break;
                }
            } else {
                holder.makePriceLog.setVisibility(View.GONE);
                holder.tv_make_price_status.setVisibility(View.GONE);
            }
            return view;
        }

        class ViewHolder {
            TextView tv_address, tv_proposer, tv_date, tv_money, tv_moneyd, tv_floor, tv_state, tv_number;
            LinearLayout linear;
            RelativeLayout details, print, reminder, log, reinquiry, client, cancel, data, upload, makePrice, makePriceLog;
            View view;
            TextView tv_make_price_status;

            /**
             * The field view holds the coloured strip R.id.color, not the whole row. The proposer
             * text lives in R.id.tv_name and the supplement button in R.id.data2.
             */
            public ViewHolder(View view) {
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
                print = (RelativeLayout) view.findViewById(R.id.print);
                reminder = (RelativeLayout) view.findViewById(R.id.reminder);
                log = (RelativeLayout) view.findViewById(R.id.log);
                client = (RelativeLayout) view.findViewById(R.id.client);
                cancel = (RelativeLayout) view.findViewById(R.id.cancel);

                linear = (LinearLayout) view.findViewById(R.id.add);

                reinquiry = (RelativeLayout) view.findViewById(R.id.reinquiry);
                data = (RelativeLayout) view.findViewById(R.id.data2);
                makePrice = (RelativeLayout) view.findViewById(R.id.make_price);
                tv_make_price_status = (TextView) view.findViewById(R.id.tv_make_price_status);
                makePriceLog = (RelativeLayout) view.findViewById(R.id.make_price_log);
                upload = (RelativeLayout) view.findViewById(R.id.upload);
                // Storing the holder as the tag is what lets getView create a holder without
                // keeping the reference.
                view.setTag(this);
            }


        }


    }

    /**
     * Posts {"Number": number} to the given url, using the last tapped row's number. It stops with
     * a toast when there is no network. On a non-zero State it shows Data.Error from the reply.
     */
    public void menuHttp(String url) {
        if (!VissUtils.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject json = new JSONObject();
        json.put("Number", number);
        VissHttpUtil.post(getActivity(), url, json, new HttpListener() {
            @Override
            public void onHttpListener(String res) {
                JSONObject jsonObject = JSONObject.parseObject(res);
                if (jsonObject.getIntValue("State") == 0) {
                    Toast.makeText(getActivity(), "成功", Toast.LENGTH_SHORT).show();
                } else {
                    JSONObject json = jsonObject.getJSONObject("Data");
                    Toast.makeText(getActivity(), json.getString("Error"), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    // 下拉刷新设置
    public void init() {

        mListView.setMode(PullToRefreshBase.Mode.BOTH); // 设置为上下拉都可刷新

        mListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
        mListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");

        mListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
        mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");

        lv = mListView.getRefreshableView();

    }

    /**
     * Item positions from the pull-to-refresh list are offset by one. For example, tapping the
     * first row reports position 1, which becomes index 0 of all.
     */
    public void listener() {

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                int point = position - 1;
                flag = point;
                number = all.get(point).getNumber(); // 报价单号
                Id = all.get(point).getId() + "";

                // Tapping the row that is already expanded collapses it. Tapping any other row
                // collapses all rows and expands that one, so at most one row is open at a time.
                if (checked.size() != 0) {
                    if (checked.get(point)) {
                        for (int i = 0; i < checked.size(); i++) {
                            checked.set(i, false);
                        }
                    } else {
                        for (int i = 0; i < checked.size(); i++) {
                            checked.set(i, false);
                        }
                        checked.set(point, true);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        // 下拉刷新 上拉加载
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPageIndex = 1;
                getAllData(getEntrustParams());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page index is advanced before the request is sent. It is stepped back if the
                // request fails or the network check returns early.
                mPageIndex++;
                getAllData(getEntrustParams());
            }
        });
    }

    /**
     * Example: after a pull-up moves mPageIndex from 2 to 3, a missing network steps it back to 2
     * and ends the refresh animation at once.
     */
    public void getAllData(EntrustParams start) {
        // the page asked for decides below whether the reply replaces or extends the list
        final int pageIndex = start.Page.PageIndex;
        mPageIndex = pageIndex;
        if (!VissUtils.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            if (pageIndex > 1)
                mPageIndex = pageIndex - 1;
            mListView.onRefreshComplete();
            return;
        }
        // The params object is converted to JSON and posted to GET_ALL.
        JSONObject jsonObject = (JSONObject) JSON.toJSON(start);
        VissHttpUtil.post(getContext(), VISSConstants.GET_ALL, jsonObject, new HttpListener() {
            @Override
            public void onHttpListener(String res) {
                JSONObject jsonObject = JSONObject.parseObject(res);
                if (jsonObject.getIntValue("State") == 0) {

                    EasyInquiryBean bean = JSON.parseObject(jsonObject.getString("Data"), EasyInquiryBean.class);
                    if (pageIndex == 1)
                        all.clear();
                    // Page 1 replaces the list and later pages append to it. checked is then
                    // rebuilt with all false, so any expanded row collapses after every load.
                    all.addAll(bean.getItems());
                    checked.clear();
                    for (int i = 0; i < all.size(); i++) {
                        checked.add(i, false);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    // The index is stepped back only if no newer request has changed mPageIndex
                    // since this one was sent.
                    if (pageIndex > 1 && mPageIndex == pageIndex)
                        mPageIndex = pageIndex - 1;
                }
                // Runs for both success and failure replies, so the refresh indicator always stops
                // once a reply arrives.
                mListView.onRefreshComplete();
            }
        });
    }

    /**
     * Holds only the most recent area-check request; each judgeArea call replaces it.
     */
    VissHttpGetRequest<ReturnPriceActivity> newAreaGet;

    /**
     * 判断产品在该区域是否可提供
     * @param ib 报价单
     * @param reason 转单原因
     */
    private void judgeArea(final InquirySheetDetailsBean ib, final int reason) {
        // Checks whether the product is offered in the sheet's area. State 0 with empty Data
        // continues to getDetail with the same reason. Any other reply builds a dialog that shows
        // the Data text, with a button that only closes it.
        newAreaGet = new VissHttpGetRequest<ReturnPriceActivity>(getActivity(), HomeActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String res1) {
                Logger.d(res1);
                JSONObject jsonObject = JSONObject.parseObject(res1);
                int state = jsonObject.getIntValue("State");
                String message = jsonObject.getString("Data");
                if (state == 0 && TextUtils.isEmpty(message)) {
                    //产品在该区域可提供
                    getDetail(ib.getId(),reason);
                } else {
                    new SuperDialog.Builder(getActivity())
                            .setRadius(15)
                            .setMessage(message, Color.parseColor("#000000"))
                            .setPositiveButton("我知道了", Color.parseColor("#12AAEB"), new SuperDialog.OnClickPositiveListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                            .build();
                }

            }
        });
        // The query is built by plain concatenation of province, city, county and product ids.
        // Device id, version and "userName:Token" from sp are passed along with it.
        newAreaGet.execute(VISSConstants.CHECK_PRODUCT_AREA + "provinceId=" + ib.getProvince() +
                "&cityId=" + ib.getCity() + "&countyId=" + ib.getCounty() + "&productId=" + ib.getProductId(), sp.getString("DeviceId", ""), VISSConstants.VERSION, sp.getString("userName", "") + ":" + sp.getString("Token", ""));

    }
    /**
     * 根据账单id获取账单数据
     */
    private void getDetail(long id ,final int reason) {
        VissHttpUtil.get(getActivity(),VISSConstants.GET_ORDER_DETAIL + id, new HttpListener() {
            @Override
            public void onHttpListener(String str) {
                JSONObject jsonObject = JSONObject.parseObject(str);
                int state = jsonObject.getIntValue("State");
                String individualJSON = jsonObject.getString("Data");
                 individualJSON = JSONObject.parseObject(individualJSON).getString("Information");
                if (state == 0) {//数据获取成功
                    ReceiptDetail receiptDetail = JSONObject.parseObject(individualJSON, ReceiptDetail.class);
                    InquirySheetDetailsBean ib = TransferModel
                            .transferInformationToInquirySheetDetailsBean(receiptDetail);
                    JumptransferValue(ib, reason);

                }
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result is ignored whatever the request code.
        if (resultCode == Activity.RESULT_CANCELED) return;

        // 1004 from the picker launched with REQUEST_CODE_SELECT is handled here.
        // SelectFileTypeActivity opens even when the extra is null, and it then receives the
        // previous selImageList.
        if (resultCode == 1004) {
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
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                }
            }
        } else {
            // 拍照返回
            if (requestCode == 1007) {
                Intent intent = new Intent(getActivity(), SelectFileTypeActivity.class);
                intent.putExtra("path", TakePhotoUtils.cachPath);
                HomeActivity.home = 0;
                intent.putExtra("record", Id);
                startActivity(intent);
            }
        }
    }

    /**
     * Unlike the customer-service button, the number here is taken from the fetched bean. The
     * product type is fixed to QUICK_RETURN_PRICE.
     */
    private void JumptransferValue(InquirySheetDetailsBean inquirySheetDetailsBean,int reason ) {
        Intent intent = new Intent(getActivity(), ShortCutActivity.class);
        TwistModel twistModel = new TwistModel();
        Bundle bundle = new Bundle();
        twistModel.setTwistReason(reason);
        twistModel.setInquirySheetDetailsBean(inquirySheetDetailsBean);
        twistModel.setPropertyType(inquirySheetDetailsBean.getPropertyType());
        twistModel.setProductType(ProductTypeEnum.QUICK_RETURN_PRICE.getProductCode());
        twistModel.setProductId(inquirySheetDetailsBean.getProductId());
        twistModel.setNumber(inquirySheetDetailsBean.getNumber());
        bundle.putSerializable("twistModel", twistModel);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    /**
     * Shows a full-width popup at the bottom and dims the host window to 0.4 alpha. Every button
     * dismisses the popup first, which fires the dismiss listener that restores alpha to 1.
     */
    private void showAnnexPopwindow(final FragmentActivity context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.upload_annex_popwindow, null);
        final PopupWindow window = new PopupWindow(layout,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        RelativeLayout camara = (RelativeLayout) layout.findViewById(R.id.camara);
        RelativeLayout album = (RelativeLayout) layout.findViewById(R.id.album);
        RelativeLayout temporary = (RelativeLayout) layout.findViewById(R.id.temporary);
        RelativeLayout cancel = (RelativeLayout) layout.findViewById(R.id.cancel);
        RelativeLayout preview_uploadFile = (RelativeLayout) layout.findViewById(R.id.preview_uploadFile);

        // 预览已上传文件
        preview_uploadFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
                Intent intent = new Intent(getActivity(), AnnexListActivity.class);
                intent.putExtra("Id", Id);
                startActivity(intent);
            }
        });

        // 相机
        camara.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                window.dismiss();
                // Both the file and the camera permission must be granted. If either check fails,
                // no photo is taken.
                boolean hava = CheckPermission.newInstance(context).getFilePermission();
                if (!hava) {
                    return;
                }
                boolean hava2 = CheckPermission.newInstance(context).getCameraPermission();
                if (!hava2) {
                    return;
                }
                TakePhotoUtils.takePhotoForFrament(ReturnPriceAllFragment.this);
            }
        });

        // 相册
        album.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                window.dismiss();
                // HomeActivity.home is set to 0 before each launch from this popup, as in
                // onActivityResult.
                Intent intent2 = new Intent(context, ImageGridActivity.class);
                HomeActivity.home = 0;
                // Uses the row at flag, which throws if all is empty.
                intent2.putExtra("record", all.get(flag).getId() + "");
                startActivityForResult(intent2, REQUEST_CODE_SELECT);
            }
        });

        // 暂存箱
        temporary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                Intent intent = new Intent(context, TemporaryFileActivity.class);
                HomeActivity.home = 0;
                intent.putExtra("numberId", all.get(flag).getId() + "");
                startActivity(intent);
            }
        });

        // 取消
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                window.dismiss();
            }
        });

        window.setFocusable(true);
        // 0xffffff has a zero alpha byte, so the background drawable is fully transparent.
        window.setBackgroundDrawable(new ColorDrawable(0xffffff));
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.4f;
        context.getWindow().setAttributes(lp);
        window.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 1f;
                context.getWindow().setAttributes(lp);
            }
        });
    }

}
