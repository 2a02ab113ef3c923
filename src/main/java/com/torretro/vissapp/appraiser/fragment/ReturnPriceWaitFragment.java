/*
 * Lists the pending price-appraisal orders in a pull-to-refresh list and offers per-row actions on
 * them. Pages are fetched by POST with filters read from ReturnPriceActivity.filterData; the first
 * page replaces the list, and later pages are appended to it. Tapping a row expands its action bar
 * and stores that row's number, Id and index, which the remind, revoke, detail, log and attachment
 * actions then read. The list all and the flag list checked are rebuilt to the same length after
 * every successful load. Attachments go through a popup and come back via onActivityResult to
 * SelectFileTypeActivity, and the data-supplement action chains an area check, a detail fetch and
 * ShortCutActivity.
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
import com.torretro.vissapp.javabean.PageParam;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReturnPriceWaitFragment extends Fragment {
    private WaitAdapter adapter;
    /**
     * Rows in display order, as delivered by the server pages; the adapter reads it directly, so
     * it must only change on the main thread before notifyDataSetChanged.
     */
    private final List<InquirySheetDetailsBean> all = new ArrayList<>();
    /**
     * One flag per entry of all, true for the single expanded row; it is rebuilt as all false
     * after every load, so its length matches all.
     */
    private final List<Boolean> checked = new ArrayList<>();
    private final String maxId = "0";
    /**
     * Paging state: each request asks for mPageSize rows of page mPageIndex, starting from 1.
     */
    private int mPageSize = 20;
    private int mPageIndex = 1;
    private PageParam mPageParam;
    private SharedPreferences sp;
    private PullToRefreshListView mListView;
    private ListView lv;
    /**
     * The number, Id, index and property type of the row last tapped; actions started later from
     * the popup or the item buttons read these instead of their own row.
     */
    private String number;
    private String Id;
    private int flag;
    private long propertytype;


    /**
     * Request codes sent with startActivityForResult and checked again in onActivityResult.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Images last returned by the picker or preview, replaced wholesale on each return and passed
     * on as the "paths" extra.
     */
    private ArrayList<ImageItem> selImageList = new ArrayList<>();
    ArrayList<ImageItem> images = null;


    /**
     * Holds the most recent area-check GET started by judgeArea.
     */
    VissHttpGetRequest<ReturnPriceActivity> newAreaGet;


    /**
     * Posts the stored row number to the given url, used for both reminding and revoking. The
     * headers carry the device id, app version and "userName:Token" from the "set" preferences.
     * Without a network it only toasts and returns.
     */
    public void menuHttp(String url) {
        if (!VissUtils.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        Map<String, String> header = new HashMap<>();
        header.put("DeviceId", sp.getString("DeviceId", ""));
        header.put("version", VISSConstants.VERSION);
        header.put("Authorization", sp.getString("userName", "") + ":" + sp.getString("Token", ""));

        jsonObject.put("Number", number);

        new VissHttpPostRequest<>(getActivity(), jsonObject, header, HomeActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String response) {
                Log.i("===", "menuhttp---" + response);
                JSONObject j = JSONObject.parseObject(response);
                int state = j.getIntValue("State");
                // Only State 0 produces feedback; any other state gives no message.
                if (state == 0) {
                    Toast.makeText(getActivity(), "成功", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute(url);
    }

    //处理选图、预览和拍照的返回结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 0 is Activity.RESULT_CANCELED, so a cancelled picker, preview or camera
        // does nothing.
        if (resultCode == 0) {
            return;
        }
        //添加图片返回
        if (resultCode == 1004) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                // The picker returns its selection as a serializable list; a null list keeps the
                // previous selection, but the file-type screen still opens.
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (null != images) {
                    selImageList.clear();
                    selImageList.addAll(images);
                }
                // The selected images go on to SelectFileTypeActivity together with the tapped
                // row's Id as "record".
                Intent intent = new Intent(getActivity(), SelectFileTypeActivity.class);
                intent.putExtra("paths", selImageList);
                HomeActivity.home = 0;
                intent.putExtra("record", Id);
                startActivity(intent);
            }
        }
        //预览图片返回
        else if (resultCode == 1005) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                // Preview only refreshes the kept selection and opens nothing.
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (null != images) {
                    selImageList.clear();
                    selImageList.addAll(images);
                }
            }
        }
        else if (requestCode == 1007) {
            // This branch is keyed on the request code, not the result code, and is reached only
            // when the result code is neither 1004 nor 1005. It hands the camera file path held in
            // TakePhotoUtils.cachPath to the file-type screen.
            Intent intent = new Intent(getActivity(), SelectFileTypeActivity.class);
            intent.putExtra("path",TakePhotoUtils.cachPath);
            HomeActivity.home = 0;
            intent.putExtra("record", Id);
            startActivity(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview, null);
        mListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        // init must run before the first load, because getWaitList's reply uses sp, the adapter
        // and mListView, which init sets up.
        init();
        getWaitList(getEntrustParams());
        listener();
        return view;
    }

    /**
     * 设置差查询的供请求的对象
     */
    private EntrustParams getEntrustParams() {
        // Builds the page request from the current page fields plus the activity's shared filter.
        // When filterData is null, owner, state, property type and sort are all sent as null.
        List<Long> personnelId = null;
        String state = null;
        List<String> propertyType = null;
        SortModel sortModel = null;
        if (ReturnPriceActivity.filterData != null) {
            personnelId = ReturnPriceActivity.filterData.getSelectedOwner();
            state = ReturnPriceActivity.filterData.getState();
            propertyType = ReturnPriceActivity.filterData.getPropertyTypeList();
            sortModel = ReturnPriceActivity.filterData.getSortModel();
        }
        // The sort value is parsed with Long.parseLong, so a sort model with non-numeric text
        // throws NumberFormatException here.
        return new EntrustParamsUtils(mPageIndex, mPageSize, new String[]{"16941"},
                null, personnelId, state, propertyType,
                sortModel != null ? Long.parseLong(sortModel.getValue()) : null)
                .initEntrustParams();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulls every slot before clearing and drops the view, adapter and preferences references;
        // a reply arriving after this would find sp and mListView null.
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
        // The same "set" preferences file supplies the auth headers, the stored UserId, and
        // receives the "priceWait" id.
        sp = getActivity().getSharedPreferences("set", Context.MODE_PRIVATE);
        adapter = new WaitAdapter();
        // BOTH enables pull-down (reload page 1) and pull-up (next page), handled in listener().
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置下拉标签的文字内容
        mListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
        mListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");

        // 设置上拉标签的文字内容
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list counts its header row as position 0, so one is
                // subtracted to index all; tapping the first data row gives 1, then 0.
                position = position - 1;
                flag = position;
                number = all.get(position).getNumber();
                Id = all.get(position).getId() + "";
                propertytype = all.get(position).getPropertyType();
                // Toggles the expanded row: with checked [F,T,F], tapping row 1 collapses all,
                // while tapping row 2 yields [F,F,T]. Before the first load checked is empty and
                // nothing toggles.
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
                // Pull-down always restarts at page 1, so the reply replaces the list.
                mPageIndex = 1;
                getWaitList(getEntrustParams());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page; if that load fails, getWaitList steps the index
                // back.
                mPageIndex = mPageIndex + 1;
                getWaitList(getEntrustParams());
            }
        });
    }

    public void getWaitList(EntrustParams entrustParams) {
        // the page asked for decides below whether the reply replaces or extends the list
        final int pageIndex = entrustParams.Page.PageIndex;
        // The index is synced to the page actually requested so the failure path below can tell
        // whether a newer request has moved it since.
        mPageIndex = pageIndex;
        VissHttpUtil.post(getContext(), VISSConstants.GET_PENDING_LIST, (JSONObject) JSON.toJSON(entrustParams), new HttpListener() {
            @Override
            public void onHttpListener(String res) {
                JSONObject jo = JSONObject.parseObject(res);
                int state = jo.getIntValue("State");
                if (state == 0) {
                    // Data is mapped onto EasyInquiryBean, which gives the total count and the
                    // page's items.
                    EasyInquiryBean easyInquiryBean = JSONObject.parseObject(jo.getJSONObject("Data").toJSONString(), EasyInquiryBean.class);
                    if (pageIndex == 1) {
                        all.clear();
                    }
                    // The badge shows the total when it is non-zero, and above 99 it reads "99+".
                    // A total of 99 shows "99", and 100 shows "99+". A total of 0 hides the
                    // badge.
                    if (easyInquiryBean.getTotalItemCount() != 0) {
                        ((ReturnPriceActivity) getActivity()).getNum2().setText(String.valueOf(easyInquiryBean.getTotalItemCount()));
                        ((ReturnPriceActivity) getActivity()).setNum2Visible();
                    } else {
                        ((ReturnPriceActivity) getActivity()).getNum2().setVisibility(View.GONE);
                    }
                    if (easyInquiryBean.getTotalItemCount() > 99) {
                        ((ReturnPriceActivity) getActivity()).getNum2().setText("99+");
                        ((ReturnPriceActivity) getActivity()).setNum2Visible();
                    }
                    // Pages are appended in arrival order, so page 2 lands after page 1's rows.
                    all.addAll(easyInquiryBean.getItems());
                    checked.clear();
                    // Finds the largest Id among all loaded rows, including earlier pages: with
                    // Ids 5, 12 and 9, Max is 12. With no rows it stays 0.
                    long Max = 0;
                    for (int i = 0; i < all.size(); i++) {
                        checked.add(i, false);
                        if (Max < all.get(i).getId()) {
                            Max = all.get(i).getId();
                        }
                    }
                    // commit writes synchronously, so "priceWait" is stored before the list
                    // refreshes.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putLong("priceWait", Max);
                    editor.commit();

                    adapter.notifyDataSetChanged();
                }else{
                    Toast.makeText(getActivity(),jo.getString("Message"),Toast.LENGTH_SHORT).show();
                    // Steps back a failed next-page request: if page 3 fails while mPageIndex is
                    // still 3, it returns to 2, so the next pull-up asks for 3 again. A later
                    // request that changed the index is left alone.
                    if (pageIndex > 1 && mPageIndex == pageIndex)
                        mPageIndex = pageIndex - 1;
                }
                // Runs for both outcomes so the refresh indicator stops.
                mListView.onRefreshComplete();
            }
        });
        // This check runs after the post has been handed to VissHttpUtil, so it only adds the
        // toast and does not stop that request.
        if (!VissUtils.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    //判断所在辖区
    private void judgeArea(final InquirySheetDetailsBean ib, final int reason) {
        // First step of the data-supplement flow: asks whether the product is offered in the row's
        // province, city and county. An empty Data with State 0 means allowed and moves on to
        // getDetail; anything else shows Data as the message.
        newAreaGet = new VissHttpGetRequest<ReturnPriceActivity>(getActivity(), HomeActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String response) {
                Logger.d(response);
                JSONObject jsonObject = JSONObject.parseObject(response);
                int State = jsonObject.getIntValue("State");
                String Data = jsonObject.getString("Data");
                if (State == 0 && TextUtils.isEmpty(Data)) {
                    getDetail(ib.getId(), reason);
                } else {
                    // The dialog has only an acknowledge button whose handler is empty, so the
                    // flow ends here.
                    new SuperDialog.Builder(getActivity())
                            .setRadius(15).setMessage(Data, Color.parseColor("#000000"))
                            .setPositiveButton("我知道了",
                                    Color.parseColor("#12AAEB"),
                                    new SuperDialog.OnClickPositiveListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }).build();
                }
            }
        });
        // The query string is appended directly to CHECK_PRODUCT_AREA, which therefore has to end
        // where the parameters begin.
        newAreaGet.execute(VISSConstants.CHECK_PRODUCT_AREA + "provinceId=" + ib.getProvince() + "&cityId=" + ib.getCity() + "&countyId=" + ib.getCounty() + "&productId=" + ib.getProductId(),
                sp.getString("DeviceId", ""),
                VISSConstants.VERSION,
                sp.getString("userName", "") + ":" + sp.getString("Token", ""));
    }

    //获取详情
    private void getDetail(long id, final int reason) {

        // Second step: fetches the full order, converts its "Information" part with TransferModel
        // and forwards it with the same reason code.
        VissHttpUtil.get(getActivity(), VISSConstants.GET_ORDER_DETAIL + id, new HttpListener() {
            @Override
            public void onHttpListener(String res) {
                JSONObject jsonObject = JSONObject.parseObject(res);
                int State = jsonObject.getIntValue("State");
                JSONObject newDataJb = JSONObject.parseObject(jsonObject.getString("Data"));
                // Data is parsed before State is checked, so Data must hold JSON with an
                // "Information" field.
                String newData = newDataJb.getString("Information");
                if (State == 0) {
                    ReceiptDetail receiptDetail = JSONObject.parseObject(newData, ReceiptDetail.class);
                    InquirySheetDetailsBean ib = TransferModel.transferInformationToInquirySheetDetailsBean(receiptDetail);
                    JumptransferValue(ib, reason);
                }

            }
        });
    }

    /**
     * Last step: wraps the order, its property type, product id and the reason into a TwistModel
     * and opens ShortCutActivity with it under "twistModel".
     */
    private void JumptransferValue(InquirySheetDetailsBean ib, int reason) {
        Intent intent = new Intent(getActivity(), ShortCutActivity.class);
        Bundle bundle = new Bundle();
        TwistModel twistModel = new TwistModel();
        twistModel.setTwistReason(reason);
        twistModel.setInquirySheetDetailsBean(ib);
        twistModel.setPropertyType(ib.getPropertyType());
        //操作的产品是快速估价
        twistModel.setProductType(ProductTypeEnum.QUICK_RETURN_PRICE.getProductCode());
        // The product type is always the quick-price code here, while the product id comes from
        // the fetched order.
        twistModel.setProductId(ib.getProductId());
        bundle.putSerializable("twistModel", twistModel);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 打开上传附件的窗口
     */
    private void showAnnexPopwindow(final FragmentActivity context) {
        // Shows the attachment menu at the bottom of the screen with the window dimmed. Each
        // option dismisses the popup first, which triggers the dismiss listener that restores the
        // dimming.
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.upload_annex_popwindow, null);
        final PopupWindow popwindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout camara = (RelativeLayout) view.findViewById(R.id.camara);
        RelativeLayout album = (RelativeLayout) view.findViewById(R.id.album);
        RelativeLayout temporary = (RelativeLayout) view.findViewById(R.id.temporary);
        final RelativeLayout cancel = (RelativeLayout) view.findViewById(R.id.cancel);
        RelativeLayout preview = (RelativeLayout) view.findViewById(R.id.preview_uploadFile);
        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popwindow.dismiss();
                Intent intent = new Intent(getActivity(), AnnexListActivity.class);
                intent.putExtra("Id", Id);
                startActivity(intent);
            }
        });
        camara.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popwindow.dismiss();
                // The camera needs both file and camera permission; if either check returns false
                // the photo is not started.
                if (!CheckPermission.newInstance(context).getFilePermission()) {
                    return;
                }
                if (!CheckPermission.newInstance(context).getCameraPermission()) {
                    return;
                }
                // The photo path left in TakePhotoUtils.cachPath is what onActivityResult's 1007
                // branch later forwards.
                TakePhotoUtils.takePhotoForFrament(ReturnPriceWaitFragment.this);
            }
        });
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popwindow.dismiss();
                Intent intent = new Intent(context, ImageGridActivity.class);
                HomeActivity.home = 0;
                // Uses flag, the last tapped row, so a row must have been tapped before the upload
                // button is used; the picker result returns here with REQUEST_CODE_SELECT.
                intent.putExtra("record", all.get(flag).getId() + "");
                startActivityForResult(intent, REQUEST_CODE_SELECT);
            }
        });
        temporary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popwindow.dismiss();
                Intent intent = new Intent(context, TemporaryFileActivity.class);
                HomeActivity.home = 0;
                // The temporary-file screen gets the tapped row's Id under "numberId".
                intent.putExtra("numberId", all.get(flag).getId() + "");
                startActivity(intent);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popwindow.dismiss();
            }
        });
        popwindow.setFocusable(true);
        popwindow.setBackgroundDrawable(new ColorDrawable(0xffffff));
        // Dimming sets the whole window's alpha to 0.4; it lasts until onDismiss sets it back to
        // 1.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.4f;
        context.getWindow().setAttributes(lp);
        popwindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 1f;
                context.getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Binds each row of all to return_price_item. The row's state decides its color, label, prices
     * and visible actions, the creator check hides upload, and checked decides whether the action
     * bar is expanded.
     */
    class WaitAdapter extends BaseAdapter {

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
            // The position doubles as the row id, since rows have no stable id of their own here.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.return_price_item, null);
                // The holder is not kept in a variable because its constructor stores itself as
                // the view's tag, read back on the next line.
                new ViewHolder(convertView);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            InquirySheetDetailsBean bean = all.get(position);
            holder.tv_address.setText(bean.getDetailAddress());
            //产品申请人
            holder.tv_proposer.setText(bean.getProposer());
            // Keeps the first ten characters of the time string; a shorter string throws
            // StringIndexOutOfBoundsException.
            String time = bean.getTimePoint().substring(0, 10);
            holder.tv_date.setText(time);
            double totalPrice = bean.getAssessTotalPrice();
            double singlePrice = bean.getAssessSinglePrice();
            // A state code with no enum entry gives null and leaves the price and color fields
            // untouched.
            ReturnPriceStateEnum rpse = ReturnPriceStateEnum.valueByCode(bean.getStateType());
            if (rpse != null) {
                switch (rpse) {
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
                        holder.tv_money.setText("--");
                        holder.tv_moneyd.setText("--");
                        break;
                    case YWC:
                        // Only the YWC state shows prices. A zero total prints "0", otherwise the
                        // double's own text.
                        holder.tv_money.setText(totalPrice == 0 ? "0" : "" + bean.getAssessTotalPrice());
                        // The unit price is truncated, not rounded, to an int: 12345.8 shows
                        // "12345".
                        holder.tv_moneyd.setText(singlePrice == 0 ? "0" : (int) singlePrice + "");
                        break;
                    default:
                        break;
                }
            }
            holder.tv_floor.setText(" - " + bean.getFloorAcreage() + "㎡");
            holder.tv_number.setText(bean.getNumber());

            // Click listeners are re-set on every bind so handlers that read position act on the
            // row currently shown in this recycled view.
            holder.upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAnnexPopwindow(getActivity());
                }
            });

            holder.details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), InquirySheetDetailsActivity.class);
                    // Details, reminder and log pass the number and Id stored by the last row tap,
                    // not this row's own values.
                    intent.putExtra("number", number);
                    intent.putExtra("Id", Id);
                    intent.putExtra("yet", 2);
                    intent.putExtra("mark", 0);
                    startActivity(intent);
                }
            });
            holder.reminder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuHttp(com.galrotro.android.vissapi.VISSConstants.REMIND);
                }
            });
            holder.log.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), LogHandleActivity.class);
                    intent.putExtra("Id", Id);
                    startActivity(intent);
                }
            });
            holder.client.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            holder.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("确定撤销？");

                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The revoke post and the page-1 reload are both started at once
                            // without waiting for each other.
                            menuHttp(com.galrotro.android.vissapi.VISSConstants.REVOKE);
                            mPageIndex = 1;
                            getWaitList(getEntrustParams());
                        }
                    });

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            });

            holder.data.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the area check → detail → ShortCutActivity chain with the
                    // SupplementForDetails ordinal as the reason.
                    InquirySheetDetailsBean bean = all.get(position);
                    judgeArea(bean, TwistEnum.SupplementForDetails.ordinal());
                }
            });

            //调整价格
            holder.makePrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The adjust-price request is a plain GET with the row Id appended. Only
                    // success shows a toast, and the list is not reloaded.
                    VissHttpUtil.get(parent.getContext(), VISSConstants.MAKE_PRICE + all.get(position).getId(), new HttpListener() {
                        @Override
                        public void onHttpListener(String res) {
                            JSONObject jsonObject = JSONObject.parseObject(res);
                            int state = jsonObject.getIntValue("State");
                            if (state == 0) {
                                Toaster.showToast("价格调整成功");
                            }
                        }
                    });
                }
            });

            holder.makePriceLog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Intent intent = new Intent(getActivity(), MakePriceLogActivity.class);
                    intent.putExtra("Id",String.valueOf(all.get(position).getId()));
                    startActivity(intent);
                }
            });

            ReturnPriceStateEnum rpse1 = ReturnPriceStateEnum.valueByCode(bean.getStateType());
            // Each action button is shown only if its view id appears in the state's id list. The
            // rules that follow then override upload, cancel and makePrice.
            View[] views = new View[]{holder.details, holder.print, holder.reminder, holder.log, holder.client, holder.cancel, holder.upload};
            if (rpse1 != null) {
                holder.view.setBackgroundColor(getResources().getColor(rpse1.getColor()));
                holder.tv_state.setText(rpse1.getStateName());
                holder.tv_state.setTextColor(getResources().getColor(rpse1.getColor()));
                for (View view : views) {
                    view.setVisibility(rpse1.getListId().contains(view.getId()) ? View.VISIBLE : View.GONE);
                }
            }
            // Upload is hidden unless the row's creator matches the stored UserId; when none is
            // stored, 0 is compared.
            if (bean.getCreateUserId() != sp.getLong("UserId", 0)) {
                holder.upload.setVisibility(View.GONE);
            }
            /** 状态码为12或2时不显示撤单，否则显示*/
            if (rpse1 != null && (rpse1.getStateCode() == 12 || rpse1.getStateCode() == 2)) {
                holder.cancel.setVisibility(View.GONE);
                // Code 12 or 2 hides cancel. Under 12, adjustment is offered when already adjusted
                // with fewer than two adjustments, or never adjusted with a count of 0. Adjusted
                // with count 1 shows it, count 2 hides it.
                if (rpse1.getStateCode() == 12) {
                    //已调整过时最多可调整两次，未调整过时可调整一次
                    if ((bean.isReadjust() && bean.getReadJustCount() < 2) || (!bean.isReadjust() && bean.getReadJustCount() == 0)) {
                        holder.makePrice.setVisibility(View.VISIBLE);
                    } else {
                        holder.makePrice.setVisibility(View.GONE);
                    }
                } else {
                    holder.makePrice.setVisibility(View.GONE);
                }
            } else {
                holder.cancel.setVisibility(View.VISIBLE);
            }
            // Expands the action bar only for the row flagged in checked; before any load checked
            // is empty and the bar keeps its layout default.
            if (checked.size() != 0) {
                if (checked.get(position)) {
                    holder.linear.setVisibility(View.VISIBLE);
                } else {
                    holder.linear.setVisibility(View.GONE);
                }
            }
            // Adjusted rows show the status label and the adjustment-log button; others hide both.
            if (bean.isReadjust()) {
                holder.tv_make_price_status.setVisibility(View.VISIBLE);
                holder.makePriceLog.setVisibility(View.VISIBLE);
                //按状态序号显示调整状态
                switch (rpse1 == null ? -1 : rpse1.ordinal()) {
                    // This switch uses the enum's ordinal, not getStateCode, so reordering
                    // ReturnPriceStateEnum changes which rows read "调整中" or "已调整". A null state
                    // maps to -1, which sets no text.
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
            return convertView;
        }

        /**
         * Looks up every view of a row once and is kept as the row view's tag for reuse.
         */
        class ViewHolder {

            /*标志字段*/
            View view;
            /*物业地址*/
            TextView tv_address;
            //申请人
            TextView tv_proposer;
            /*提单日期*/
            TextView tv_date;
            /*产品总价 */
            TextView tv_money;
            /*单价*/
            TextView tv_moneyd;
            /*楼层/面积*/
            TextView tv_floor;
            TextView tv_state;
            TextView tv_number,tv_make_price_status;

            /*操作支持列表视图*/
            RelativeLayout details;
            RelativeLayout print;
            RelativeLayout reminder;
            RelativeLayout log;
            RelativeLayout client;
            RelativeLayout cancel;
            //整个视图
            RelativeLayout data;
            LinearLayout linear;

            /*上传附件*/
            RelativeLayout upload;

            RelativeLayout makePrice;
            RelativeLayout makePriceLog;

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
                data = (RelativeLayout) view.findViewById(R.id.data2);
                linear = (LinearLayout) view.findViewById(R.id.add);

                makePrice = (RelativeLayout) view.findViewById(R.id.make_price);

                /*上传附件*/
                upload = (RelativeLayout) view.findViewById(R.id.upload);
                //调整状态
                makePriceLog  = (RelativeLayout) view.findViewById(R.id.make_price_log);
                tv_make_price_status = (TextView) view.findViewById(R.id.tv_make_price_status);
                // Storing the holder as the tag is what lets getView skip the lookups for recycled
                // rows.
                view.setTag(this);
            }
        }
    }

}
