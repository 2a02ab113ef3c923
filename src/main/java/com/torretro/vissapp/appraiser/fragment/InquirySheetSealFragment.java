/*
 * Shows a paged, pull-to-refresh list of inquiry sheets fetched from
 * VISSConstants.GET_WAIT_SEAL_LIST, where one row at a time can be expanded into an action bar.
 * onCreateView sets up the list, loads page one and attaches the listeners. Pull-down reloads page
 * one, pull-up asks for the next page, and getSealData either replaces or appends to the shared
 * list all, then rebuilds checked so both lists stay the same length. Tapping a row records its
 * index, number and id in fields that the row buttons, the popup and menuHttp later read. Row
 * actions either open other activities, some for request code 100 handled in onActivityResult, or
 * post the recorded number to an action URL through menuHttp.
 */
package com.torretro.vissapp.appraiser.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.galrotro.android.vissapi.VissHttpPostRequest;
import com.galrotro.viss.androidapp.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.vissapp.activity.HomeActivity;
import com.torretro.vissapp.appraiser.AppraiserActivity;
import com.torretro.vissapp.appraiser.EasyInquiryActivity;
import com.torretro.vissapp.appraiser.InquirySheetActivity;
import com.torretro.vissapp.appraiser.InquirySheetDetailsActivity;
import com.torretro.vissapp.appraiser.LogHandleActivity;
import com.torretro.vissapp.appraiser.PDFActivity;
import com.torretro.vissapp.appraiser.SelectFileTypeActivity;
import com.torretro.vissapp.enums.ReturnPriceStateEnum;
import com.torretro.vissapp.http.upload.VissHttpUtil;
import com.torretro.vissapp.javabean.EasyInquiryBean;
import com.torretro.vissapp.javabean.EntrustParams;
import com.torretro.vissapp.javabean.InquirySheetDetailsBean;
import com.torretro.vissapp.util.BitmapAsyncTask;
import com.torretro.vissapp.util.BitmapAsyncTaskSecondary;
import com.torretro.vissapp.util.EntrustParamsUtils;
import com.torretro.vissapp.util.VissUtils;
import com.torretro.vissapp.view.SortModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the list rows, the expanded-row flags and the paging position as fields; the list
 * listeners, the adapter's buttons and the HTTP callbacks all read and change them.
 */
public class InquirySheetSealFragment extends Fragment{

