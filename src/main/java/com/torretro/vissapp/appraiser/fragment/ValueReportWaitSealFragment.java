/*
 * Shows valuation reports that are waiting for a seal in a pull-to-refresh list. Rows are fetched
 * page by page from GET_WAIT_SEAL_LIST, using the filter held in
 * ValuationReportActivity.filterData. onCreateView builds the list, attaches the adapter, starts
 * the first fetch and then wires the listeners. A row tap expands that one row, using the parallel
 * checked list, and stores its index, Id and number in fields. The row's action buttons, the
 * attachment popup, the camera result and menuHttp all read those fields. Each successful page
 * also updates the host activity's badge and stores the largest loaded Id in the "set" preferences
 * under "reportWait".
 */
package com.torretro.vissapp.appraiser.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import com.torretro.vissapp.activity.HomeActivity;
import com.torretro.vissapp.appraiser.InquirySheetDetailsActivity;
import com.torretro.vissapp.appraiser.LogHandleActivity;
import com.torretro.vissapp.appraiser.PDFActivity;
import com.torretro.vissapp.appraiser.SelectFileTypeActivity;
import com.torretro.vissapp.appraiser.TemporaryFileActivity;
import com.torretro.vissapp.appraiser.ValuationReportActivity;
import com.torretro.vissapp.enums.ReturnPriceStateEnum;
import com.torretro.vissapp.http.upload.VissHttpUtil;
import com.torretro.vissapp.javabean.EasyInquiryBean;
import com.torretro.vissapp.javabean.EntrustParams;
import com.torretro.vissapp.javabean.InquirySheetDetailsBean;
import com.torretro.vissapp.photoalbum.PhotoAlbumActivity;
import com.torretro.vissapp.util.BitmapTools;
import com.torretro.vissapp.util.EntrustParamsUtils;
import com.torretro.vissapp.util.VissUtils;
import com.torretro.vissapp.view.SortModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment whose shared state lives in fields: the loaded rows, their expanded flags, the current
 * page and the last tapped row. The network callbacks, the adapter and the click handlers all read
 * and write these fields.
 */
public class ValueReportWaitSealFragment extends Fragment {
    /**
     * Loaded rows in display order. Page 1 replaces the contents and later pages append to them.
     * checked is parallel to it: each successful load rebuilds checked with one false per row, so
     * onItemClick and getView can index both lists by the same position.
     */
    private final List<InquirySheetDetailsBean> all = new ArrayList<>();
    private final List<Boolean> checked = new ArrayList<>();
    private final String maxId = "0";
    VissHttpGetRequest<ValuationReportActivity> newAreaGet;
    private PullToRefreshListView mListView;
    /**
     * One-based page number. Pull-down resets it to 1 and pull-up adds one. A failed or offline
     * request takes it back down by one, but never below 1, so the next pull-up asks for the same
     * page again.
     */
    private int mPageIndex = 1;
    private int mPageSize = 20;
    private ListAdapter adapter;
    private SharedPreferences sp;
    private ListView lv;
    /**
     * flag, Id and number describe the row tapped last. flag indexes all, and Id and number are
     * copies of that row's values. The popup, the camera result, the row buttons and menuHttp all
     * act on them.
     */
    private int flag;
    private String Id;
    private String number;

    public ValueReportWaitSealFragment() {
        super();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview, null);
        mListView = (PullToRefreshListView) view.findViewById(R.id.listview);

        // init must run before getSealData, because the reply handler uses sp, adapter and
        // mListView, which init sets up; the listeners are attached after the first request has
        // gone out.
        init();
        getSealData(getEntrustParams());

