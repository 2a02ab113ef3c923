/*
 * Shows a paged list of inquiry sheets fetched from the server and offers per-row actions on them.
 * getEntrustParams builds each request from the page fields plus the filter held in
 * InquirySheetActivity.filterData. getAllData posts that request and either replaces the list
 * (page 1) or appends to it. AllAdapter renders all, together with a parallel checked list that
 * marks the one row whose action panel is open. A row tap stores that row's number, Id and
 * position in fields that the action buttons, menuHttp and the upload popup read later, so until a
 * row is tapped those fields are unset. Some actions post to the server, some open other screens,
 * and two go through judgeArea and getDetail to EasyInquiryActivity; picked or taken photos return
 * through onActivityResult and go on to SelectFileTypeActivity.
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
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.mylhyl.superdialog.SuperDialog;
import com.orhanobut.logger.Logger;
import com.torretro.vissapp.activity.AppraiserServiceActivity;
import com.torretro.vissapp.activity.HomeActivity;
import com.torretro.vissapp.appraiser.AnnexListActivity;
import com.torretro.vissapp.appraiser.AppraiserActivity;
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
import com.torretro.vissapp.javabean.InquirySheetDetailsBean;
import com.torretro.vissapp.javabean.ReceiptDetail;
import com.torretro.vissapp.javabean.TwistModel;
import com.torretro.vissapp.util.CheckPermission;
import com.torretro.vissapp.util.EntrustParamsUtils;
import com.torretro.vissapp.util.GlideImageLoader;
import com.torretro.vissapp.util.TakePhotoUtils;
import com.torretro.vissapp.util.TransferModel;
import com.torretro.vissapp.util.VissUtils;
import com.torretro.vissapp.view.SortModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment whose list state lives in the all and checked fields and whose current selection lives
 * in number, Id and flag; getView reads both, and the click handlers read the selection fields.
 */
public class InquirySheetAllFragment extends Fragment {

    /**
     * Pull-to-refresh wrapper; the ListView inside it is kept in lv, and refresh completion is
     * signalled on this wrapper after every load attempt.
     */
    private PullToRefreshListView mListView;
    /**
     * Rows collected so far across pages: page 1 replaces the contents and later pages append, so
     * with a page size of 20, three loaded pages give up to 60 rows.
     */
    private final List<InquirySheetDetailsBean> all = new ArrayList<>();
    /**
     * One flag per entry in all, at the same index; getAllData rebuilds it to all.size() after
     * each successful load, and a tap leaves at most one flag true.
     */
    private final List<Boolean> checked = new ArrayList<>();
    /**
     * One-based page number sent to the server; pull-down resets it to 1, pull-up raises it, and a
     * failed or offline load lowers it again.
     */
    private int mPageIndex = 1;
    private int mPageSize = 20;
    private AllAdapter adapter;
    private SharedPreferences sp;
    /**
     * Number of the last tapped row, sent as "Number" by menuHttp and passed to the details
     * screen.
     */
    private String number;
    /**
     * Server id of the last tapped row, kept as a string because the extras it fills are string
     * extras.
     */
    private String Id;
    /**
     * Holds the raw text of the most recent list reply.
     */
    private String data;
    private ListView lv;
    /**
     * Index into all of the last tapped row; the details button, the more popup and the album and
     * temporary-file options read all.get(flag).
     */
    private  int flag;
    public static final int REQUEST_CODE_SELECT =100;//跳转照片选择
    public static final int REQUEST_CODE_PREVIEW =101;//预览照片选择
    /**
     * Replaced in full by each album pick or preview reply, then handed to SelectFileTypeActivity
     * as "paths".
     */
    private ArrayList<ImageItem> selImageList=new ArrayList<>(); //预览照片回传
    /**
     * Last list of ImageItem objects read from a picker or preview result Intent; may be null when
     * the result carried no list.
     */
    ArrayList<ImageItem> images = null; //拍照回传照片