    /**
     * Rows in display order; it grows by one page after each successful pull-up and is cleared
     * only when a page-one reply arrives.
     */
    private final List<InquirySheetDetailsBean> all = new ArrayList<>();
    /**
     * One flag per row of all, rebuilt as all false after each load; at most one entry is true,
     * marking the row whose action bar is shown.
     */
    private final List<Boolean> checked = new ArrayList<>();
    /**
     * Number and id of the row last tapped; the details, print and log buttons and menuHttp read
     * these rather than the row the button sits in.
     */
    private String number,Id;
    /**
     * Index into all of the row last tapped, used by the client and reinquiry handlers to pick the
     * bean they pass on.
     */
    private int flag;
    private SharedPreferences sp;
    private ListAdapter adapter;
    private PullToRefreshListView mListView;
    private final String maxId = "0";
    /**
     * One-based page to request; getSealData steps it back by one when a page after the first
     * fails.
     */
    int mPageIndex = 1;
    /**
     * Rows asked for per page.
     */
    int mPageSize = 20;
    private ListView lv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview, null);
        mListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        // init must run before getSealData, since the reply callback writes to sp and notifies
        // adapter.
        init();
        getSealData(getEntrustParams());
        listener();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // checked is rebuilt to all's size after every load, so the same index is valid in both
        // lists here.
        for(int i=0;i<all.size();i++){
            all.set(i,null);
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
     * Loads the "set" preferences that later supply the device id, user name, token and user id,
     * and configures the list for both pull directions.
     */
    public void init(){
        sp = getActivity().getSharedPreferences("set", Context.MODE_PRIVATE);
        adapter = new ListAdapter();
        // BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
        // onPullUpToRefresh in listener.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        // (true, false) selects the loading layout at the top of the list, used by pull-down
        // refresh; the three calls set its pull, refreshing and release labels.
        mListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
        mListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
        // (false, true) selects the bottom loading layout, used by pull-up loading.
        mListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
        mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");
        // The adapter goes on the inner ListView held by the pull-to-refresh wrapper.
        lv = mListView.getRefreshableView();
        lv.setAdapter(adapter);
    }

    /**
     * Builds request parameters from the current mPageIndex and mPageSize plus the filter in the
     * static InquirySheetActivity.filterData; when that is null, owner, state, property types and
     * sort all stay null.
     */
    private EntrustParams getEntrustParams(){
        List<Long> selectUserId = null;
        String stateType = null;
        List<String> buildTypes = null;
        SortModel sortModel = null;
        if(InquirySheetActivity.filterData != null) {
            selectUserId = InquirySheetActivity.filterData.getSelectedOwner();
            stateType = InquirySheetActivity.filterData.getState();
            buildTypes = InquirySheetActivity.filterData.getPropertyTypeList();
            sortModel = InquirySheetActivity.filterData.getSortModel();
        }
        // The sort value must parse as a long, or Long.parseLong throws NumberFormatException;
        // without a sort model the sort argument is null.
        EntrustParamsUtils entrustParamsUtils = new EntrustParamsUtils(mPageIndex, mPageSize, new String[]{"10465", "10464"}, null, selectUserId, stateType, buildTypes,
                (sortModel != null) ? Long.parseLong(sortModel.getValue()) : null);
        return entrustParamsUtils.initEntrustParams();
    }

    public void listener(){

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index is shifted by one: the first data row arrives with position 1 and maps
                // to all.get(0).
                int p = position - 1;
                flag = p;
                number = all.get(p).getNumber();
                Id = ""+all.get(p).getId();

                // Tapping the open row collapses it; tapping any other row collapses all rows and
                // opens that one. For example, with three rows and row 1 open, tapping row 1 gives
                // false,false,false and tapping row 2 gives false,false,true.
                if(checked.size() != 0){
                    if(checked.get(p)){
                        for(int i=0;i<checked.size();i++){
                            checked.set(i, false);
                        }
                    }
                    else {
                        for(int i=0;i<checked.size();i++){
                            checked.set(i, false);
                        }
                        checked.set(p, true);
                    }
                }

                adapter.notifyDataSetChanged();
            }
        });

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts at page one, so the reply replaces all rather than
                // extending it.
                mPageIndex = 1;
                getSealData(getEntrustParams());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page; if there is no network or the request fails,
                // getSealData steps mPageIndex back so the same page is asked for next time.
                mPageIndex++;
                getSealData(getEntrustParams());
            }
        });

    }

    //seal
    public void getSealData(EntrustParams entrustParams){
        // the page asked for decides below whether the reply replaces or extends the list
        mPageIndex = entrustParams.Page.PageIndex;

        // Without a network connection, no request is made, a toast is shown and the refresh
        // indicator is stopped.
        if(!VissUtils.isNetworkConnected(getActivity())){
            Toast.makeText(getActivity(), "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            // Undoes the pull-up increment, e.g. page 3 cannot be fetched and mPageIndex returns
            // to 2.
            if (mPageIndex > 1) {
                mPageIndex--;
            }
            mListView.onRefreshComplete();
            return;
        }
        // The params are converted to a fastjson JSONObject for the body; the callback below fills
        // the list and the activity's badge.
        VissHttpUtil.post(getContext(),VISSConstants.GET_WAIT_SEAL_LIST,(JSONObject) JSON.toJSON(entrustParams), new HttpListener(){

            @Override
            public void onHttpListener(String result) {
                Log.i("===","seal sheet---" + result);
                JSONObject jsonObject = JSON.parseObject(result);

                // State 0 marks success; any other value is shown as a toast using the reply's
                // Message.
                if(jsonObject.getIntValue("State") == 0){
                    // Data holds the total count and this page's items.
                    EasyInquiryBean bean = JSON.parseObject(jsonObject.getJSONObject("Data").toJSONString(), EasyInquiryBean.class);
                    // Page one replaces the list; later pages append to it.
                    if(mPageIndex == 1){
                        all.clear();
                    }

                    // The badge shows a non-zero total, for example "42"; a total of 0 hides it.
                    if(bean.getTotalItemCount() != 0){
                        ((InquirySheetActivity)getActivity()).getNum3().setText(""+bean.getTotalItemCount());
                        ((InquirySheetActivity)getActivity()).setNum3Visible();
                    } else {
                        ((InquirySheetActivity)getActivity()).getNum3().setVisibility(View.GONE);
                    }

                    // Totals above 99 overwrite the number set just above, so 150 is first written
                    // as "150" and then shown as "99+".
                    if(bean.getTotalItemCount() > 99){
                        ((InquirySheetActivity)getActivity()).getNum3().setText("99+");
                        ((InquirySheetActivity)getActivity()).setNum3Visible();
                    }


                    all.addAll(bean.getItems());
                    // checked is rebuilt with one false per row, which also collapses any open
                    // action bar and keeps its size equal to all's.
                    checked.clear();

                    // Tracks the largest row id over the whole list, not just this page; for ids
                    // 7, 12 and 9 it stores 12.
                    long max = 0;
                    for(int i=0;i<all.size();i++){
                        checked.add(i,false);

                        if(max < all.get(i).getId()){
                            max = all.get(i).getId();
                        }
                    }

                    // Saved under "sheetSeal" in the "set" preferences; commit writes it
                    // synchronously before the list is redrawn.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putLong("sheetSeal", max);
                    editor.commit();

                    adapter.notifyDataSetChanged();
                }
                else {
                    Toast.makeText(getActivity(),jsonObject.getString("Message"),Toast.LENGTH_SHORT).show();
                    // A later page that fails steps back, e.g. a pull-up to page 3 fails and
                    // mPageIndex returns to 2.
                    if (mPageIndex > 1) {
                        mPageIndex--;
                    }
                }
                // Call onRefreshComplete when the list has been refreshed.
                mListView.onRefreshComplete();
            }
        });
    }

    /**
     * Posts the number of the row last tapped to the given action URL, with DeviceId, version and
     * an Authorization value built as userName:Token from preferences. It only shows a toast with
     * the outcome; callers that need a fresh list call getSealData themselves.
     */
    public void menuHttp(String url){

        if(!VissUtils.isNetworkConnected(getActivity())){
            Toast.makeText(getActivity(), "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return ;
        }
        // The body carries only Number; the other values travel in the header map.
        JSONObject jsonObject = new JSONObject();
        Map<String,String> map = new HashMap<>();
        map.put("DeviceId", sp.getString("DeviceId", ""));
        map.put("version", VISSConstants.VERSION);
        map.put("Authorization", sp.getString("userName", "") + ":" + sp.getString("Token", ""));
        jsonObject.put("Number", number);

        // VissHttpPostRequest receives HomeActivity.class along with the context, body and
        // headers; the URL is given to execute.
        new VissHttpPostRequest<>(getActivity(), jsonObject, map, HomeActivity.class,new HttpListener() {

            @Override
            public void onHttpListener(String result) {
                Log.i("===", "menuhttp---" + result);
                JSONObject jsonObject = JSON.parseObject(result);

                if(jsonObject.getIntValue("State") == 0){
                    Toast.makeText(getActivity(),"成功", Toast.LENGTH_SHORT).show();

                }
                else {
                    Toast.makeText(getActivity(),jsonObject.getString("Message"),Toast.LENGTH_SHORT).show();
                }
            }

        }).execute(new String[]{url});

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getActivity();
        // Result code 0 (Activity.RESULT_CANCELED) ends handling without reaching super.
        if(resultCode == 0){
            return ;
        }

        // 100 is the request code used when AppraiserActivity (client) or EasyInquiryActivity
        // (reinquiry) is started.
        if(requestCode == 100){

            try{
                if (data != null) {
                    // Without a data URI, a bitmap is read from the "data" extra and handed to
                    // BitmapAsyncTaskSecondary; with a URI, BitmapAsyncTask gets the URI. Either
                    // way SelectFileTypeActivity opens next.
                    if (data.getData() == null) {
                        Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
                        new BitmapAsyncTaskSecondary().execute(bitmap);
                    } else {
                        Uri uri = data.getData();
                        new BitmapAsyncTask(getActivity()).execute(uri);
                    }
                    Intent intent = new Intent(getActivity(), SelectFileTypeActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "failed", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){

            }


        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows a bottom popup with client, seal and cancel rows, and dims the activity window to 40%
     * opacity until the popup closes.
     */
    private void showPopwindow() {

        LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v1 = inflater1.inflate(R.layout.inquiry_sheet_popupwindow, null);
        RelativeLayout client = (RelativeLayout) v1.findViewById(R.id.client);
        RelativeLayout seal = (RelativeLayout) v1.findViewById(R.id.seal);
        RelativeLayout cancel = (RelativeLayout) v1.findViewById(R.id.cancel1);

        final PopupWindow window = new PopupWindow(v1,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        client.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                try {
                    Intent intent = new Intent(getActivity(),    AppraiserActivity.class);
                    // flag is the index of the row last tapped, so the popup acts on that row.
                    InquirySheetDetailsBean bean = all.get(flag);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("json", bean);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("propertytype", String.valueOf(bean.getPropertyType()));
                    intent.putExtra("productId", bean.getProductId());
                    intent.putExtra("number", bean.getNumber());
                    // residential 200 is passed here, while the reinquiry path passes 100.
                    intent.putExtra("residential", 200);
                    // Request code 100 routes the result to onActivityResult.
                    startActivityForResult(intent, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        seal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                window.dismiss();
                // Posts SEALREQUEST for the number of the row last tapped.
                menuHttp(VISSConstants.SEALREQUEST);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        // Focusable lets the popup take key and touch focus while it is shown.
        window.setFocusable(true);

        window.setBackgroundDrawable(new ColorDrawable(0xffffff)); // 设置背景透明
        // Lowering the window alpha to 0.4 dims the screen behind the popup; onDismiss sets it
        // back to 1.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.4f;
        getActivity().getWindow().setAttributes(lp);

        window.showAtLocation(v1,Gravity.BOTTOM,0,0);
        // Every dismissal, from any of the three rows or otherwise, restores full opacity.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha=1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

    }

    /**
     * Binds all to rows; getView reads checked, the fragment's last-tapped fields and sp, so those
     * must be set before the list draws.
     */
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
            // The row id is just the position.
            return position;
        }

        @Override
        public View getView(final int p, View convertView, ViewGroup parent) {

            // The ViewHolder constructor stores itself as the view's tag, so the new object need
            // not be kept here, and recycled views get it back through getTag.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.inquiry_sheet_item, null);
                new ViewHolder(convertView);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            InquirySheetDetailsBean bean = all.get(p);
            holder.tv_address.setText(bean.getDetailAddress());
            holder.tv_proposer.setText(bean.getProposer());

            // Keeps the first ten characters of TimePoint; a shorter string makes substring throw
            // StringIndexOutOfBoundsException.
            String date = bean.getTimePoint().substring(0, 10);

            holder.tv_date.setText(date);

            double d1 = bean.getAssessTotalPrice();
            double d2 = bean.getAssessSinglePrice();

            // The price texts depend on the state: the listed states show "--", YWC shows the
            // prices, and an unknown code (null) leaves both texts as they were.
            ReturnPriceStateEnum returnPriceStateEnum = ReturnPriceStateEnum.valueByCode(bean.getStateType());
            if (returnPriceStateEnum != null) {
                switch (returnPriceStateEnum) {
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
                        // Zero shows "0"; otherwise the total is shown as a double and the single
                        // price is cut to an int, so 150.5 and 12345.67 appear as "150.5" and
                        // "12345".
                        holder.tv_money.setText(d1 == 0 ? "0" : ("" + bean.getAssessTotalPrice()));
                        holder.tv_moneyd.setText(d2 == 0 ? "0" : ("" +  (int)bean.getAssessSinglePrice()));
                        break;
                }
            }
            holder.tv_floor.setText(" - " + bean.getFloorAcreage() + "㎡");//楼层面积
            holder.tv_number.setText(bean.getNumber());

            // Listeners are set again on every bind, replacing those from the recycled row's
            // earlier use.
            holder.details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), InquirySheetDetailsActivity.class);
                    // Uses the fields number and Id, which hold the row last tapped, not the bean
                    // at position p.
                    intent.putExtra("number", number);
                    intent.putExtra("Id", Id);
                    intent.putExtra("yet", 2);
                    intent.putExtra("mark",1);
                    startActivity(intent);
                }
            });

            holder.print.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {       //pdf page preview
                    Intent intent = new Intent(getActivity(), PDFActivity.class);
                    intent.putExtra("Id", Id);
                    startActivity(intent);
                }
            });

            holder.reminder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(getActivity(), EasyInquiryActivity.class);
                        // Passes the bean at flag, the row last tapped, with residential 100 and
                        // request code 100.
                        InquirySheetDetailsBean bean = all.get(flag);

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("json", bean);
                        intent.putExtra("bundle", bundle);
                        intent.putExtra("residential", 100);
                        startActivityForResult(intent, 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            holder.client.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(getActivity(), AppraiserActivity.class);
                        // Same launch as the popup's client row: the bean at flag, residential
                        // 200, request code 100.
                        InquirySheetDetailsBean bean = all.get(flag);

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("json", bean);
                        intent.putExtra("bundle", bundle);
                        intent.putExtra("propertytype", String.valueOf(bean.getPropertyType()));
                        intent.putExtra("productId", bean.getProductId());
                        intent.putExtra("number", bean.getNumber());
                        intent.putExtra("residential", 200);
                        startActivityForResult(intent, 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shows a toast only; no request is made.
                    Toast.makeText(getActivity(), "upload", Toast.LENGTH_SHORT).show();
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
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("确定撤销盖章？");

                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                            // The reload starts right after the revoke request is sent, without
                            // waiting for its reply; the two requests run independently.
                            menuHttp(VISSConstants.REVOKESEAL);

                            mPageIndex = 1;
                            getSealData(getEntrustParams());
                        }
                    });

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            });

            holder.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("确定撤销？");

                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                            // As with seal cancel, the reload is sent without waiting for the
                            // revoke reply.
                            menuHttp(VISSConstants.REVOKE_INQUIRY);

                            // reload the list from the first page
                            mPageIndex = 1;
                            getSealData(getEntrustParams());
                        }
                    });

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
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

            // The state enum decides the strip colour, the state label and which of the twelve
            // buttons show.
            ReturnPriceStateEnum viewState = ReturnPriceStateEnum.valueByCode(bean.getStateType());
            View[] views = {
                    holder.details, holder.print, holder.reminder, holder.log, holder.reinquiry, holder.client,
                    holder.more, holder.upload, holder.seal, holder.data, holder.cancel, holder.seal_cancel
            };

            if (viewState != null) {
                holder.view.setBackgroundColor(getResources().getColor(viewState.getColor()));
                holder.tv_state.setText(viewState.getStateName());
                holder.tv_state.setTextColor(getResources().getColor(viewState.getColor()));
                // A button is shown only if its view id appears in the state's id list, and all
                // others are hidden, so each bind fully resets the twelve buttons.
                for (View view : views) {
                    int viewId = view.getId();
                    List<Integer> viewStates = viewState.getListInquiryId();
                    int visibility = (viewStates.contains(viewId)) ? View.VISIBLE : View.GONE;
                    view.setVisibility(visibility);
                }
            }

            // The action bar is shown only for the row whose checked flag is true; checked is
            // empty before the first load, so nothing is toggled then.
            if (checked.size() != 0) {
                if (checked.get(p)) {
                    holder.linear.setVisibility(View.VISIBLE);
                } else {
                    holder.linear.setVisibility(View.GONE);
                }
            }

            // Runs after the state loop so it can hide upload even when the state shows it; the
            // stored user id defaults to 0 when absent.
            if (bean.getCreateUserId() != sp.getLong("UserId", 0)) {
                holder.upload.setVisibility(View.GONE);
            }

            return convertView;
        }


        /**
         * Caches the row's views, found once per inflated row.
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

            public RelativeLayout details;
            public RelativeLayout print;
            public RelativeLayout reminder;
            public RelativeLayout log;
            public RelativeLayout reinquiry;
            public RelativeLayout client, upload, seal, seal_cancel, cancel;
            public RelativeLayout more;
            LinearLayout linear;
            RelativeLayout data;

            public ViewHolder(View rootView) {
                // The coloured strip whose background follows the state colour.
                this.view = rootView.findViewById(R.id.color);

                tv_address = (TextView) rootView.findViewById(R.id.tv_address);

                // The proposer text sits in the view with id tv_name.
                tv_proposer = (TextView) rootView.findViewById(R.id.tv_name);
                tv_date = (TextView) rootView.findViewById(R.id.tv_date);
                tv_money = (TextView) rootView.findViewById(R.id.tv_money);
                tv_moneyd = (TextView) rootView.findViewById(R.id.tv_moneyd);
                tv_floor = (TextView) rootView.findViewById(R.id.tv_floor);
                tv_state = (TextView) rootView.findViewById(R.id.tv_state);
                tv_number = (TextView) rootView.findViewById(R.id.number);

                details = (RelativeLayout) rootView.findViewById(R.id.details);

                print = (RelativeLayout) rootView.findViewById(R.id.print);

                reminder = (RelativeLayout) rootView.findViewById(R.id.reminder);

                log = (RelativeLayout) rootView.findViewById(R.id.log);

                reinquiry = (RelativeLayout) rootView.findViewById(R.id.reinquiry);
                client = (RelativeLayout) rootView.findViewById(R.id.client);
                upload = (RelativeLayout) rootView.findViewById(R.id.upload);
                seal = (RelativeLayout) rootView.findViewById(R.id.seal);
                seal_cancel = (RelativeLayout) rootView.findViewById(R.id.seal_cancel);
                cancel = (RelativeLayout) rootView.findViewById(R.id.cancel);
                more = (RelativeLayout) rootView.findViewById(R.id.more);

                // The action bar toggled by the row's checked flag.
                linear = (LinearLayout) rootView.findViewById(R.id.add);
                data = (RelativeLayout) rootView.findViewById(R.id.data2);

                // Storing the holder as the tag is what lets getView fetch it from a recycled
                // view.
                rootView.setTag(this);

            }

        }

    }
}