        listener();
        return view;
    }

    /**
     * Builds the request body from the current mPageIndex and mPageSize plus the filter shared by
     * ValuationReportActivity. When that filter is null, owner, state, property types and sort are
     * all passed as null. The sort value must be a numeric string, because Long.parseLong throws
     * NumberFormatException otherwise.
     */
    private EntrustParams getEntrustParams() {
        EntrustParamsUtils entrustParamsUtils;
        List<Long> selectedOwner = null;
        String state = null;
        List<String> list = null;
        SortModel sortModel = null;
        if (null != ValuationReportActivity.filterData) {
            selectedOwner = ValuationReportActivity.filterData.getSelectedOwner();
            state = ValuationReportActivity.filterData.getState();
            list = ValuationReportActivity.filterData.getPropertyTypeList();
            sortModel = ValuationReportActivity.filterData.getSortModel();
        }

        // The third argument is a fixed one-element string array, and the fourth is null; the
        // remaining arguments carry the filter values read above.
        entrustParamsUtils = new EntrustParamsUtils(mPageIndex, mPageSize, new String[]{"10466"}, null,
                selectedOwner,
                state,
                list,
                sortModel == null ? null : Long.parseLong(sortModel.getValue()));

        EntrustParams entrustParams = entrustParamsUtils.initEntrustParams();
        return entrustParams;
    }

    /**
     * Clears both row lists and drops the references to the views, the adapter and the preferences
     * once the fragment is destroyed.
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
        sp = null;
        lv = null;
    }

    /**
     * Loads the "set" preferences that later supply the device id, token, user id and the
     * "reportWait" key. Mode BOTH enables pull-down refresh and pull-up loading.
     * getLoadingLayoutProxy(true, false) sets the labels for the top indicator, and (false, true)
     * sets them for the bottom one.
     */
    public void init() {
        sp = getActivity().getSharedPreferences("set", Context.MODE_PRIVATE);
        adapter = new ListAdapter();
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
        mListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
        // 上拉设置
        mListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
        mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");

        // The adapter goes on the inner ListView returned by getRefreshableView, which does the
        // actual row rendering.
        lv = mListView.getRefreshableView();
        lv.setAdapter(adapter);
    }

    public void listener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int flags,
                    long id) {
                // The click position runs one ahead of the index in all, so position 1 maps to
                // all.get(0). The fields set here are what the row buttons and the popup act on.
                int i = flags - 1;
                flag = i;
                number = all.get(i).getNumber();
                Id = all.get(i).getId() + "";
                // Keeps at most one row expanded. With checked [F, T, F], tapping index 1
                // collapses everything to [F, F, F]; tapping index 2 instead gives [F, F, T].
                // While checked is empty, as before the first successful load, the flags are left
                // untouched.
                if (checked.size() != 0) {
                    if (checked.get(i)) {
                        for (int j = 0; j < checked.size(); j++) {
                            checked.set(j, false);
                        }
                    } else {
                        for (int j = 0; j < checked.size(); j++) {
                            checked.set(j, false);
                        }
                        checked.set(i, true);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Going back to page 1 makes the reply handler clear all, so the list is replaced
                // rather than extended.
                mPageIndex = 1;
                getSealData(getEntrustParams());
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Requests the next page. If that request fails or the device is offline,
                // getSealData takes the page number back down.
                mPageIndex++;
                getSealData(getEntrustParams());
            }

        });
    }

    public void getSealData(EntrustParams entrustParams) {
        // the page asked for decides below whether the reply replaces or extends the list
        mPageIndex = entrustParams.Page.PageIndex;
        // Offline path: shows a toast, rolls the page back and stops the refresh spinner without
        // sending anything. For example, a pull-up from page 2 to 3 while offline leaves
        // mPageIndex at 2.
        if (!VissUtils.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            if (mPageIndex > 1) {
                mPageIndex--;
            }
            mListView.onRefreshComplete();
            return;
        }
        // Posts the parameters as JSON. The reply counts as a success only when its "State" field
        // is 0, and in that case "Data" is parsed into an EasyInquiryBean holding the items and
        // the total count.
        VissHttpUtil.post(getContext(),
                VISSConstants.GET_WAIT_SEAL_LIST,
                (JSONObject) JSON.toJSON(entrustParams),
                new HttpListener() {

                    @Override
                    public void onHttpListener(String response) {
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        int status = jsonObject.getIntValue("State");
                        if (status == 0) {
                            EasyInquiryBean inquiryBean = JSONObject.parseObject(jsonObject.getJSONObject("Data").toJSONString(), EasyInquiryBean.class);
                            // On page 1 the old rows are cleared before the new ones are added; on
                            // later pages the new rows are appended after the existing ones.
                            if (mPageIndex == 1) {
                                all.clear();
                            }
                            // The badge is set for a non-zero total and hidden for 0. A total of 99
                            // shows "99"; 100 or more shows "99+".
                            if (inquiryBean.getTotalItemCount() != 0) {
                                ((ValuationReportActivity) getActivity()).getB_num4()
                                        .setText(inquiryBean.getTotalItemCount() + "");
                                ((ValuationReportActivity) getActivity()).setVisibleNum4();
                            } else {
                                ((ValuationReportActivity) getActivity()).getB_num4().setVisibility(View.GONE);
                            }
                            if (inquiryBean.getTotalItemCount() > 99) {
                                ((ValuationReportActivity) getActivity()).getB_num4().setText("99+");
                                ((ValuationReportActivity) getActivity()).setVisibleNum4();
                            }
                            // After appending, checked is rebuilt from scratch, so every row is
                            // collapsed after each successful load. For example, 20 rows loaded
                            // plus 20 new ones give 40 false flags.
                            all.addAll(inquiryBean.getItems());
                            checked.clear();
                            // max ends up holding the largest Id in all, or 0 when all is empty.
                            // That value is stored under "reportWait".
                            long max = 0L;
                            for (int i = 0; i < all.size(); i++) {
                                checked.add(i, false);
                                if (max < all.get(i).getId()) {
                                    max = all.get(i).getId();
                                }
                            }
                            // commit writes the value synchronously and replaces any earlier
                            // "reportWait" value, even when the new maximum is smaller.
                            SharedPreferences.Editor edt = sp.edit();
                            edt.putLong("reportWait", max);
                            edt.commit();
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getActivity(), jsonObject.getString("Message"),
                                    Toast.LENGTH_SHORT)
                                    .show();
                            // On a server error the page number is rolled back in the same way as
                            // when the device is offline, so a failed pull-up can be retried for
                            // the same page.
                            if (mPageIndex > 1) {
                                mPageIndex--;
                            }
                        }
                        // The spinner is stopped after both success and error replies, so the list
                        // never stays stuck in its refreshing state.
                        mListView.onRefreshComplete();
                    }
                });
    }

    // 菜单按钮的http请求
    public void menuHttp(String url) {
        if (!VissUtils.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject json = new JSONObject();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("DeviceId", sp.getString("DeviceId", ""));
        map.put("version", VISSConstants.VERSION);
        map.put("Authorization", sp.getString("userName", "") + ":"
                + sp.getString("Token", ""));
        json.put("Number", number);
        new VissHttpPostRequest<HomeActivity>(getActivity(),
                json,
                map,
                HomeActivity.class,
                new HttpListener() {

                    @Override
                    public void onHttpListener(String response) {
                        Log.i("===", "menuhttp---" + response);
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        int status = jsonObject.getIntValue("State");
                        if (status == 0) {
                            Toast.makeText(getActivity(), "成功", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            Toast.makeText(getActivity(), jsonObject.getString("Message"),
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }).execute(new String[]{url});
    }

    // 相机拍照回调处理
    @Override
    public void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        FragmentActivity activity = getActivity();
        // A result code of 0 equals Activity.RESULT_CANCELED, so a cancelled capture does nothing.
        // Only request code 100, the one used by camara(), is handled.
        if (resultCode == 0) {
            return;
        } else {
            if (requestCode == 100) {
                try {
                    if (data != null) {
                        String path = "";
                        Intent intent = new Intent();
                        Bitmap bitmap = null;
                        // With no Uri in the result, the bitmap is read from the "data" extra.
                        // Otherwise a thumbnail is decoded from the Uri with 800 as the size
                        // argument. Either way the bitmap is saved to a file, and that path goes
                        // to SelectFileTypeActivity together with the tapped row's Id as "record".
                        if (data.getData() == null) {
                            bitmap = (Bitmap) data.getParcelableExtra("data");
                            path = BitmapTools.saveBitmap(bitmap);
                        } else {
                            bitmap = BitmapTools.getThumbnail(
                                    data.getData(),
                                    800,
                                    getActivity());
                            path = BitmapTools.saveBitmap(bitmap);
                        }

                        intent.setClass(getActivity(),
                                SelectFileTypeActivity.class);
                        intent.putExtra("record", Id);
                        intent.putExtra("path", path);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), "failed", Toast.LENGTH_SHORT)
                                .show();
                    }
                } catch (Exception e) {
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 打开相机
    public void camara() {
        // No output Uri is put on the capture intent, so the picture comes back in the result
        // Intent and is handled in onActivityResult under request code 100.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, 100);
    }

    /**
     * 附件上传
     */
    private void showAnnexPopwindow(final FragmentActivity context) {
        LayoutInflater mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = mLayoutInflater.inflate(R.layout.upload_annex_popwindow, null);

        final PopupWindow popupWindow = new PopupWindow(mView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );

        RelativeLayout camara = (RelativeLayout) mView.findViewById(R.id.camara);
        RelativeLayout album = (RelativeLayout) mView.findViewById(R.id.album);
        RelativeLayout temporary = (RelativeLayout) mView.findViewById(R.id.temporary);
        RelativeLayout cancel = (RelativeLayout) mView.findViewById(R.id.cancel);

        camara.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                camara();
            }
        });
        album.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(context, PhotoAlbumActivity.class);
                // The static HomeActivity.home is set to 0 before the album is opened, and again
                // before the temporary-file screen.
                HomeActivity.home = 0;
                // flag still points at the row tapped last, so the album screen receives that
                // row's Id as "record".
                intent.putExtra("record", all.get(flag).getId() + "");
                startActivity(intent);
            }
        });
        temporary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(context, TemporaryFileActivity.class);
                HomeActivity.home = 0;
                // The temporary-file screen gets the same row Id, but under the key "numberId".
                intent.putExtra("numberId", all.get(flag).getId() + "");
                startActivity(intent);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });

        // A focusable popup with a background drawable is dismissed by the back key or a touch
        // outside it, and that dismissal runs the listener that restores the window alpha.
        popupWindow.setFocusable(true);

        // 0xffffff has a zero alpha byte in ARGB, so the background is fully transparent; it is
        // only there so that touches outside the popup can dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffff));

        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.4f;
        context.getWindow().setAttributes((WindowManager.LayoutParams) lp);

        popupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);

        // The listener is attached after showAtLocation, but it still runs on the later dismissal.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = context.getWindow()
                        .getAttributes();
                lp.alpha = 1.0f;
                context.getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Reads all and checked directly from the fragment, so calling notifyDataSetChanged after
     * changing either list redraws the rows. getItemId returns the position, not the bean's Id.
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
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // A new row view gets its holder in the ViewHolder constructor, which tags the view
            // with it. getTag then returns the holder for both new and recycled rows.
            ViewHolder vh = null;
            if (view == null) {
                view = View.inflate(getActivity(), R.layout.valuation_report_item, null);
                vh = new ViewHolder(view);
            }
            vh = (ViewHolder) view.getTag();
            InquirySheetDetailsBean bean = all.get(position);
            vh.tv_address.setText(bean.getDetailAddress());
            vh.tv_proposer.setText(bean.getProposer());
            // Shows only the first ten characters of the time point, the date part of a
            // "yyyy-MM-dd HH:mm" style value. A string shorter than ten characters throws
            // StringIndexOutOfBoundsException.
            String date = bean.getTimePoint().substring(0, 10);
            vh.tv_date.setText(date);
            //总价
            double assessTotalPrice = bean.getAssessTotalPrice();
            //单价
            double assessSinglePrice = bean.getAssessSinglePrice();
            // Prices are shown only in the YWC state; every other state listed here shows "--". A
            // code that valueByCode does not recognise returns null, and then the price texts are
            // not set at all.
            ReturnPriceStateEnum state = ReturnPriceStateEnum.valueByCode(bean.getStateType());
            if (state != null) {
                switch (state) {
                    case ALL:
                    case DFP:
                    case PGCXZ:
                    case PGZ:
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
                        vh.tv_money.setText("--");
                        vh.tv_moneyd.setText("--");
                        break;
                    case YWC:
                        vh.tv_money.setText(assessTotalPrice == 0 ? "0" : bean.getAssessTotalPrice() + "");
                        // The total is shown as a double's string form, while the unit price is
                        // cut down to an int. A unit price of 12345.6 is shown as "12345", and 0
                        // is shown as "0".
                        vh.tv_moneyd.setText(assessSinglePrice == 0 ? "0" : (int) bean.getAssessSinglePrice() + "");
                        break;
                }
            }

            vh.tv_floor.setText(" - " + bean.getFloorAcreage() + "㎡");
            vh.tv_number.setText(bean.getNumber());
            // The details, download and log buttons use the Id and number fields rather than this
            // row's bean. Those buttons sit in the expanded area, and only the tapped row can be
            // expanded, so the fields match that row.
            vh.details.setOnClickListener(new View.OnClickListener() {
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
            vh.download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PDFActivity.class);
                    intent.putExtra("Id", Id);
                    startActivity(intent);
                }
            });
            vh.reminder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the reminder request for the row tapped last, which is the row that
                    // owns the visible button.
                    menuHttp(VISSConstants.REMIND2);
                }
            });
            vh.log.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), LogHandleActivity.class);
                    intent.putExtra("Id", Id);
                    startActivity(intent);
                }
            });
            vh.client.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getActivity(), "估价委托", Toast.LENGTH_SHORT).show();
                }
            });

            vh.upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAnnexPopwindow(getActivity());
                }
            });
            // After confirmation the cancel-seal request is sent, and page 1 is reloaded straight
            // away without waiting for that request's reply.
            vh.sealCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("确定撤销盖章？");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    menuHttp(VISSConstants.CANCEL_SEAL);
                                    mPageIndex = 1;
                                    getSealData(getEntrustParams());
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

            // Same flow as the seal cancel, but it posts to REVOKE2 and then reloads page 1.
            vh.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("确定撤销？");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    menuHttp(VISSConstants.REVOKE2);
                                    mPageIndex = 1;
                                    getSealData(getEntrustParams());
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
            // The state's listReport holds the view ids of the buttons allowed in this state. Each
            // button in menus is shown if its id is in that list and hidden otherwise, so a
            // recycled row is fully reset whenever the state is known.
            state = ReturnPriceStateEnum.valueByCode(bean.getStateType());
            View[] menus = new View[]{vh.details, vh.download, vh.reminder,
                    vh.log, vh.client, vh.data, vh.upload, vh.sealCancel, vh.cancel};
            if (state != null) {
                vh.view.setBackgroundColor(getResources().getColor(state.getColor())); //设置状态颜色
                vh.tv_state.setText(state.getStateName()); //设置状态名称
                vh.tv_state.setTextColor(getResources().getColor(state.getColor()));  //状态名称
                for (View v : menus) {
                    v.setVisibility(state.getListReport().contains(v.getId()) ? View.VISIBLE : View.GONE);
                }
            }

            // The expanded area follows this row's flag. While checked is empty, its visibility is
            // left as the row view already had it.
            if (checked.size() != 0) {
                if (checked.get(position)) {
                    vh.linear.setVisibility(View.VISIBLE);
                } else {
                    vh.linear.setVisibility(View.GONE);
                }
            }
            // Hides upload when the row was created by someone other than the stored UserId, which
            // defaults to 0. It runs after the menu loop, so it overrides a VISIBLE set there.
            if (bean.getCreateUserId() != sp.getLong("UserId", 0)) {
                vh.upload.setVisibility(View.GONE);
            }


            return view;
        }

        /**
         * Holds the row's child views, looked up once when the row view is created, so that
         * recycled rows skip findViewById.
         */
        class ViewHolder {
            View view;
            TextView tv_address, tv_proposer, tv_date, tv_money, tv_moneyd, tv_floor,
                    tv_state, tv_number;
            RelativeLayout details, download, reminder, log, client, data, upload, cancel, sealCancel;
            LinearLayout linear;

            public ViewHolder(View view) {

                // The constructor parameter view hides the field of the same name: the field gets
                // the color strip, while setTag below is called on the whole row view.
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
                data = (RelativeLayout) view.findViewById(R.id.data1);
                upload = (RelativeLayout) view.findViewById(R.id.upload);
                cancel = (RelativeLayout) view.findViewById(R.id.cancel);
                sealCancel = (RelativeLayout) view.findViewById(R.id.seal_cancel);
                linear = (LinearLayout) view.findViewById(R.id.add);
                view.setTag(this);
            }
        }

    }
}