    /**
     * Order matters: init must run first because it sets the adapter and list mode that
     * getAllData's reply and the listeners depend on; the first page load then starts
     * asynchronously before the listeners are wired.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container passed in only receives the view when the
        // fragment machinery attaches it.
        View root = inflater.inflate(R.layout.listview, null);
        mListView = (PullToRefreshListView) root.findViewById(R.id.listview);
        init();
        getAllData(getEntrustParams());
        listener();

        return root;
    }

    /**
     * Builds the request for the current mPageIndex and mPageSize; without a filter in
     * InquirySheetActivity, the owner list, time range, area list and sort value all stay null.
     */
    private EntrustParams getEntrustParams(){
        // Two fixed order type codes are sent with every list request, whatever filter is set.
        String[] orderTypes = {"10465","10464"};
        List<Long> users = null;
        String timeRange=null;
        List<String> areaIds = null;
        SortModel sortModel = null;

        if(InquirySheetActivity.filterData != null ){
            users=InquirySheetActivity.filterData.getSelectedOwner();
            timeRange=InquirySheetActivity.filterData.getState();
            areaIds=InquirySheetActivity.filterData.getPropertyTypeList();
            sortModel = InquirySheetActivity.filterData.getSortModel();
        }
        // The sort value is parsed as a long, so a non-numeric value throws NumberFormatException;
        // with no sort model, null is passed instead.
        EntrustParamsUtils entrustParamsUtils=new EntrustParamsUtils(mPageIndex,mPageSize,orderTypes,null,users,timeRange,areaIds,sortModel!=null?Long.parseLong(sortModel.getValue()):null);
        return entrustParamsUtils.initEntrustParams();
    }

    /**
     * Empties both lists and drops the view, adapter and preference references when the fragment
     * is destroyed.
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
        mListView=null;
        adapter=null;
        sp=null;
        lv=null;
    }

    /**
     * Must run after mListView is found, since it configures the list; it also loads the "set"
     * preferences (mode 0, private), which later supply DeviceId, userName, Token and UserId.
     */
    public void init() {
        sp = getActivity().getSharedPreferences("set", 0);
        adapter =new AllAdapter();
        // Configures the shared ImagePicker before any upload option can open the picker.
        initImagePicker();
        // BOTH enables pull-down, which triggers onPullDownToRefresh, and pull-up, which triggers
        // onPullUpToRefresh.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");// 刷新时
        mListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");// 下来达到一定距离时，显示的提示
        mListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");// 刚上拉时，显示的提示
        mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");// 加载时
        mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");// 上拉达到一定距离时，显示的提示
        // The adapter goes on the inner ListView that the pull-to-refresh view wraps, not on the
        // wrapper.
        lv = mListView.getRefreshableView();
        lv.setAdapter(adapter);

    }

