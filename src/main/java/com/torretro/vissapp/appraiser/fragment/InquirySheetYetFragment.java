/*
 * Shows the completed inquiry sheets as a paged pull-to-refresh list and lets the user act on one
 * row. getEntrustParams builds request parameters from the current page and the filter held
 * statically by InquirySheetActivity. getCompleteData posts them, replaces the list for page 1 or
 * appends for later pages, rebuilds the selection flags, updates the host's count badge and stores
 * the highest loaded Id. Tapping a row expands its action bar through a parallel list of flags and
 * records that row's number, Id and index in fields. The action buttons, menuHttp and the popup
 * later read those fields, so most actions apply to the row tapped last.
 */
package com.torretro.vissapp.appraiser.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.vissapp.activity.AppraiserServiceActivity;
import com.torretro.vissapp.activity.HomeActivity;
import com.torretro.vissapp.appraiser.AppraiserActivity;
import com.torretro.vissapp.appraiser.InquirySheetActivity;
import com.torretro.vissapp.appraiser.InquirySheetDetailsActivity;
import com.torretro.vissapp.appraiser.LogHandleActivity;
import com.torretro.vissapp.appraiser.PDFActivity;
import com.torretro.vissapp.enums.ProductTypeEnum;
import com.torretro.vissapp.enums.ReturnPriceStateEnum;
import com.torretro.vissapp.enums.TwistEnum;
import com.torretro.vissapp.http.upload.VissHttpUtil;
import com.torretro.vissapp.javabean.EasyInquiryBean;
import com.torretro.vissapp.javabean.EntrustParams;
import com.torretro.vissapp.javabean.FilterData;
import com.torretro.vissapp.javabean.InquirySheetDetailsBean;
import com.torretro.vissapp.javabean.TwistModel;
import com.torretro.vissapp.util.EntrustParamsUtils;
import com.torretro.vissapp.util.VissUtils;
import com.torretro.vissapp.view.SortModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Must be hosted by InquirySheetActivity, because its static filter and its fourth count badge are
 * used directly through casts of getActivity().
 */
