/*
 * Shows a paged, pull-to-refresh list of valuation report orders and the actions a user can take
 * on one of them. onCreateView builds the list, loads page one and wires the listeners. getAllData
 * posts filter and paging parameters built by getEntrustParams and fills the shared all and
 * checked lists, which ListAdapter renders. Tapping a row copies its number, id and other fields
 * into instance fields and makes it the one expanded row; that row's action buttons read those
 * fields to open screens or send remind and revoke requests. Re-inquiry and supplement go through
 * judgeArea, then getDetail, then jumpTransferValue, and image results come back through
 * onActivityResult.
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
import com.torretro.vissapp.activity.AppraiserServiceActivity;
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

public class ValueReportAllFragment extends Fragment {


    /**
     * Orders shown in the list, in reply order; checked runs parallel to it with one flag per
     * entry and marks at most one row as expanded.
     */
    private final List<InquirySheetDetailsBean> all = new ArrayList<>();
    private final List<Boolean> checked = new ArrayList<>();
    /**
     * Index into all of the row last clicked; the details button and the upload popup read the
     * order at this index.
     */
    private int flag;
    private ListAdapter adapter;
    private ListView lv;
    private SharedPreferences sp;
    /**
     * Raw text of the most recent list reply.
     */
    private String data;
    /**
     * Number, id, property type and default attachment of the last clicked row, copied in by the
     * item click listener and read by the row actions and the result handler.
     */
    private String number;
    private String Id;

    private PullToRefreshListView mListView;
    private int defaultAtachment;
    private long propertyType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview, null);
        mListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        // init must run before the first load, because getAllData's reply calls the adapter that
        // init creates.
        init();
        getAllData(getEntrustParams());
        listener();
        return view;
    }

    private EntrustParams getEntrustParams() {
        // Filters come from a static field of ValuationReportActivity; when it is null every
        // filter stays null and the request carries only paging and the fixed code array.
        FilterData filterData = ValuationReportActivity.filterData;
        EntrustParamsUtils entrustParamsUtils;
        List<Long> selectedOwner = null;
        String state = null;
        List<String> propertyTypeList = null;
        SortModel sortModel = null;
        if (filterData != null) {
            selectedOwner = filterData.getSelectedOwner();
            state = filterData.getState();
            propertyTypeList = filterData.getPropertyTypeList();
            sortModel = filterData.getSortModel();
        }
        // The sort value goes through Long.parseLong, which throws if the sort model holds a
        // non-numeric value; mPageIndex is read here, so callers set it before calling.
        entrustParamsUtils = new EntrustParamsUtils(mPageIndex,mPageSize,new String[]{"10466"}, null, selectedOwner, state,
                propertyTypeList, sortModel==null?null:Long.parseLong(sortModel.getValue()));
        return entrustParamsUtils.initEntrustParams();
    }

    // 清空所有的集合和控件
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each entry is nulled before both lists are cleared; checked is rebuilt to the size of
        // all on every successful load, so set(i) stays in range.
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

    // 初始化 listview
    public void init() {
        sp = getActivity().getSharedPreferences("set", Context.MODE_PRIVATE);
        adapter = new ListAdapter();
        // Mode.BOTH enables pull-down (reload page one) and pull-up (next page); the first label
        // set below goes to the header proxy, the second to the footer proxy.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
        mListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");

        mListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
        mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");

        // The adapter is set on the inner ListView returned by getRefreshableView, not on the
        // wrapper.
        lv = mListView.getRefreshableView();
        lv.setAdapter(adapter);
    }

    public void listener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list counts its loading header as the first row, so
                // positions are shifted by one: tapping the first order reports 1, which becomes
                // index 0.
                position = position - 1;
                flag = position;
                Log.i("===", "flag--" + flag);
                number = all.get(position).getNumber();
                Id = all.get(position).getId() + "";
                propertyType = all.get(position).getPropertyType();
                defaultAtachment = all.get(position).getDefaultAttachment();
                // Toggles expansion. Tapping the expanded row collapses every row, and tapping
                // another row makes it the only true entry. For example, with row 2 expanded,
                // tapping row 2 clears all flags and tapping row 4 sets only index 4. The step is
                // skipped while checked is empty.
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
                // Redrawing lets getView show the action area only for the checked row.
                adapter.notifyDataSetChanged();
            }
        });

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page one; getAllData clears the list when the reply for
                // page 1 arrives.
                mPageIndex = 1;
                getAllData(getEntrustParams());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up raises the page before the request, and getAllData rolls it back if that
                // page fails, e.g. 2 goes to 3 and back to 2.
                mPageIndex++;
                getAllData(getEntrustParams());
            }
        });
    }

    // 所有订单数据的请求
    public void  getAllData(EntrustParams entrustParams){
        // the page asked for decides below whether the reply replaces or extends the list
        final int pageIndex = entrustParams.Page.PageIndex;
        // mPageIndex tracks the page last requested. When offline, a page above one is rolled back
        // so the next pull-up asks for the same page again, and the refresh spinner is stopped
        // before returning.
        mPageIndex = pageIndex;
        if (!VissUtils.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            if (pageIndex > 1)
                mPageIndex = pageIndex - 1;
            mListView.onRefreshComplete();
            return;
        }
        // fastjson turns the params object into JSON, which is posted to the list endpoint; the
        // reply arrives later in the listener.
        JSONObject json = (JSONObject) JSON.toJSON(entrustParams);
        VissHttpUtil.post(getContext(), VISSConstants.GET_ALL, json, new HttpListener() {
            @Override
            public void onHttpListener(String data) {
                ValueReportAllFragment.this.data = data;
                JSONObject object = JSONObject.parseObject(data);
                int State = object.getIntValue("State");
                // State 0 means success: Data is parsed into EasyInquiryBean and its items are
                // appended, or replace the list when page 1 was requested.
                if (State == 0) {

                    EasyInquiryBean bean = JSONObject.parseObject(object.getJSONObject("Data").toJSONString(), EasyInquiryBean.class);
                    if (pageIndex == 1) all.clear();
                    all.addAll(bean.getItems());
                    // checked is rebuilt to the new size of all with every row collapsed, so any
                    // expansion is lost after each load.
                    checked.clear();
                    for (int i = 0; i < all.size(); i++) {
                        checked.add(i, false);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), object.getString("Message"), Toast.LENGTH_SHORT).show();
                    // A failed later page is rolled back only if no newer request has changed
                    // mPageIndex meanwhile; e.g. page 3 fails while mPageIndex is still 3, so it
                    // becomes 2.
                    if (pageIndex > 1 && mPageIndex == pageIndex)
                        mPageIndex = pageIndex - 1;
                }
                // The spinner is stopped on both success and error replies.
                mListView.onRefreshComplete();
            }
        });
    }

    // 对当前订单执行操作（提醒、撤销）的请求
    public void menuHttp(String url) {
        // Posts the current order's number to the given URL with device, version and user:token
        // headers from the "set" preferences; number comes from the last clicked row, so a row
        // must have been clicked first.
        if (!VissUtils.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject json = new JSONObject();
        Map<String, String> headers = new HashMap<>();
        headers.put("DeviceId", sp.getString("DeviceId", ""));
        headers.put("version", VISSConstants.VERSION);
        headers.put("Authorization", sp.getString("userName", "") + ":" + sp.getString("Token", ""));
        json.put("Number", number);
        // The reply only shows a toast; the list is not reloaded here.
        new VissHttpPostRequest<>(getActivity(), json, headers, HomeActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String data) {
                JSONObject object = JSONObject.parseObject(data);
                int State = object.getIntValue("State");
                if (State == 0) {
                    Toast.makeText(getActivity(), "成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), object.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            }
        }).execute(url);
    }

    ArrayList<ImageItem> images = null;
    /**
     * Images last returned by the picker or preview screen; each result replaces the whole
     * content.
     */
    private ArrayList<ImageItem> selImageList = new ArrayList<>(); //当前选择的所有图片
    /**
     * REQUEST_CODE_SELECT is used both for the image grid and for the appraiser service screen;
     * REQUEST_CODE_PREVIEW is only compared in onActivityResult.
     */
    public final static int REQUEST_CODE_SELECT = 100;
    public final static int REQUEST_CODE_PREVIEW = 101;
    VissHttpGetRequest<ValuationReportActivity> newAreaGet;
    /**
     * 1-based page last requested, with 20 orders per page; getEntrustParams reads both.
     */
    int mPageIndex = 1;
    int mPageSize = 20;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentActivity activity = getActivity();
        // A cancelled result is ignored before any code is examined.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        // Result code 1004 under request REQUEST_CODE_SELECT carries the picked images in
        // extra_result_items; they replace selImageList, then the file-type screen receives them
        // with the current order id.
        if (resultCode == 1004) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                }
                Intent intent = new Intent(getActivity(), SelectFileTypeActivity.class);
                intent.putExtra("paths", selImageList);
                // HomeActivity.home is set to 0 before each launch into the upload flow, as the
                // popup handlers also do.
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
            Intent intent = new Intent(getActivity(), SelectFileTypeActivity.class);
            intent.putExtra("path", TakePhotoUtils.cachPath);
            HomeActivity.home = 0;
            intent.putExtra("record", Id);
            startActivity(intent);
        }
    }

    private void getDetail(long id, final int twistReason) {
        // Fetches the order detail by appending the id to the detail URL. Data and its Information
        // string are read before State is checked; on State 0 Information is mapped to an
        // InquirySheetDetailsBean and passed on with the twist reason.
        VissHttpUtil.get(getActivity(), VISSConstants.GET_ORDER_DETAIL+id, new HttpListener() {
            @Override
            public void onHttpListener(String data) {
                JSONObject jsonObject = JSONObject.parseObject(data);
                int state=jsonObject.getIntValue("State");
                JSONObject dataObject=JSONObject.parseObject(jsonObject.getString("Data"));
                String informationStr=dataObject.getString("Information");
                // On a non-zero state nothing is shown and no screen opens.
                if(state==0)
                {
                    ReceiptDetail receiptDetail=JSONObject.parseObject(informationStr,ReceiptDetail.class);
                    InquirySheetDetailsBean bean=TransferModel.transferInformationToInquirySheetDetailsBean(receiptDetail);
                    jumpTransferValue(bean,twistReason);
                }
            }
        });
    }
    /**
     * 检查产品区域，通过后获取订单详情并跳转（再次询价、补充详情）
     */
    private void judgeArea(final InquirySheetDetailsBean bean, final int twistReason) {

        // The request is kept in newAreaGet; its reply decides whether the flow continues to
        // getDetail.
        newAreaGet = new VissHttpGetRequest<>(getActivity(),HomeActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String data)  {
                Logger.d(data);
                JSONObject jsonObject= JSONObject.parseObject(data);
                int State=jsonObject.getIntValue("State");
                String message=jsonObject.getString("Data");
                // Continuing needs State 0 and an empty Data; otherwise Data is used as the
                // message text for the dialog.
                if(State==0 & TextUtils.isEmpty(message))
                {
                       getDetail(bean.getId(),twistReason);
                }
                else
                {
                    // The dialog is built with the server message and a button whose handler does
                    // nothing beyond the click.
                    SuperDialog superDialog = new SuperDialog.Builder(getActivity())
                            .setRadius(15)
                            .setMessage(message, Color.parseColor("#000000"))
                            .setPositiveButton("我知道了", Color.parseColor("#12AAEB"), new SuperDialog.OnClickPositiveListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            }).build();
                }
            }
        });
        // The query string carries the order's province, city, county and product id. The array
        // passes the URL, DeviceId, version and user:token by position, in that order.
        newAreaGet.execute(new String[]{VISSConstants.CHECK_PRODUCT_AREA+"provinceId="+bean.getProvince()+"&cityId="+bean.getCity()+"&countyId="+bean.getCounty()+"&productId="+bean.getProductId(),
                sp.getString("DeviceId", ""),VISSConstants.VERSION,sp.getString("userName", "") + ":" + sp.getString("Token", "")});
    }

    /**
     * 再次询、补充细节 价，跳转对象的传递
     *
     * @param mInquirySheetDetailsBean
     */
    private void jumpTransferValue(InquirySheetDetailsBean mInquirySheetDetailsBean, int twistReason) {
        // Wraps the order in a TwistModel with the twist reason, property type, product id and
        // report product code, and hands it to EasyInquiryActivity under the key twistModel.
        Intent intent = new Intent(getActivity(), EasyInquiryActivity.class);
        Bundle bundle = new Bundle();
        TwistModel twistModel = new TwistModel();
        twistModel.setTwistReason(twistReason);
        twistModel.setInquirySheetDetailsBean(mInquirySheetDetailsBean);
        twistModel.setPropertyType(mInquirySheetDetailsBean.getPropertyType());
        twistModel.setProductType(ProductTypeEnum.EVALUATE_REPROT.getProductCode());
        twistModel.setProductId(mInquirySheetDetailsBean.getProductId());
        bundle.putSerializable("twistModel", twistModel);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    // 自定义的 ListAdapter
    class ListAdapter extends BaseAdapter {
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
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // A card is inflated only when no recycled view is supplied; the ViewHolder
            // constructor stores itself as the view's tag, so the getTag below works on both
            // paths.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.valuation_report_item, null);
                mViewHolder = new ViewHolder(convertView);
            }
            mViewHolder = (ViewHolder) convertView.getTag();
            InquirySheetDetailsBean bean = all.get(position);
            mViewHolder.tv_address.setText(bean.getDetailAddress());
            mViewHolder.tv_proposer.setText(bean.getProposer());
            // Only the first ten characters of the creation time are shown; substring throws if
            // the string is shorter.
            String date = bean.getCreateTime().substring(0, 10);
            mViewHolder.tv_date.setText(date);

            double assessTotalPrice = bean.getAssessTotalPrice();
            double assessSinglePrice = bean.getAssessSinglePrice();
            // valueByCode maps the numeric state to its enum; a null result skips the price text
            // here and the state and button setup further down.
            ReturnPriceStateEnum returnPriceStateEnum = ReturnPriceStateEnum.valueByCode(bean.getStateType());
            if (returnPriceStateEnum != null) {
                switch (returnPriceStateEnum){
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
                        mViewHolder.tv_money.setText("--");
                        mViewHolder.tv_moneyd.setText("--");
                        break;
                    // Only YWC shows prices. Zero prints as "0" instead of "0.0", the total keeps
                    // its double form, and the unit price is truncated, e.g. 1234.9 shows 1234.
                    case YWC:
                        mViewHolder.tv_money.setText(assessTotalPrice == 0 ? "0" : bean.getAssessTotalPrice() + "");
                        mViewHolder.tv_moneyd.setText(assessSinglePrice == 0 ? "0" : (int) bean.getAssessSinglePrice() + "");
                        break;
                }
            }

            mViewHolder.tv_floor.setText(" - " + bean.getFloorAcreage() + "㎡");
            mViewHolder.tv_number.setText(bean.getNumber());

            // Details reads the fields set by the last row click rather than this card's position;
            // the action area is visible only on the checked row, which is that clicked row. State
            // 12 sends yet 0, state 6 sends 1 and any other state sends 2, with mark fixed at 2.
            mViewHolder.details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), InquirySheetDetailsActivity.class);
                    intent.putExtra("number", number);
                    intent.putExtra("Id", Id);
                    if (all.get(flag).getStateType() == 12) {
                        intent.putExtra("yet", 0);
                    } else if (all.get(flag).getStateType() == 6) {
                        intent.putExtra("yet", 1);
                    } else {
                        intent.putExtra("yet", 2);
                    }
                    intent.putExtra("mark", 2);
                    startActivity(intent);
                }
            });

            mViewHolder.download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PDFActivity.class);
                    intent.putExtra("defaultAttachment", defaultAtachment);
                    intent.putExtra("Id", Id);
                    startActivity(intent);
                }
            });


            mViewHolder.reminder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Remind posts the current number to REMIND2.
                    menuHttp(VISSConstants.REMIND2);
                }
            });

            mViewHolder.log.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), LogHandleActivity.class);
                    intent.putExtra("Id",Id);
                    startActivity(intent);
                }
            });

            mViewHolder.client.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // This handler and the two below read the order at this card's position
                    // instead of the click fields. The appraiser service screen starts for result
                    // under REQUEST_CODE_SELECT, and product type and twist reason are sent as
                    // enum ordinals.
                    InquirySheetDetailsBean mInquirySheetDetailsBean = all.get(position);
                    Intent intent = new Intent(getActivity(), AppraiserServiceActivity.class);
                    Bundle bundle = new Bundle();
                    TwistModel twistModel = new TwistModel();
                    twistModel.setPropertyType(mInquirySheetDetailsBean.getPropertyType());
                    twistModel.setNumber(number);
                    twistModel.setInquirySheetDetailsBean(mInquirySheetDetailsBean);
                    twistModel.setProductId(mInquirySheetDetailsBean.getProductId());
                    twistModel.setProductType(ProductTypeEnum.EVALUATE_REPROT.ordinal());
                    twistModel.setTwistReason(TwistEnum.CompletedEvaluateReportToAppraiserService.ordinal());
                    bundle.putSerializable("twistModel", twistModel);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_CODE_SELECT);
                }
            });

            mViewHolder.reinquiry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InquirySheetDetailsBean mInquirySheetDetailsBean = all.get(position);
                    // Re-inquiry and supplement both pass through the area check and differ only
                    // in the twist reason ordinal.
                    judgeArea(mInquirySheetDetailsBean,TwistEnum.CannotReturnPrice.ordinal());
                }
            });

            mViewHolder.data.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InquirySheetDetailsBean mInquirySheetDetailsBean = all.get(position);
                    judgeArea(mInquirySheetDetailsBean,TwistEnum.SupplementForDetails.ordinal());
                }
            });

            mViewHolder.upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The upload popup acts on the order at flag, not on this card's position.
                    showAnnexPopwindow(getActivity());
                }
            });

            mViewHolder.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Revoke asks for confirmation first; on confirm it sends REVOKE2 and, without
                    // waiting for that reply, reloads from page one.
                    AlertDialog.Builder build = new AlertDialog.Builder(getActivity());
                    build.setMessage("确定撤销？");
                    build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            menuHttp(VISSConstants.REVOKE2);
                            mPageIndex = 1;
                            getAllData(getEntrustParams());
                        }
                    });
                    build.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    build.create().show();
                }
            });

            mViewHolder.seal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // The state also sets the stripe colour and the state label, and it decides which
            // action views appear: a view is visible only if its id is in the state's report list.
            ReturnPriceStateEnum returnPrice = ReturnPriceStateEnum.valueByCode(bean.getStateType());
            View[] vs = {
                    mViewHolder.details,
                    mViewHolder.download,
                    mViewHolder.reminder,
                    mViewHolder.log,
                    mViewHolder.client,
                    mViewHolder.data,
                    mViewHolder.upload,
                    mViewHolder.reinquiry,
                    mViewHolder.cancel,
                    mViewHolder.seal
            };
            if (returnPrice != null) {
                mViewHolder.view.setBackgroundColor(getResources().getColor(returnPrice.getColor()));
                mViewHolder.tv_state.setText(returnPrice.getStateName());
                mViewHolder.tv_state.setTextColor(getResources().getColor(returnPrice.getColor()));
                for (View v : vs) {
                    v.setVisibility(returnPrice.getListReport().contains(v.getId()) ? View.VISIBLE : View.GONE);
                }
            }

            // The action area is shown only for the checked row; while checked is empty, this step
            // is skipped.
            if (checked.size() != 0) {
                if (checked.get(position)) {
                    mViewHolder.linear.setVisibility(View.VISIBLE);
                } else {
                    mViewHolder.linear.setVisibility(View.GONE);
                }
            }

            // Upload is hidden unless the order's creator id equals UserId from preferences, which
            // defaults to 0 when missing; because this runs after the state rule, it can only hide
            // the view.
            if (bean.getCreateUserId() != sp.getLong("UserId", 0))
                mViewHolder.upload.setVisibility(View.GONE);
            return convertView;
        }

        class ViewHolder {
            TextView tv_address;//地址
            TextView tv_proposer;//委托人
            TextView tv_date;//委托时间
            TextView tv_money;//委托价格
            TextView tv_moneyd;//单价
            TextView tv_floor;//楼层面积
            TextView tv_state;//状态
            TextView tv_number;//委托编号
            View view;//颜色

            RelativeLayout details;//查看详情

            RelativeLayout download;//下载报告

            RelativeLayout reminder;//提醒

            RelativeLayout log;//日志

            RelativeLayout client;//评估服务

            RelativeLayout upload;//上传附件

            RelativeLayout cancel;//撤销

            LinearLayout linear;//操作按钮区域

            RelativeLayout data;//补充详情

            RelativeLayout seal;

            RelativeLayout reinquiry;//再次询价

            /**
             * Inside the constructor, view is the parameter (the card root), while this.view holds
             * the colour stripe; setTag therefore tags the card root.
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
                download = (RelativeLayout) view.findViewById(R.id.download);
                reminder = (RelativeLayout) view.findViewById(R.id.reminder);
                log = (RelativeLayout) view.findViewById(R.id.log);
                client = (RelativeLayout) view.findViewById(R.id.client);
                upload = (RelativeLayout) view.findViewById(R.id.upload);
                cancel = (RelativeLayout) view.findViewById(R.id.cancel);
                linear = (LinearLayout) view.findViewById(R.id.add);
                data=(RelativeLayout)view.findViewById(R.id.data1);
                seal=(RelativeLayout)view.findViewById(R.id.seal);
                reinquiry=(RelativeLayout)view.findViewById(R.id.reinquiry);
                view.setTag(this);
            }
        }
    }

    // 展示上传文件的PopupWindow
    private void showAnnexPopwindow(final FragmentActivity context) {
        // Builds a bottom popup of upload choices; each choice dismisses the popup before acting.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.upload_annex_popwindow, null);
        final PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout camara_btn = (RelativeLayout) contentView
                .findViewById(R.id.camara);

        RelativeLayout album_btn = (RelativeLayout) contentView
                .findViewById(R.id.album);

        RelativeLayout temporary_btn = (RelativeLayout) contentView
                .findViewById(R.id.temporary);

        RelativeLayout cancel_btn = (RelativeLayout) contentView
                .findViewById(R.id.cancel);

        RelativeLayout preview_uploadFile_btn = (RelativeLayout) contentView
                .findViewById(R.id.preview_uploadFile);

        preview_uploadFile_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                Intent intent = new Intent(getActivity(), AnnexListActivity.class);
                intent.putExtra("Id", Id);
                startActivity(intent);
            }
        });

        camara_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                // Camera capture needs both file and camera permission; if either check returns
                // false, the handler returns without taking a photo.
                if (!CheckPermission.newInstance(context).getFilePermission())
                    return;
                if (!CheckPermission.newInstance(context).getCameraPermission())
                    return;
                TakePhotoUtils.takePhotoForFrament(ValueReportAllFragment.this);
            }
        });

        album_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                // The image grid is started for result under REQUEST_CODE_SELECT, so its picks
                // return to onActivityResult and from there to the file-type screen.
                Intent intent = new Intent(context, ImageGridActivity.class);
                HomeActivity.home = 0;
                intent.putExtra("record", all.get(flag).getId() + "");
                startActivityForResult(intent, REQUEST_CODE_SELECT);
            }
        });

        temporary_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                // Temporary files open for the same order id, passed under numberId.
                Intent intent = new Intent(context, TemporaryFileActivity.class);
                HomeActivity.home = 0;
                intent.putExtra("numberId", all.get(flag).getId() + "");
                startActivity(intent);

            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        // Focus together with a background drawable lets the popup close on back press or an
        // outside touch; the fully transparent colour leaves the content's own look unchanged.
        window.setFocusable(true);
        window.setBackgroundDrawable(new ColorDrawable(0x00ffffff));

        // The activity window is dimmed to 40% opacity while the popup shows, and the dismiss
        // listener restores full opacity, so every way out of the popup has to go through dismiss.
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        params.alpha = 0.4f;
        context.getWindow().setAttributes(params);

        window.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = context.getWindow().getAttributes();
                params.alpha = 1f;
                context.getWindow().setAttributes(params);

            }
        });
    }
}