    /**
     * 初始化图片选择器
     */
    private void initImagePicker(){
        // ImagePicker is a process-wide singleton, so these settings also apply to any other
        // screen that uses getInstance.
        ImagePicker imagePicker=ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        // Cropping is on with a rectangle frame of 800 by 800, and the saved output is scaled to
        // 1000 by 1000.
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    /**
     * Wires row taps to selection and panel toggling, and the two pull gestures to page loads; it
     * is called once from onCreateView.
     */
    public void listener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reported positions are shifted by one before indexing all, so a tap reported at
                // 3 selects all.get(2).
                position = position - 1;
                // The tapped row becomes the current selection even when the tap closes its panel.
                number = all.get(position).getNumber();
                Id = "" + all.get(position).getId();
                flag = position;
                // Tapping the open row clears every flag and closes it; tapping any other row
                // clears all flags and sets that one, so at most one panel is open. The guard
                // skips toggling before the first load has filled checked.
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
                // Redraws the rows so getView can show holder.linear only for the checked row.
                adapter.notifyDataSetChanged();
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Going back to page 1 makes getAllData clear all before adding the reply.
                mPageIndex = 1;
                getAllData(getEntrustParams());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Raised before the request; getAllData lowers it again if the load fails, so a
                // pull-up from page 2 that fails leaves the index at 2.
                mPageIndex++;
                getAllData(getEntrustParams());
            }
        });
    }


    /**
     * 查询所有询价详情
     *
     * @param params 查询条件
     */

    public void getAllData(EntrustParams  params) {
        // the page asked for decides below whether the reply replaces or extends the list
        mPageIndex = params.Page.PageIndex;
         // When offline a toast is shown, the page index and pull indicator are put back, and no
         // request is sent.
         if(!VissUtils.isNetworkConnected(getActivity())){
             // Example: if a pull-up raised the index to 3 while offline, it drops back to 2, so
             // the next pull-up asks for page 3 again.
             Toast.makeText(getActivity(),"网络异常，请检查网络设置",Toast.LENGTH_SHORT).show();
             if (mPageIndex > 1) {
                 mPageIndex--;
             }
             // Without this call the pull indicator would keep spinning, because no reply will
             // come.
             mListView.onRefreshComplete();
             return;
         }
        Logger.d(JSON.toJSON(params));
        // The fastjson conversion of params becomes the JSON body posted to the list endpoint; the
        // reply arrives later in onHttpListener.
        VissHttpUtil.post(getContext(), VISSConstants.GET_ALL,(JSONObject) JSON.toJSON(params) ,new HttpListener() {
            @Override
            public void onHttpListener(String result) {
                data = result;
                JSONObject jsonObject = JSONObject.parseObject(result);
                // The code treats State 0 as success and reads rows from Data; any other State
                // shows Message instead.
                int state = jsonObject.getIntValue("State");
                if (state == 0) {
                    EasyInquiryBean easyInquiryBean = JSONObject.parseObject(jsonObject.getJSONObject("Data").toJSONString(), EasyInquiryBean.class);
                    // Uses the page index at reply time, so a reply for page 1 replaces the list
                    // and any later page is appended after the rows already held.
                    if (mPageIndex == 1) {
                        all.clear();
                    }
                    all.addAll(easyInquiryBean.getItems());
                    // The flags are rebuilt to the new length with every entry false, so any open
                    // panel closes after each successful load and checked.get(i) stays valid for
                    // every row.
                    checked.clear();
                    for (int i = 0; i < all.size(); i++) {
                        checked.add(i, false);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    String message = jsonObject.getString("Message");
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    // Undoes the pull-up increment, so a failed page-4 request leaves the index at
                    // 3.
                    if (mPageIndex > 1) {
                        mPageIndex--;
                    }
                }
                // Runs on both the success and failure paths to stop the pull indicator.
                mListView.onRefreshComplete();
            }
        });

    }

    /**
     * 催询价、申请盖章、撤销盖章、撤销询价
     *
     * @param url
     */
    public void menuHttp(String url) {
        if(!VissUtils.isNetworkConnected(getActivity())){
            Toast.makeText(getActivity(),"网络异常，请检查网络设置",Toast.LENGTH_SHORT).show();
            return;
        }

        JSONObject jsonObject=new JSONObject();
        Map<String,String> heads=new HashMap<>();
        // The header values come from preferences and default to empty strings when missing.
        heads.put("DeviceId",sp.getString("DeviceId",""));
        heads.put("version",VISSConstants.VERSION);
        // Authorization is the stored user name and token joined by a colon, e.g. user "a" and
        // token "t" give "a:t".
        heads.put("Authorization",sp.getString("userName","")+":"+sp.getString("Token",""));
        jsonObject.put("Number",number);
        VissHttpPostRequest<HomeActivity> vissHttpPostRequest = new VissHttpPostRequest<HomeActivity>(getActivity(), jsonObject, heads,HomeActivity.class,new HttpListener() {
            @Override
            public void onHttpListener(String result) {
                Log.i("===", "menuhttp---" + result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                int state = jsonObject.getIntValue("State");

                if (state == 0) {
                    Toast.makeText(getActivity(), "成功", Toast.LENGTH_SHORT).show();
                } else {
                    String message = jsonObject.getString("Message");
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The request runs only when execute is called with the endpoint, after the body, headers
        // and listener are set.
        vissHttpPostRequest.execute(url);
    }

    /**
     * Adapter over all; each row's action panel is shown only when the row's checked flag is true.
     */
    class AllAdapter extends BaseAdapter {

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
            // The position itself serves as the row id, so ids change when rows are inserted or
            // removed.
            return position;
        }

        /**
         * Reuses recycled rows through the ViewHolder kept in each view's tag, then sets texts,
         * click handlers and action visibility for the row at position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.inquiry_sheet_item, null);
                // The ViewHolder constructor stores itself as the view's tag, which is what the
                // getTag branch reads back for recycled rows.
                holder = new ViewHolder(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final InquirySheetDetailsBean bean = all.get(position);

            holder.tv_address.setText(bean.getDetailAddress());
            holder.tv_proposer.setText(bean.getProposer());
            // Takes the first ten characters of the time string as the date; a string shorter than
            // ten characters throws StringIndexOutOfBoundsException.
            String date=bean.getTimePoint().substring(0,10);
            holder.tv_date.setText(date);
            double totalPrice=bean.getAssessTotalPrice();
            double singlePrice=bean.getAssessSinglePrice();
            // Maps the row's state code to ReturnPriceStateEnum; when no enum matches, the price
            // texts are not changed here.
            ReturnPriceStateEnum valueByCode = ReturnPriceStateEnum.valueByCode(bean.getStateType());
            if(valueByCode !=null){
                switch (valueByCode){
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
                        // In all the listed states the prices are shown as dashes; only YWC shows
                        // numbers.
                        holder.tv_money.setText("--");
                        holder.tv_moneyd.setText("--");
                        break;
                    case YWC:
                        // A zero total shows "0" rather than "0.0". Other totals print as a
                        // double, e.g. 150.5 shows "150.5", and the unit price is cut to an int,
                        // so 1234.7 shows "1234".
                        holder.tv_money.setText(totalPrice==0?"0":""+bean.getAssessTotalPrice());
                        holder.tv_moneyd.setText(singlePrice==0?"0":""+(int)bean.getAssessSinglePrice());
                        break;
                    default:
                        break;
                }
            }

            // E.g. an area of 89.5 shows " - 89.5㎡".
            holder.tv_floor.setText(" - " + bean.getFloorAcreage() + "㎡");
            holder.tv_number.setText(bean.getNumber());

            holder.details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses number, Id and flag from the last tapped row, not this row's position.
                    final Intent intent = new Intent(getActivity(), InquirySheetDetailsActivity.class);
                    intent.putExtra("number", number);
                    intent.putExtra("Id", Id);
                    // The "yet" extra is 0 for state types 11 and 12, 1 for state type 6, and 2
                    // for every other state.
                    if(all.get(flag).getStateType() == 12||all.get(flag).getStateType() == 11){
                        intent.putExtra("yet", 0);
                    }else if(all.get(flag).getStateType() == 6){
                        intent.putExtra("yet", 1);
                    }else{
                        intent.putExtra("yet", 2);
                    }
                    intent.putExtra("mark", 1);
                    // Request code 100 is shared by the screens this fragment opens for a result.
                    startActivityForResult(intent, 100);
                }
            });
            holder.print.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Id comes from the last tapped row, while defaultAttachment comes from
                    // this row's bean.
                    Intent intent = new Intent(getActivity(), PDFActivity.class);
                    intent.putExtra("Id", Id);
                    intent.putExtra("defaultAttachment", bean.getDefaultAttachment());
                    startActivity(intent);
                }
            });
            holder.reminder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the reminder for the last tapped row's number.
                    menuHttp(VISSConstants.REMIND_INQUIRY);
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
            holder.reinquiry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the row at this position, so the area check and later detail fetch run
                    // for this row's bean.
                    final InquirySheetDetailsBean bean =all.get(position);
                    judgeArea(bean, TwistEnum.CannotReturnPrice.ordinal());
                }
            });
            holder.client.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent1 = new Intent(getActivity(), AppraiserServiceActivity.class);
                    final InquirySheetDetailsBean bean =all.get(position);
                    final Bundle bundle=new Bundle();
                    TwistModel twistModel = new TwistModel();
                    // The twist reason is passed as the enum ordinal, and the product type is
                    // passed here as the ordinal of MANUAL_INQUIRY_SHEET, whereas
                    // JumptransferValue sends getProductCode().
                    twistModel.setTwistReason(TwistEnum.CompletedInquirySheetToAppraiserService.ordinal());
                    twistModel.setPropertyType(bean.getPropertyType());
                    twistModel.setProductId(bean.getProductId());
                    twistModel.setProductType(ProductTypeEnum.MANUAL_INQUIRY_SHEET.ordinal());
                    twistModel.setNumber(bean.getNumber());
                    twistModel.setInquirySheetDetailsBean(bean);
                    bundle.putSerializable("twistModel",twistModel);
                    intent1.putExtras(bundle);
                    startActivityForResult(intent1, 100);
                }

            });
            holder.upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens the upload menu, whose options act on the last tapped row through flag
                    // and Id.
                    showAnnexPopwindow(getActivity());
                }
            });
            holder.seal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuHttp(VISSConstants.SEALREQUEST);
                }
            });
            holder.seal_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A confirmation dialog guards the revocation; nothing is sent unless the
                    // positive button is pressed.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("确定撤销盖章？");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Sends the revoke request, then starts a page-1 reload right away
                            // without waiting for the revoke reply.
                            menuHttp(VISSConstants.REVOKESEAL);
                            mPageIndex = 1;
                            getAllData(getEntrustParams());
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
                    final InquirySheetDetailsBean bean =all.get(position);
                    // Same path as the reinquiry button, with the supplement reason passed on to
                    // EasyInquiryActivity.
                    judgeArea(bean,TwistEnum.SupplementForDetails.ordinal());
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
                            // After confirmation, the revoke request is sent for the last tapped
                            // row's number and the list reloads from page 1.
                            menuHttp(VISSConstants.REVOKE_INQUIRY);
                            mPageIndex = 1;
                            getAllData(getEntrustParams());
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

            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopwindow();

                }
            });

            // Looked up again here because the price section above only covers the listed states.
            ReturnPriceStateEnum stateEnum = ReturnPriceStateEnum.valueByCode(bean.getStateType());
            // Each of these twelve action views is shown only if its view id appears in the
            // state's list, so the state alone decides which actions a row offers.
            View[] views = {holder.details, holder.print, holder.reminder, holder.log, holder.reinquiry, holder.client, holder.more, holder.upload, holder.seal, holder.data, holder.cancel, holder.seal_cancel};
            if(stateEnum != null){
                // The side strip and the state label share the state's color resource.
                holder.view.setBackgroundColor(getResources().getColor(stateEnum.getColor()));
                holder.tv_state.setText(stateEnum.getStateName());
                holder.tv_state.setTextColor(getResources().getColor(stateEnum.getColor()));
                for (int i = 0; i < views.length; i++) {
                    views[i].setVisibility(stateEnum.getListInquiryId().contains(views[i].getId()) ? View.VISIBLE : View.GONE);
                }
                // checked.get(position) relies on checked having the same length as all, which
                // getAllData keeps after every successful load.
                if (checked.size() != 0) {
                    if (checked.get(position)) {
                        holder.linear.setVisibility(View.VISIBLE);
                    } else {
                        holder.linear.setVisibility(View.GONE);
                    }
                }
            }
            // Runs after the state-based loop and can override it: upload is hidden unless the
            // row's creator matches the stored UserId, which is read with a default of 0.
            if(bean.getCreateUserId()!=sp.getLong("UserId",0)){
                holder.upload.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Holds the row's views, looked up once per inflated row.
         */
        class ViewHolder {
            TextView tv_address;
            TextView tv_proposer;
            TextView tv_date;
            TextView tv_floor;
            TextView tv_number;
            TextView tv_state;
            TextView tv_money;
            View view;
            LinearLayout linear;
            RelativeLayout details;
            RelativeLayout print;
            RelativeLayout reminder;
            RelativeLayout log;
            RelativeLayout reinquiry;
            RelativeLayout client;
            RelativeLayout data;
            RelativeLayout upload;
            RelativeLayout seal;
            RelativeLayout seal_cancel;
            RelativeLayout cancel;
            RelativeLayout more;
            TextView tv_moneyd;

            public ViewHolder(View view) {
                // The field named view holds the color strip, not the whole row.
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
                reinquiry = (RelativeLayout) view.findViewById(R.id.reinquiry);
                client = (RelativeLayout) view.findViewById(R.id.client);
                // Bound to the data2 id, which is the id the visibility check compares for this
                // button.
                data = (RelativeLayout) view.findViewById(R.id.data2);
                upload = (RelativeLayout) view.findViewById(R.id.upload);
                seal = (RelativeLayout) view.findViewById(R.id.seal);
                seal_cancel = (RelativeLayout) view.findViewById(R.id.seal_cancel);
                cancel = (RelativeLayout) view.findViewById(R.id.cancel);
                more = (RelativeLayout) view.findViewById(R.id.more);
                // The action panel whose visibility follows the row's checked flag.
                linear = (LinearLayout) view.findViewById(R.id.add);
                view.setTag(this);

            }

        }

        /**
         * Bottom popup with extra actions for the row at flag; the window is dimmed while it is
         * open.
         */
        private void showPopwindow() {
            final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);//提供实例化类的方法
            final View layout = inflater.inflate(R.layout.inquiry_sheet_popupwindow, null);
            final RelativeLayout client = (RelativeLayout) layout.findViewById(R.id.client);
            final RelativeLayout seal = (RelativeLayout) layout.findViewById(R.id.seal);
            final RelativeLayout cancel1 = (RelativeLayout) layout.findViewById(R.id.cancel1);
            View seal_view = layout.findViewById(R.id.seal_view);
            final PopupWindow layoutWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            client.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layoutWindow.dismiss();

                    try {
                        Intent intent = new Intent(getActivity(), AppraiserActivity.class);
                        // Reads the row at flag, so the last tapped row is opened; the bean is
                        // passed both serialized in a bundle and as separate extras.
                        final InquirySheetDetailsBean bean =all.get(flag);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("json", bean);
                        intent.putExtra("propertytype", String.valueOf(bean.getPropertyType()));
                        intent.putExtra("productId", bean.getProductId());
                        intent.putExtra("number", bean.getNumber());
                        intent.putExtra("bundle", bundle);
                        intent.putExtra("residential", 200);
                        startActivityForResult(intent, 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            seal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Sends the seal request for the last tapped row's number; this handler does
                    // not dismiss the popup.
                    menuHttp(VISSConstants.SEALREQUEST);
                }
            });
            cancel1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layoutWindow.dismiss();
                }
            });
            // Being focusable and having a background drawable lets the back key and outside
            // touches close the popup, which then runs the dismiss listener.
            layoutWindow.setFocusable(true);
            // The value 0xffffff has zero alpha, so the background is fully transparent.
            layoutWindow.setBackgroundDrawable(new ColorDrawable(0xffffff));
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            // Dims the whole activity window to 40 percent while the popup is shown; the dismiss
            // listener restores it to fully opaque.
            lp.alpha = 0.4f;
            getActivity().getWindow().setAttributes(lp);
            layoutWindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);//设置layout在popwindow中的显示，从底部弹出，0,0：x,y轴
            layoutWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                // 在dismiss中恢复透明度
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 1f;
                    getActivity().getWindow().setAttributes(lp);
                }
            });

        }

        /**
         * Bottom popup for attachments of the last tapped row, offering a file list, camera, album
         * or temporary files; the camera and album results return through onActivityResult.
         */
        private void showAnnexPopwindow(final FragmentActivity context) {
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//提供实例化类的方法
            final View layout = inflater.inflate(R.layout.upload_annex_popwindow, null);
            final PopupWindow layoutWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            final RelativeLayout cameraRl = (RelativeLayout) layout.findViewById(R.id.camara);
            final RelativeLayout AlbumRl = (RelativeLayout) layout.findViewById(R.id.album);
            final RelativeLayout TempoRaryRl = (RelativeLayout) layout.findViewById(R.id.temporary);
            RelativeLayout cancelRl = (RelativeLayout) layout.findViewById(R.id.cancel);
            RelativeLayout viewUploadFiles = (RelativeLayout) layout.findViewById(R.id.preview_uploadFile);

            viewUploadFiles.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layoutWindow.dismiss();
                    Intent intent = new Intent(getActivity(),AnnexListActivity.class);
                    // Shows files already uploaded for the current Id.
                    intent.putExtra("Id", Id);
                    startActivity(intent);
                }
            });

            cameraRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layoutWindow.dismiss();

                    // Both checks must pass; if either returns false the camera is not opened.
                    if (!CheckPermission.newInstance(context).getFilePermission()) return;

                    if (!CheckPermission.newInstance(context).getCameraPermission()) return;
                    // The photo is taken for this fragment, so the result comes back to this
                    // fragment's onActivityResult, which handles request code 1007.
                    TakePhotoUtils.takePhotoForFrament(InquirySheetAllFragment.this);
                }
            });

            AlbumRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layoutWindow.dismiss();
                    Intent intent = new Intent(context,ImageGridActivity.class);
                    // Sets the shared HomeActivity.home to 0 before opening the grid, the same
                    // value set when the photos are later passed on.
                    HomeActivity.home=0;
                    intent.putExtra("record", "" + all.get(flag).getId());
                    // REQUEST_CODE_SELECT lets onActivityResult tell an album result apart from a
                    // preview result.
                    startActivityForResult(intent,REQUEST_CODE_SELECT);
                }
            });

            TempoRaryRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layoutWindow.dismiss();
                    Intent intent = new Intent(context, TemporaryFileActivity.class);
                    // Sets the shared HomeActivity.home to 200 for the temporary-file screen,
                    // unlike the album and camera paths, which set 0.
                    HomeActivity.home = 200;
                    intent.putExtra("numberId", "" + all.get(flag).getId());
                    Log.i("===", "all.get(flag).getId()====" + all.get(flag).getId());
                    startActivity(intent);
                }
            });
            cancelRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layoutWindow.dismiss();
                }
            });
            layoutWindow.setFocusable(true);
            // Same transparent background and dimming as showPopwindow.
            layoutWindow.setBackgroundDrawable(new ColorDrawable(0xffffff));
            WindowManager.LayoutParams lp = context.getWindow().getAttributes();
            lp.alpha = 0.4f;
            context.getWindow().setAttributes(lp);
            layoutWindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);//设置layout在popwindow中的显示，从底部弹出，0,0：x,y轴
            layoutWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                // 在dismiss中恢复透明度
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                    lp.alpha = 1f;
                    context.getWindow().setAttributes(lp);
                }
            });

        }
    }
    /**
     * Sorts results by result code first: 0 (cancel) is ignored, ImagePicker item results come
     * from the album, back results come from the preview, and anything else is checked for the
     * camera request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentActivity activity = getActivity();
        if (resultCode == 0) return;
        //选择照片resultCode等于第一个页面回传的1004
        else if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // Acts only when the result came from the album request; an item result for any other
            // request is ignored.
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    selImageList.clear();
                    // The list is replaced, not merged, so only the latest pick is passed on.
                    selImageList.addAll(images);
                }
                Intent intent = new Intent(getActivity(), SelectFileTypeActivity.class);
                // Album picks go out as the "paths" list, while camera shots go out as a single
                // "path" string below.
                intent.putExtra("paths",selImageList);
                HomeActivity.home = 0;
                intent.putExtra("record",Id);
                startActivity(intent);
            }
        }
        // 预览照片回传的1005
        else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    selImageList.clear();
                    // A preview result only updates the stored selection and opens no screen.
                    selImageList.addAll(images);
                }
            }
        }
        // 拍照回传的1007
        else {
            // Only the camera request is handled here; other result codes for other requests are
            // ignored.
            if(requestCode == 1007){
                Intent intent = new Intent(getActivity(), SelectFileTypeActivity.class);
                // The photo is read from the path that TakePhotoUtils recorded when it started the
                // camera.
                intent.putExtra("path",TakePhotoUtils.cachPath);
                HomeActivity.home = 0;
                intent.putExtra("record",Id);
                startActivity(intent);
            }
        }
    }
    /**
     * 判断区域 顺便得到询价单详情
     * @param bean
     */
    VissHttpGetRequest<InquirySheetActivity> newAreaGet;
    /**
     * Asks the server whether the product is offered in the row's province, city and county; only
     * then is the full detail fetched and the next screen opened.
     */
    private void judgeArea(final InquirySheetDetailsBean bean, final int reason) {
        // Example query: province 1, city 2, county 3 and product 4 give
        // "provinceId=1&cityId=2&countyId=3&productId=4" after the endpoint prefix.
        String url = VISSConstants.CHECK_PRODUCT_AREA+"provinceId="+bean.getProvince()+"&cityId="+bean.getCity()+"&countyId="+bean.getCounty()+"&productId="+bean.getProductId();
        newAreaGet = new VissHttpGetRequest<InquirySheetActivity>(getActivity(), HomeActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String result) {
                Logger.d(result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                int state = jsonObject.getIntValue("State");
                String message = jsonObject.getString("Data");
                // The single & evaluates both sides but gives the same truth value as && here; the
                // check passes only when State is 0 and Data is empty, and Data otherwise carries
                // the text shown to the user.
                if(state==0&TextUtils.isEmpty(message)){
                    getDetail(bean.getId(),reason);
                }else{
                    // The dialog shows the returned text, and its button handler does nothing
                    // beyond closing the dialog.
                    new SuperDialog.Builder(getActivity())
                            .setRadius(15)
                            .setMessage(message,Color.parseColor("#000000"))
                            .setPositiveButton("我知道了", Color.parseColor("#12AAEB"), new SuperDialog.OnClickPositiveListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                            .build();
                }
            }
        });
        // Sends the same device id, version and "userName:Token" values that menuHttp puts in its
        // headers.
        newAreaGet.execute(url,sp.getString("DeviceId",""),VISSConstants.VERSION, sp.getString("userName", "") + ":" + sp.getString("Token",""));
    }
    /**
     * Fetches the full order for the id, converts its Information part into an
     * InquirySheetDetailsBean, and forwards it with the reason; when State is not 0 nothing
     * happens.
     */
    private void getDetail(long id, final int reason) {



        VissHttpUtil.get(getActivity(), VISSConstants.GET_ORDER_DETAIL+id, new HttpListener() {
            @Override
            public void onHttpListener(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                int state = jsonObject.getIntValue("State");
                // Data is a JSON string in the reply, so it is parsed a second time before
                // Information is read from it.
                JSONObject jsonObject1 = JSONObject.parseObject(jsonObject.getString("Data"));
                String information = jsonObject1.getString("Information");
                if (state == 0) {
                    ReceiptDetail receiptDetail = JSONObject.parseObject(information, ReceiptDetail.class);
                    // The converted bean replaces the list row's bean, so the next screen gets the
                    // full server detail rather than the summary shown in the list.
                    InquirySheetDetailsBean inquirySheetDetailsBean = TransferModel.transferInformationToInquirySheetDetailsBean(receiptDetail);
                    JumptransferValue(inquirySheetDetailsBean, reason);//reason 询价单二次跳转补充复勘资料和二次询价

                }
            }
        });
    }

    /**
     * 在其他页面进行二次询价时传值
     */
    private void JumptransferValue(InquirySheetDetailsBean bean,final int reason){
        final Intent intent=new Intent(getActivity(),EasyInquiryActivity.class);
        final Bundle bundle =new Bundle();
        TwistModel twistModel = new TwistModel();
        twistModel.setTwistReason(reason);
        twistModel.setInquirySheetDetailsBean(bean);
        twistModel.setPropertyType(bean.getPropertyType());
        // Sends the enum's product code here, where the client button in getView sends the
        // ordinal.
        twistModel.setProductType(ProductTypeEnum.MANUAL_INQUIRY_SHEET.getProductCode());
        twistModel.setNumber(bean.getNumber());
        twistModel.setProductId(bean.getProductId());
        bundle.putSerializable("twistModel", twistModel);
        intent.putExtras(bundle);
        startActivityForResult(intent, 100);
    }

}