public class InquirySheetYetFragment extends Fragment {
    /**
     * Loaded sheets in display order; a page 1 reply replaces the contents and later pages are
     * appended, so it holds every page loaded since the last refresh.
     */
    private final List<InquirySheetDetailsBean> all = new ArrayList<>();
    /**
     * Expanded flags kept parallel to all and rebuilt to the same size after each load; at most
     * one is true, and a true flag shows that row's action bar.
     */
    private final List<Boolean> list = new ArrayList<>();
    private final String maxId = "0";
    /**
     * Page number sent to the server, starting at 1; pull down resets it to 1, pull up increments
     * it, and a failed load steps it back.
     */
    int mPageIndex = 1;
    int mPageSize = 20;
    private ListAdapter adapter;
    private PullToRefreshListView mListView;
    private ListView lv;
    /**
     * Set only by the item click listener; menuHttp sends it as the request body, so server
     * actions apply to the row tapped last, and it is null until a row is tapped.
     */
    private String number;// 询价单编号
    /**
     * Index into all of the last tapped row, read by both reinquiry actions.
     */
    private int flag;
    /**
     * Id of the last tapped row as a string, passed to the details, print and log screens.
     */
    private String Id;
    private String data;
    /**
     * Private preferences file "set": source of the request headers and the user Id, and where the
     * highest loaded Id is stored.
     */
    private SharedPreferences sp;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstantState) {
        View rootView = inflater.inflate(R.layout.listview, null);
        mListView = (PullToRefreshListView) rootView.findViewById(R.id.listview);

        // init must run before the first load because it creates the adapter that the reply
        // handler notifies and sp, which the handler writes to.
        init();
        // Loads page mPageIndex, which is 1 on first creation.
        getCompleteData(getEntrustParams());
        listener();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放列表中的引用
        for (int i = 0; i < all.size(); i++) {
            all.set(i, null);
            list.set(i, null);
        }
        all.clear();
        list.clear();
        mListView = null;
        adapter = null;
        sp = null;
        lv = null;
        data = null;
    }

    /**
     * 初始化
     */
    public void init() {
        sp = getActivity().getSharedPreferences("set", Context.MODE_PRIVATE);
        adapter = new ListAdapter();

        // BOTH enables pull-down refresh and pull-up loading; the proxy for (true, false) labels
        // the header and the one for (false, true) labels the footer.
        mListView.setMode(Mode.BOTH);
        mListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
        mListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");

        mListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
        mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");

        // The adapter is set on the ListView wrapped by the pull-to-refresh view.
        lv = mListView.getRefreshableView();
        lv.setAdapter(adapter);
    }

    /**
     * 根据筛选条件和分页生成请求参数
     */
    private EntrustParams getEntrustParams() {
        // Static filter owned by InquirySheetActivity; when it is null, owner, state, property
        // types and sort are all passed as null.
        FilterData filterData = InquirySheetActivity.filterData;
        List<Long> selectedOwner = null;
        String state = null;
        List<String> propertyTypeList = null;
        SortModel sortModel = null;
        if (filterData != null) {
            selectedOwner = InquirySheetActivity.filterData.getSelectedOwner();
            state = InquirySheetActivity.filterData.getState();
            propertyTypeList = InquirySheetActivity.filterData.getPropertyTypeList();
            sortModel = InquirySheetActivity.filterData.getSortModel();
        }
        // The two fixed codes and the null argument are passed unchanged. The sort value is parsed
        // with Long.parseLong, so "3" gives 3L and a non-numeric value throws
        // NumberFormatException.
        EntrustParamsUtils entrustParamsUtils = new EntrustParamsUtils(mPageIndex, mPageSize, new String[]{"10465", "10464"},
                null, selectedOwner, state, propertyTypeList, sortModel != null ? (Long.parseLong(sortModel.getValue())) : null);
        return entrustParamsUtils.initEntrustParams();
    }

    /**
     * 监听事件
     */
    public void listener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The list reports positions one above the index into all (the first row arrives
                // as 1), so 1 is subtracted. The row's index, number and Id are kept for the
                // action buttons.
                flag = position - 1;
                number = all.get(position - 1).getNumber();
                Id = all.get(position - 1).getId() + "";
                // Toggle: tapping the expanded row clears every flag, and tapping another row
                // clears every flag and sets only that row. Example: flags [false, true, false]
                // and a tap at position 1 give [true, false, false].
                if (list.size() != 0) {
                    if (list.get(position - 1)) {
                        for (int i = 0; i < list.size(); i++) {
                            list.set(i, false);
                        }
                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            list.set(i, false);
                        }
                        list.set(position - 1, true);
                    }
                }
                // Redraw so that getView applies the new flags.
                adapter.notifyDataSetChanged();
            }
        });
        mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull down restarts from page 1, so the reply replaces all.
                mPageIndex = 1;
                getCompleteData(getEntrustParams());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull up asks for the next page and the reply is appended; on failure
                // getCompleteData steps mPageIndex back, so the same page is requested on the next
                // pull.
                mPageIndex++;
                getCompleteData(getEntrustParams());
            }
        });
    }


    /**
     * 获取已完成的数据
     */
    public void getCompleteData(EntrustParams entrustParams) {
        // the page asked for decides below whether the reply replaces or extends the list
        mPageIndex = entrustParams.Page.PageIndex;
        // With no network a toast is shown, the pull is ended and no request is made.
        if (!VissUtils.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            // Undoes the pull-up increment so the page is retried; page 1 stays 1.
            if (mPageIndex > 1) {
                mPageIndex--;
            }
            // Stops the refresh spinner, because no reply will arrive.
            mListView.onRefreshComplete();
        } else {
            // The params are converted to a fastjson JSONObject for the request body, and the
            // listener receives the reply text.
            VissHttpUtil.post(getContext(), VISSConstants.GET_COMPLETED_LIST, (JSONObject) JSON.toJSON(entrustParams), new HttpListener() {
                @Override
                public void onHttpListener(String result) {
                    data = result;
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    // State 0 means success; any other value shows the server's Message and leaves
                    // the list unchanged.
                    int State = jsonObject.getIntValue("State");
                    if (State == 0) {
                        String toJSONString = jsonObject.getJSONObject("Data").toJSONString();
                        EasyInquiryBean bean = JSONObject.parseObject(toJSONString, EasyInquiryBean.class);
                        // A page 1 reply replaces the list, and any later page is appended to it.
                        if (mPageIndex == 1) {
                            all.clear();
                        }
                        // The host's fourth badge shows the total count and is hidden when the
                        // total is zero.
                        if (bean.getTotalItemCount() != 0) {
                            ((InquirySheetActivity) getActivity()).getNum4().setText(bean.getTotalItemCount() + "");
                            ((InquirySheetActivity) getActivity()).setNum4Visible();
                        } else {
                            ((InquirySheetActivity) getActivity()).getNum4().setVisibility(View.GONE);
                        }
                        // This runs after the exact count is set, so for totals above 99 it
                        // overwrites the badge with "99+". A total of 0 hides the badge.
                        if (bean.getTotalItemCount() > 99) {
                            ((InquirySheetActivity) getActivity()).getNum4().setText("99+");
                            ((InquirySheetActivity) getActivity()).setNum4Visible();
                        }
                        all.addAll(bean.getItems());
                        // The flags are rebuilt for the whole list, all false, so any expanded row
                        // collapses after each load and list.size() equals all.size().
                        list.clear();
                        // max tracks the highest Id across all loaded rows, not just this page,
                        // and stays 0 when there are no rows. Example: Ids 12, 40 and 7 store 40.
                        long max = 0;
                        for (int i = 0; i < all.size(); i++) {
                            list.add(i, false);
                            if (max < all.get(i).getId()) {
                                max = all.get(i).getId();
                            }
                        }
                        // Stored under the key "sheetYet"; commit writes it synchronously.
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putLong("sheetYet", max);
                        editor.commit();
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getActivity(), jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        if (mPageIndex > 1) {
                            mPageIndex--;
                        }
                    }
                    // Runs after both the success and the error branch, so the spinner stops once
                    // a reply is handled.
                    mListView.onRefreshComplete();
                }
            });
        }
    }

    /**
     * 网络请求
     */
    public void menuHttp(String url) {
        // Without a network connection only a toast is shown and no request is sent.
        if (!VissUtils.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
        } else {
            JSONObject obj = new JSONObject();
            Map<String, String> headers = new HashMap<>();
            // Headers come from saved login data: DeviceId, the app version, and Authorization as
            // "userName:Token". Missing keys give empty strings.
            headers.put("DeviceId", sp.getString("DeviceId", ""));
            headers.put("version", VISSConstants.VERSION);
            headers.put("Authorization", sp.getString("userName", "") + ":" + sp.getString("Token", ""));
            // The body carries only the number of the row tapped last.
            obj.put("Number", number);
            // The url passed to execute picks the action (seal, revoke seal, remind or revoke).
            // The reply only produces a toast, and this method does not reload the list.
            new VissHttpPostRequest<>(getActivity(), obj, headers,
                    HomeActivity.class, new HttpListener() {

                @Override
                public void onHttpListener(String result) {
                    Log.i("===", "menuhttp---" + result);
                    JSONObject obj = JSONObject.parseObject(result);
                    if (obj.getIntValue("State") == 0) {
                        Toast.makeText(getActivity(), "成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), obj.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                }
            }).execute(url);
        }
    }

    /**
     * 获取上一个界面返回的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with code 200 are handled; any other code returns before super is called.
        if (resultCode != 200) {
            return;
        }
        // Request code 100 is used by the reinquiry and client screens; finishing the host
        // activity closes this list with it.
        if (requestCode == 100) {
            getActivity().finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 更多操作弹出的popupWindow
     */
    private void showPopwindow() {
        LayoutInflater lif = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = lif.inflate(R.layout.inquiry_sheet_popupwindow, null);
        RelativeLayout client = (RelativeLayout) view.findViewById(R.id.client);
        RelativeLayout seal = (RelativeLayout) view.findViewById(R.id.seal);
        RelativeLayout cancel = (RelativeLayout) view.findViewById(R.id.cancel1);
        // Full-width popup with three choices, shown at the bottom of the screen and made
        // focusable so that it takes input while open.
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        client.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                window.dismiss();

                try {
                    // Reinquiry for the row at flag, the one tapped last. The sheet goes as a
                    // Serializable in a nested bundle together with its type, product Id and
                    // number, and request code 100 lets onActivityResult finish the host on result
                    // 200.
                    Intent intent = new Intent(getActivity(),// 重新询价
                            AppraiserActivity.class);
                    InquirySheetDetailsBean entity = all.get(flag);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("json", entity);
                    intent.putExtra("propertytype", String.valueOf(entity.getPropertyType()));
                    intent.putExtra("productId", entity.getProductId());// 产品ID
                    intent.putExtra("number", entity.getNumber());// 询价单号
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("residential", 200);
                    startActivityForResult(intent, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        seal.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                window.dismiss();
                // The seal request and the list reload are both sent in this click, so the reload
                // does not wait for the seal reply. It reloads from page 1.
                menuHttp(VISSConstants.SEALREQUEST);
                mPageIndex = 1;
                getCompleteData(getEntrustParams());
            }
        });

        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        window.setFocusable(true);
        window.setBackgroundDrawable(new ColorDrawable(0xffffff));
        WindowManager.LayoutParams params = getActivity().getWindow()
                .getAttributes();
        // Dims the host window to 40% opacity while the popup is up; the dismiss listener restores
        // full opacity however the popup closes.
        params.alpha = 0.4f;
        getActivity().getWindow().setAttributes(params);
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow()
                        .getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
            }
        });
    }

    /**
     * 自定义适配器
     *
     */
    class ListAdapter extends BaseAdapter {
        public int getCount() {
            return all.size();
        }

        public Object getItem(int position) {
            return all.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup arg2) {
            ViewHolder holder;
            // A new row gets a ViewHolder, which tags itself on the view; recycled rows reuse the
            // tag that is read on the next line.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.inquiry_sheet_item, null);
                holder = new ViewHolder(convertView);
            }
            holder = (ViewHolder) convertView.getTag();
            final InquirySheetDetailsBean bean = all.get(position);
            holder.tv_address.setText(bean.getDetailAddress());
            holder.tv_proposer.setText(bean.getProposer());
            // TimePoint must have at least ten characters; the first ten are shown as the date.
            String tv_date = bean.getTimePoint().substring(0, 10);
            holder.tv_date.setText(tv_date);
            double assessTotalPrice = bean.getAssessTotalPrice();
            double assessSinglePrice = bean.getAssessSinglePrice();
            // Prices are replaced by "--" for each listed state except YWC, which shows the
            // appraised prices.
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
                        // A zero shows "0", and other totals use the double's text, so 150.0 shows
                        // "150.0". The unit price is cast to int, so 3456.9 shows "3456".
                        holder.tv_money.setText(assessTotalPrice == 0 ? "0" : assessTotalPrice + "");
                        holder.tv_moneyd.setText(assessSinglePrice == 0 ? "0" : ((int) bean.getAssessSinglePrice()) + "");
                        break;
                }
            }

            holder.tv_floor.setText(" - " + bean.getFloorAcreage() + "㎡");
            holder.tv_number.setText(bean.getNumber());

            // Listeners are set again on every bind. Details, print and log pass the number and Id
            // from the fields set by the last row tap, while print takes its attachment from this
            // row's bean.
            holder.details.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), InquirySheetDetailsActivity.class);
                    intent.putExtra("number", number);
                    intent.putExtra("Id", Id);
                    intent.putExtra("yet", 0);
                    intent.putExtra("mark", 1);
                    startActivity(intent);
                }
            });

            holder.print.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PDFActivity.class);
                    intent.putExtra("Id", Id);
                    intent.putExtra("defaultAttachment", bean.getDefaultAttachment());
                    startActivity(intent);
                }
            });

            holder.reminder.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    menuHttp(VISSConstants.REMIND_INQUIRY);

                }
            });

            holder.log.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), LogHandleActivity.class);
                    intent.putExtra("Id", Id);
                    startActivity(intent);
                }
            });

            holder.reinquiry.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(getActivity(),
                                AppraiserActivity.class);
                        // Same reinquiry launch as the popup's client choice, using the row at
                        // flag.
                        InquirySheetDetailsBean entity = all.get(flag);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("json", entity);
                        intent.putExtra("propertytype", String.valueOf(entity.getPropertyType()));
                        intent.putExtra("productId", entity.getProductId());// 产品ID
                        intent.putExtra("number", entity.getNumber());// 询价单号
                        intent.putExtra("bundle", bundle);
                        intent.putExtra("residential", 200);
                        startActivityForResult(intent, 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.client.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), AppraiserServiceActivity.class);
                    // Unlike most actions, this one uses the bean at this row's own position.
                    InquirySheetDetailsBean selected = all.get(position);
                    Bundle bundle = new Bundle();
                    TwistModel twistModel = new TwistModel();
                    // Enum ordinals are stored, so the receiving screen depends on the declaration
                    // order of TwistEnum and ProductTypeEnum.
                    twistModel.setTwistReason(TwistEnum.CompletedInquirySheetToAppraiserService.ordinal());
                    twistModel.setPropertyType(selected.getPropertyType());
                    twistModel.setProductId(selected.getProductId());
                    twistModel.setProductType(ProductTypeEnum.MANUAL_INQUIRY_SHEET.ordinal());
                    twistModel.setNumber(selected.getNumber());
                    twistModel.setInquirySheetDetailsBean(selected);
                    bundle.putSerializable("twistModel", twistModel);
                    intent.putExtras(bundle);
                    // Request code 100 means a result of 200 finishes the host activity.
                    startActivityForResult(intent, 100);
                }
            });

            holder.upload.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Toast.makeText(getActivity(), "upload",
                            Toast.LENGTH_SHORT).show();

                }
            });

            holder.seal.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Sends a seal request for the last tapped number; unlike the popup's seal
                    // choice, no reload follows.
                    menuHttp(VISSConstants.SEALREQUEST);
                }
            });

            holder.seal_cancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("确定撤销盖章？");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The revoke request and the reload from page 1 are sent together, so
                            // the reload does not wait for the revoke reply.
                            menuHttp(VISSConstants.REVOKESEAL);
                            mPageIndex = 1;
                            getCompleteData(getEntrustParams());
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

            holder.cancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("确定撤销？");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Same pattern as revoking a seal: the request and the reload from
                            // page 1 are sent at once.
                            menuHttp(VISSConstants.REVOKE_INQUIRY);
                            mPageIndex = 1;
                            getCompleteData(getEntrustParams());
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

            holder.more.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showPopwindow();
                }
            });

            // The state also decides the colour bar, the state label and its colour, and which
            // buttons are visible.
            ReturnPriceStateEnum returnPriceStateEnum2 = ReturnPriceStateEnum.valueByCode(bean.getStateType());

            View[] views = new View[]{holder.details, holder.print, holder.reminder, holder.log,
                    holder.reinquiry, holder.client, holder.more, holder.upload, holder.seal, holder.data, holder.cancel, holder.seal_cancel};
            if (returnPriceStateEnum2 != null) {
                holder.view.setBackgroundColor(getResources().getColor(returnPriceStateEnum2.getColor()));
                holder.tv_state.setText(returnPriceStateEnum2.getStateName());
                holder.tv_state.setTextColor(getResources().getColor(returnPriceStateEnum2.getColor()));
                for (View each : views) {
                    // A button is visible only if its view id is in the state's list; otherwise it
                    // is GONE.
                    each.setVisibility(returnPriceStateEnum2.getListInquiryId().contains(each.getId()) ? View.VISIBLE : View.GONE);
                }
            }

            // The action bar is open only for the row flagged true; when list is empty, the bar
            // keeps its current visibility.
            if (list.size() != 0) {
                if (list.get(position)) {
                    holder.linear.setVisibility(View.VISIBLE);
                } else {
                    holder.linear.setVisibility(View.GONE);
                }
            }
            // Runs after the state loop, so upload stays hidden on rows created by anyone other
            // than the saved UserId, even when the state allows it. A missing UserId reads as 0.
            if (bean.getCreateUserId() != sp.getLong("UserId", 0L)) {
                holder.upload.setVisibility(View.GONE);
            }


            return convertView;
        }

        /**
         * Looks up each row view once; the constructor sets itself as the root view's tag, and
         * getView depends on that tag.
         */
        class ViewHolder {
            View view;
            TextView tv_address, tv_proposer, tv_date, tv_money, tv_moneyd, tv_floor,
                    tv_state, tv_number;
            RelativeLayout details, print, reminder, log,
                    reinquiry, client, upload, seal, seal_cancel, cancel, more;
            LinearLayout linear;
            RelativeLayout data;

            public ViewHolder(View rootView) {
                view = rootView.findViewById(R.id.color);
                tv_address = (TextView) rootView.findViewById(R.id.tv_address);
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
                // The expandable action bar that is shown only for the selected row.
                linear = (LinearLayout) rootView.findViewById(R.id.add);
                data = (RelativeLayout) rootView.findViewById(R.id.data2);

                rootView.setTag(this);
            }
        }
    }
}
