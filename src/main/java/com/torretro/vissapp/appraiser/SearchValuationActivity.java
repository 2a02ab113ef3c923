/*
 * Searches inquiry sheets on the server as the user types, pages the results into a
 * pull-to-refresh list, and lets the user act on one expanded row at a time. Text edits and pulls
 * build request parameters from the search box, the current page and an optional FilterData from
 * the launching Intent. They post these to one of four list endpoints, picked by the searchIndex
 * extra. Responses fill the shared list all and reset the parallel flag list checked, which
 * SearchAdapter reads to decide which row shows its action panel. Tapping a row stores its number,
 * id and index in fields that the panel buttons, both popups, menuHttp and onActivityResult read
 * later, so a row must be tapped before any of them act on a sheet.
 */
package com.torretro.vissapp.appraiser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.http.upload.VissHttpUtil;
import com.torretro.vissapp.javabean.EasyInquiryBean;
import com.torretro.vissapp.javabean.EntrustParams;
import com.torretro.vissapp.javabean.FilterData;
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

public class SearchValuationActivity extends BaseActivity {
    private Button cancel;
    private EditText et_search;
    private ListView lv;
    private PullToRefreshListView mListView;
    private SearchAdapter adapter;
    /**
     * Loaded inquiry sheets in display order. A successful page-1 response replaces the contents,
     * later pages append, and a blank search box empties it without a request.
     */
    private final List<InquirySheetDetailsBean> all = new ArrayList<>();
    /**
     * One flag per entry of all, rebuilt to all-false after every successful load. A row tap sets
     * at most one entry to true, and getView shows the action panel only for that row.
     */
    private final List<Boolean> checked = new ArrayList<>();
    /**
     * number, Id and flag hold the number, the id as a string, and the list index of the most
     * recently tapped row. They keep their values after the row is collapsed. Until the first tap
     * they are null, null and 0.
     */
    private String number;
    private String Id;
    /**
     * Preferences file "set", read by menuHttp for the DeviceId, userName and Token values that go
     * into its request headers.
     */
    private SharedPreferences sp;
    private int flag;
    private String searchSort = "";
    /**
     * Read from the launching Intent with a default of 1. The values 1, 2 and 3 select the all,
     * pending and wait-seal endpoints; any other value selects the completed endpoint.
     */
    private int searchIndex = 1;
    /**
     * One-based page number that getEntrustParams sends next. New searches, pull-down and the
     * reload after a revoke reset it to 1. Pull-up raises it, and searchDate steps it back when
     * that page cannot be loaded.
     */
    private int mPageIndex = 1;
    /**
     * Page size sent with every request. With 20, two successful pages leave up to 40 sheets in
     * all.
     */
    private int mPageSize = 20;
    private VissHttpGetRequest<HomeActivity> get;
    /**
     * Optional filter from the launching Intent. When it is null, getEntrustParams sends null
     * owners, state, property types and sort.
     */
    private FilterData filterData;

    @Override
    public void init() {
        // Inflates the screen, reads the Intent extras and wires up the list. No request is sent
        // here, so the list stays empty until the user types or pulls.
        setContentView(R.layout.activity_search_inquiry);
        sp = getSharedPreferences("set", Context.MODE_PRIVATE);

        cancel = (Button) findViewById(R.id.si_cancel);
        et_search = (EditText) findViewById(R.id.si_et_search);
        mListView = (PullToRefreshListView) findViewById(R.id.si_listview);

        // searchIndex stays fixed for the life of the screen, so every load and reload uses the
        // same endpoint family.
        searchIndex = getIntent().getIntExtra("searchIndex", 1);
        filterData = (FilterData) getIntent().getSerializableExtra("filterData");
        adapter = new SearchAdapter();

        // BOTH enables pull-down at the top and pull-up at the bottom. The proxy calls below set
        // labels separately for the start layout (true, false) and the end layout (false, true).
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
        mListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
        mListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
        mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");
        // The adapter goes on the wrapped ListView returned by getRefreshableView, not on the
        // pull-to-refresh wrapper itself.
        lv = mListView.getRefreshableView();
        lv.setAdapter(adapter);

        listener();
    }

    /**
     * Builds the request body from the current search text, mPageIndex and mPageSize, plus the
     * filter fields when filterData exists. Callers must set mPageIndex before calling it, because
     * the value is read at this moment.
     */
    private EntrustParams getEntrustParams() {
        List<Long> orgs = null;
        String state = null;
        List<String> propertyTypeList = null;
        SortModel sortModel = null;
        if (filterData != null) {
            orgs = filterData.getSelectedOwner();
            state = filterData.getState();
            propertyTypeList = filterData.getPropertyTypeList();
            sortModel = filterData.getSortModel();
        }

        // When a sort model exists, its value is parsed as a long. A non-numeric value throws
        // NumberFormatException here, before any request is sent. The search text goes in
        // untrimmed, although the watcher trims it for its blank check.
        EntrustParamsUtils utils = new EntrustParamsUtils(mPageIndex, mPageSize, new String[]{"10466"},
                et_search.getText().toString(), orgs, state, propertyTypeList,
                sortModel != null ? Long.parseLong(sortModel.getValue()) : null);
        return utils.initEntrustParams();
    }

    /**
     * Attaches the four listeners that drive the screen: cancel closes it, text edits start a
     * fresh search, row taps toggle the action panel, and pulls reload or fetch the next page.
     */
    private void listener() {
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SearchValuationActivity.this.finish();
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // A blank or whitespace-only box clears all without a request. checked keeps its
                // old size, which has no effect while the list is empty because getView is not
                // called for zero items.
                if (et_search.getText().toString().trim().length() == 0) {
                    all.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    // Any other edit restarts at page 1, so typing three characters starts three
                    // page-1 requests. A successful response to each one replaces the list,
                    // because mPageIndex is 1 when it arrives.
                    mPageIndex = 1;
                    searchSort = et_search.getText().toString().trim();
                    searchDate(getEntrustParams());
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is shifted down by one before indexing, so position 1 maps to
                // all.get(0) and checked.get(0).
                int index = position - 1;
                // These three fields are overwritten on every tap, including a tap that collapses
                // the row. Every panel button and popup reads them later.
                number = all.get(index).getNumber();
                Id = all.get(index).getId() + "";
                flag = index;

                // Toggle rule: with rows 0 to 2 and row 1 open, tapping row 1 closes all rows, and
                // tapping row 2 closes row 1 and opens row 2. If no load has succeeded yet,
                // checked is empty and nothing toggles, but the fields above are already set.
                if (checked.size() != 0) {
                    if (checked.get(index)) {
                        for (int i = 0; i < checked.size(); i++) {
                            checked.set(i, false);
                        }
                    } else {
                        for (int i = 0; i < checked.size(); i++) {
                            checked.set(i, false);
                        }
                        checked.set(index, true);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads the first page through searchDate2. That method has no
                // rollback, since page 1 is the lowest page.
                mPageIndex = 1;
                searchDate2(getEntrustParams());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up increments the page before requesting. If searchDate fails, it steps the
                // page back so the next pull asks for the same page. Example: from page 2 this
                // requests 3, and a failure returns mPageIndex to 2.
                mPageIndex += 1;
                searchDate(getEntrustParams());
            }
        });
    }

    /**
     * Reloads for pull-down with the same endpoint choice and response handling as searchDate. It
     * does not lower mPageIndex on failure and does not log the response.
     */
    private void searchDate2(EntrustParams params) {
        // With no network the method stops the pull indicator and returns before any request.
        if (!VissUtils.isNetworkConnected(SearchValuationActivity.this)) {
            Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            mListView.onRefreshComplete();
            return;
        }

        // Starts from the completed endpoint and overrides it for searchIndex 1, 2 or 3, which
        // gives the same mapping as searchDate.
        String url = VISSConstants.GET_COMPLETED_LIST;
        if (searchIndex == 1) {
            url = VISSConstants.GET_ALL;
        } else if (searchIndex == 2) {
            url = VISSConstants.GET_PENDING_LIST;
        } else if (searchIndex == 3) {
            url = VISSConstants.GET_WAIT_SEAL_LIST;
        }

        // The params bean is converted to a fastjson object for the body. VissHttpUtil.post hands
        // the raw response text to onHttpListener.
        VissHttpUtil.post(SearchValuationActivity.this, url, (JSONObject) JSON.toJSON(params),
                new HttpListener() {
                    @Override
                    public void onHttpListener(String json) {
                        JSONObject jsonObject = JSONObject.parseObject(json);

                        // A State of 0 means success, and Data holds an EasyInquiryBean page. Any
                        // other State shows the server's Message text and leaves the list
                        // unchanged.
                        if (jsonObject.getIntValue("State") == 0) {
                            EasyInquiryBean result = JSONObject.parseObject(jsonObject.getJSONObject("Data").toJSONString(), EasyInquiryBean.class);
                            // mPageIndex is read when the response arrives, not when the request
                            // was sent.
                            if (mPageIndex == 1) {
                                all.clear();
                            }
                            all.addAll(result.getItems());

                            // checked is rebuilt with one false per entry, so its size matches all
                            // again. This also closes any open action panel.
                            checked.clear();
                            for (int i = 0; i < all.size(); i++) {
                                checked.add(i, false);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            toast(jsonObject.getString("Message"));
                        }
                        // The pull indicator is stopped after either branch, so a rejected request
                        // does not leave the spinner running.
                        mListView.onRefreshComplete();
                    }
                });
    }

    /**
     * Main loader for new searches, pull-up pages, and the reload after a seal or inquiry revoke.
     * mPageIndex must already be set. If the device is offline or the server rejects the page, a
     * page above 1 is stepped back.
     */
    private void searchDate(EntrustParams params) {
        if (!VissUtils.isNetworkConnected(SearchValuationActivity.this)) {
            Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            // Rolling back keeps mPageIndex on the last page actually loaded. Page 1 is never
            // lowered to 0.
            if (mPageIndex > 1) {
                mPageIndex--;
            }
            mListView.onRefreshComplete();
            return;
        }
        // GET_ALL is assigned up front and again for searchIndex 1. The final else sends any value
        // other than 1, 2 or 3 to the completed endpoint.
        String url = VISSConstants.GET_ALL;
        if (searchIndex == 1) {
            url = VISSConstants.GET_ALL;
        } else if (searchIndex == 2) {
            url = VISSConstants.GET_PENDING_LIST;
        } else if (searchIndex == 3) {
            url = VISSConstants.GET_WAIT_SEAL_LIST;
        } else {
            url = VISSConstants.GET_COMPLETED_LIST;
        }

        VissHttpUtil.post(SearchValuationActivity.this, url, (JSONObject) JSON.toJSON(params),
                new HttpListener() {
                    @Override
                    public void onHttpListener(String json) {
                        Log.i("===", "alll---" + json);
                        JSONObject jsonObject = JSONObject.parseObject(json);
                        if (jsonObject.getIntValue("State") == 0) {
                            EasyInquiryBean result = JSONObject.parseObject(jsonObject.getJSONObject("Data").toJSONString(), EasyInquiryBean.class);
                            // Page 1 replaces the list and later pages append. With a page size of
                            // 20, a second page of 20 items leaves 40 entries and 40 false flags.
                            if (mPageIndex == 1) {
                                all.clear();
                            }
                            all.addAll(result.getItems());

                            // Because every flag is reset here, loading another page also
                            // collapses the row that was open.
                            checked.clear();
                            for (int i = 0; i < all.size(); i++) {
                                checked.add(i, false);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            toast(jsonObject.getString("Message"));
                            // A rejected page is stepped back in the same way as the offline case
                            // above, so a later pull-up retries it.
                            if (mPageIndex > 1) {
                                mPageIndex--;
                            }
                        }
                        mListView.onRefreshComplete();
                    }
                });
    }

    //询价单提醒、盖章申请及撤销等请求
    public void menuHttp(String value) {
        // Sends one row action to the endpoint passed as value: remind, seal request, seal revoke
        // or inquiry revoke, as chosen by the callers. The target is the sheet whose number the
        // last row tap stored. When offline, only a toast appears and nothing is sent.
        if (!VissUtils.isNetworkConnected(SearchValuationActivity.this)) {
            Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject json = new JSONObject();
        // Headers are rebuilt from preferences on every call: DeviceId, the VERSION constant, and
        // Authorization made from user name, a colon and the token. Missing preferences become
        // empty strings.
        Map<String, String> head = new HashMap<String, String>();
        head.put("DeviceId", sp.getString("DeviceId", ""));
        head.put("version", VISSConstants.VERSION);
        String name = sp.getString("userName", "");
        String token = sp.getString("Token", "");
        head.put("Authorization", name + ":" + token);
        // The body carries only the sheet number from the last tapped row. If no row has been
        // tapped yet, number is still null.
        json.put("Number", number);
        // VissHttpPostRequest receives the body, the headers and HomeActivity.class, and
        // execute(value) supplies the endpoint. The list is not reloaded from this callback.
        new VissHttpPostRequest<HomeActivity>(SearchValuationActivity.this, json, head,
                HomeActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String json) {
                Log.i("===", "menuhttp---" + json);
                JSONObject jsonObject = JSONObject.parseObject(json);
                // Success shows a fixed toast, and failure shows the server's Message text.
                // Neither case changes all or checked.
                if (jsonObject.getIntValue("State") == 0) {
                    toast("成功");
                } else {
                    toast(jsonObject.getString("Message"));
                }
            }
        }).execute(value);
    }

    /**
     * Adapter over all. Each bound row gets its texts, prices, state colour, button set and panel
     * visibility from the bean at that position.
     */
    class SearchAdapter extends BaseAdapter {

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
            // Item ids are simply positions, so an id has no link to the sheet's own id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when no view is available to recycle. The ViewHolder
            // constructor stores itself as the row's tag, and the next line reads it back.
            if (convertView == null) {
                convertView = View.inflate(SearchValuationActivity.this, R.layout.inquiry_sheet_item, null);
                new ViewHolder(convertView);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            InquirySheetDetailsBean bean = all.get(position);

            holder.tv_address.setText(bean.getDetailAddress());
            holder.tv_proposer.setText(bean.getProposer());
            // Keeps the first ten characters of the time string. A null or shorter value throws
            // here and stops the row from binding.
            String date = bean.getTimePoint().substring(0, 10);
            holder.tv_date.setText(date);

            // Only states 7, 8, 9, 11 and 12 show prices. States 1 to 6 and 10 show "--" in both
            // price fields.
            double total = bean.getAssessTotalPrice();
            double single = bean.getAssessSinglePrice();
            int state = bean.getStateType();
            // A state outside 1 to 12 matches no case, so a recycled row keeps the price texts it
            // showed before.
            switch (state) {
                case 1://待分配
                    holder.tv_money.setText("--");
                    holder.tv_moneyd.setText("--");
                    break;
                case 2://评估中
                    holder.tv_money.setText("--");
                    holder.tv_moneyd.setText("--");
                    break;
                case 3://评估撤销中
                    holder.tv_money.setText("--");
                    holder.tv_moneyd.setText("--");
                    break;
                case 4://审核中
                    holder.tv_money.setText("--");
                    holder.tv_moneyd.setText("--");
                    break;
                case 5://审核撤销中
                    holder.tv_money.setText("--");
                    holder.tv_moneyd.setText("--");
                    break;
                case 6://补充资料
                    holder.tv_money.setText("--");
                    holder.tv_moneyd.setText("--");
                    break;
                case 7://盖章分配中
                    // State 7 shows the total by plain double concatenation, so 125.5 becomes
                    // "125.5". States 8, 9, 11 and 12 pass the same text through
                    // VissUtils.floatValue instead. A zero total shows "0" rather than "0.0".
                    if (total == 0) {
                        holder.tv_money.setText("0");
                    } else {
                        holder.tv_money.setText(bean.getAssessTotalPrice() + "");
                    }

                    if (single == 0) {
                        holder.tv_moneyd.setText("0");
                    } else {
                        // The single price is truncated to an int before display in every priced
                        // state, so 12345.9 shows as "12345".
                        holder.tv_moneyd.setText(((int) bean.getAssessSinglePrice()) + "");
                    }
                    break;
                case 8://盖章中
                    if (total == 0) {
                        holder.tv_money.setText("0");
                    } else {
                        holder.tv_money.setText(VissUtils.floatValue(bean.getAssessTotalPrice() + ""));
                    }

                    if (single == 0) {
                        holder.tv_moneyd.setText("0");
                    } else {
                        holder.tv_moneyd.setText(((int) bean.getAssessSinglePrice()) + "");
                    }
                    break;
                case 9://盖章撤销分配中
                    if (total == 0) {
                        holder.tv_money.setText("0");
                    } else {
                        holder.tv_money.setText(VissUtils.floatValue(bean.getAssessTotalPrice() + ""));
                    }

                    if (single == 0) {
                        holder.tv_moneyd.setText("0");
                    } else {
                        holder.tv_moneyd.setText(((int) bean.getAssessSinglePrice()) + "");
                    }
                    break;
                case 10://已撤销
                    holder.tv_money.setText("--");
                    holder.tv_moneyd.setText("--");
                    break;
                case 11://已盖章
                    if (total == 0) {
                        holder.tv_money.setText("0");
                    } else {
                        holder.tv_money.setText(VissUtils.floatValue(bean.getAssessTotalPrice() + ""));
                    }

                    if (single == 0) {
                        holder.tv_moneyd.setText("0");
                    } else {
                        holder.tv_moneyd.setText(((int) bean.getAssessSinglePrice()) + "");
                    }
                    break;
                case 12://已完成
                    if (total == 0) {
                        holder.tv_money.setText("0");
                    } else {
                        holder.tv_money.setText(VissUtils.floatValue(bean.getAssessTotalPrice() + ""));
                    }
                    if (single == 0) {
                        holder.tv_moneyd.setText("0");
                    } else {
                        holder.tv_moneyd.setText(((int) bean.getAssessSinglePrice()) + "");
                    }
                    break;
            }

            // The area follows a dash and ends with the square-metre sign: 89.5 gives " - 89.5㎡".
            holder.tv_floor.setText(" - " + bean.getFloorAcreage() + "㎡");
            holder.tv_number.setText(bean.getNumber());


            //详情
            holder.details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Like every panel button below, this listener is reattached on each bind and
                    // reads number, Id and flag from the last row tap rather than from position.
                    // These match this row because the panel holding the buttons is visible only
                    // on the tapped row.
                    Intent intent = new Intent(SearchValuationActivity.this, InquirySheetDetailsActivity.class);
                    intent.putExtra("number", number);
                    intent.putExtra("Id", Id);
                    // The yet extra is 0 for states 11 and 12, 1 for state 6, and 2 for every
                    // other state.
                    if (all.get(flag).getStateType() == 12 || all.get(flag).getStateType() == 11) {//已完成和已盖章
                        intent.putExtra("yet", 0);
                    } else if (all.get(flag).getStateType() == 6) {//补充资料
                        intent.putExtra("yet", 1);
                    } else {
                        intent.putExtra("yet", 2);
                    }
                    intent.putExtra("mark", 1);
                    // Request code 100 is also used for the camera. Any non-cancelled result
                    // returned by the detail screen therefore enters the photo branch of
                    // onActivityResult.
                    startActivityForResult(intent, 100);
                }
            });


            //打印
            holder.print.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SearchValuationActivity.this, PDFActivity.class);
                    intent.putExtra("Id", Id);
                    startActivity(intent);
                }
            });
            //提醒
            holder.reminder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reminder posts immediately, without a confirmation dialog and without
                    // reloading the list.
                    menuHttp(VISSConstants.REMIND_INQUIRY);//询价单申请提醒
                }
            });

            //记录
            holder.log.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SearchValuationActivity.this, LogHandleActivity.class);
                    intent.putExtra("Id", Id);
                    startActivity(intent);
                }
            });

            //重新询价
            holder.reinquiry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(SearchValuationActivity.this, EasyInquiryActivity.class);
                        // The whole bean is passed as a Serializable under "json", inside a Bundle
                        // stored as the "bundle" extra. Any exception, such as flag pointing past
                        // the end after a shorter reload, is only printed.
                        InquirySheetDetailsBean bean = all.get(flag);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("json", bean);
                        intent.putExtra("bundle", bundle);
                        intent.putExtra("residential", 200);
                        startActivityForResult(intent, 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            //委托客户
            holder.client.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Client launches exactly like reinquiry, with the same target, extras and
                        // request code, so the two buttons open the same screen in the same way.
                        Intent intent = new Intent(SearchValuationActivity.this, EasyInquiryActivity.class);
                        InquirySheetDetailsBean bean = all.get(flag);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("json", bean);
                        intent.putExtra("bundle", bundle);
                        intent.putExtra("residential", 200);
                        startActivityForResult(intent, 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            //上传附件
            holder.upload.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the attachment chooser. Its album and temporary-file entries act on
                    // all.get(flag).
                    showAnnexPopwindow();
                }
            });

            //盖章申请
            holder.seal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Seal request posts without confirmation, and the list is not reloaded
                    // afterwards.
                    menuHttp(VISSConstants.SEALREQUEST);//盖章申请
                }
            });

            //盖章撤销
            holder.seal_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder customBuilder = new AlertDialog.Builder(SearchValuationActivity.this);
                    customBuilder.setMessage("确定撤销盖章？");
                    customBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // After confirmation, the revoke request and a page-1 reload start one
                            // right after the other. The reload does not wait for the revoke
                            // response, so it can return the sheet's earlier state.
                            menuHttp(VISSConstants.REVOKESEAL);//盖章撤销
                            mPageIndex = 1;
                            searchDate(getEntrustParams());
                        }
                    });

                    customBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    customBuilder.create().show();
                }
            });

            holder.data.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike reinquiry and client, this puts the bean under the "result" extra and
                    // starts the screen without waiting for a result.
                    Intent intent = new Intent(SearchValuationActivity.this, EasyInquiryActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("json", all.get(flag));
                    intent.putExtra("result", bundle);
                    intent.putExtra("residential", 200);
                    startActivity(intent);
                }
            });
            //取消
            holder.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder customBuilder = new AlertDialog.Builder(SearchValuationActivity.this);
                    customBuilder.setMessage("确定撤销？");
                    customBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // This is the same confirm, revoke and reload sequence as seal cancel,
                            // sent to the inquiry revoke endpoint.
                            menuHttp(VISSConstants.REVOKE_INQUIRY);//询价单撤销
                            mPageIndex = 1;
                            searchDate(getEntrustParams());
                        }
                    });

                    customBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    customBuilder.create().show();
                }
            });

            //更多
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The more popup can only be reached from rows in state 12, the one state that
                    // shows this button.
                    showPopwindow();
                }
            });
            //询价单状态
            switch (bean.getStateType()) {
                // States 1 to 5 share one set of buttons and views: details, reminder, log, upload
                // and cancel, with view1, view3, view4 and view7. They differ only in colour and
                // label. States 3, 5, 9 and 10 use the same chexiaozhong colour.
                case 1://待分配
                    holder.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.daifenpei));
                    holder.tv_state.setText("分配中");
                    holder.tv_state.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.daifenpei));
                    holder.details.setVisibility(View.VISIBLE);
                    holder.print.setVisibility(View.GONE);
                    holder.reminder.setVisibility(View.VISIBLE);
                    holder.log.setVisibility(View.VISIBLE);
                    holder.reinquiry.setVisibility(View.GONE);
                    holder.client.setVisibility(View.GONE);
                    holder.more.setVisibility(View.GONE);
                    holder.upload.setVisibility(View.VISIBLE);
                    holder.seal.setVisibility(View.GONE);
                    holder.data.setVisibility(View.GONE);
                    holder.cancel.setVisibility(View.VISIBLE);
                    holder.seal_cancel.setVisibility(View.GONE);
                    holder.more.setVisibility(View.GONE);

                    holder.view1.setVisibility(View.VISIBLE);
                    holder.view2.setVisibility(View.GONE);
                    holder.view3.setVisibility(View.VISIBLE);
                    holder.view4.setVisibility(View.VISIBLE);
                    holder.view5.setVisibility(View.GONE);
                    holder.view6.setVisibility(View.GONE);
                    holder.view7.setVisibility(View.VISIBLE);
                    holder.view8.setVisibility(View.GONE);
                    holder.view9.setVisibility(View.GONE);
                    holder.view10.setVisibility(View.GONE);
                    break;
                case 2://评估中
                    holder.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.pingguzhong));
                    holder.tv_state.setText("评估中");
                    holder.tv_state.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.pingguzhong));
                    holder.details.setVisibility(View.VISIBLE);
                    holder.print.setVisibility(View.GONE);
                    holder.reminder.setVisibility(View.VISIBLE);
                    holder.log.setVisibility(View.VISIBLE);
                    holder.client.setVisibility(View.GONE);
                    holder.more.setVisibility(View.GONE);
                    holder.reinquiry.setVisibility(View.GONE);
                    holder.upload.setVisibility(View.VISIBLE);
                    holder.seal.setVisibility(View.GONE);
                    holder.data.setVisibility(View.GONE);
                    holder.cancel.setVisibility(View.VISIBLE);
                    holder.seal_cancel.setVisibility(View.GONE);
                    holder.more.setVisibility(View.GONE);

                    holder.view1.setVisibility(View.VISIBLE);
                    holder.view2.setVisibility(View.GONE);
                    holder.view3.setVisibility(View.VISIBLE);
                    holder.view4.setVisibility(View.VISIBLE);
                    holder.view5.setVisibility(View.GONE);
                    holder.view6.setVisibility(View.GONE);
                    holder.view7.setVisibility(View.VISIBLE);
                    holder.view8.setVisibility(View.GONE);
                    holder.view9.setVisibility(View.GONE);
                    holder.view10.setVisibility(View.GONE);
                    break;
                case 3://评估撤销中
                    holder.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.chexiaozhong));
                    holder.tv_state.setText("评估撤销中");
                    holder.tv_state.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.chexiaozhong));
                    holder.details.setVisibility(View.VISIBLE);
                    holder.print.setVisibility(View.GONE);
                    holder.reminder.setVisibility(View.VISIBLE);
                    holder.log.setVisibility(View.VISIBLE);
                    holder.reinquiry.setVisibility(View.GONE);
                    holder.client.setVisibility(View.GONE);
                    holder.more.setVisibility(View.GONE);
                    holder.upload.setVisibility(View.VISIBLE);
                    holder.seal.setVisibility(View.GONE);
                    holder.data.setVisibility(View.GONE);
                    holder.cancel.setVisibility(View.VISIBLE);
                    holder.seal_cancel.setVisibility(View.GONE);
                    holder.more.setVisibility(View.GONE);

                    holder.view1.setVisibility(View.VISIBLE);
                    holder.view2.setVisibility(View.GONE);
                    holder.view3.setVisibility(View.VISIBLE);
                    holder.view4.setVisibility(View.VISIBLE);
                    holder.view5.setVisibility(View.GONE);
                    holder.view6.setVisibility(View.GONE);
                    holder.view7.setVisibility(View.VISIBLE);
                    holder.view8.setVisibility(View.GONE);
                    holder.view9.setVisibility(View.GONE);
                    holder.view10.setVisibility(View.GONE);
                    break;
                case 4://审核中
                    holder.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.shenhezhong));
                    holder.tv_state.setText("审核中");
                    holder.tv_state.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.shenhezhong));
                    holder.details.setVisibility(View.VISIBLE);
                    holder.print.setVisibility(View.GONE);
                    holder.reminder.setVisibility(View.VISIBLE);
                    holder.log.setVisibility(View.VISIBLE);
                    holder.reinquiry.setVisibility(View.GONE);
                    holder.client.setVisibility(View.GONE);
                    holder.upload.setVisibility(View.VISIBLE);
                    holder.seal.setVisibility(View.GONE);
                    holder.data.setVisibility(View.GONE);
                    holder.cancel.setVisibility(View.VISIBLE);
                    holder.seal_cancel.setVisibility(View.GONE);
                    holder.more.setVisibility(View.GONE);

                    holder.view1.setVisibility(View.VISIBLE);
                    holder.view2.setVisibility(View.GONE);
                    holder.view3.setVisibility(View.VISIBLE);
                    holder.view4.setVisibility(View.VISIBLE);
                    holder.view5.setVisibility(View.GONE);
                    holder.view6.setVisibility(View.GONE);
                    holder.view7.setVisibility(View.VISIBLE);
                    holder.view8.setVisibility(View.GONE);
                    holder.view9.setVisibility(View.GONE);
                    holder.view10.setVisibility(View.GONE);
                    break;
                case 5://审核撤销中
                    holder.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.chexiaozhong));
                    holder.tv_state.setText("审核撤销中");
                    holder.tv_state.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.chexiaozhong));
                    holder.details.setVisibility(View.VISIBLE);
                    holder.print.setVisibility(View.GONE);
                    holder.reminder.setVisibility(View.VISIBLE);
                    holder.log.setVisibility(View.VISIBLE);
                    holder.reinquiry.setVisibility(View.GONE);
                    holder.client.setVisibility(View.GONE);
                    holder.more.setVisibility(View.GONE);
                    holder.upload.setVisibility(View.VISIBLE);
                    holder.seal.setVisibility(View.GONE);
                    holder.data.setVisibility(View.GONE);
                    holder.cancel.setVisibility(View.VISIBLE);
                    holder.seal_cancel.setVisibility(View.GONE);
                    holder.more.setVisibility(View.GONE);

                    holder.view1.setVisibility(View.VISIBLE);
                    holder.view2.setVisibility(View.GONE);
                    holder.view3.setVisibility(View.VISIBLE);
                    holder.view4.setVisibility(View.VISIBLE);
                    holder.view5.setVisibility(View.GONE);
                    holder.view6.setVisibility(View.GONE);
                    holder.view7.setVisibility(View.VISIBLE);
                    holder.view8.setVisibility(View.GONE);
                    holder.view9.setVisibility(View.GONE);
                    holder.view10.setVisibility(View.GONE);
                    break;
                case 6://补充资料
                    // State 6 replaces reminder and upload with the data button and shows view9
                    // instead of view7. Cancel stays visible.
                    holder.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.buchongziliao));
                    holder.tv_state.setText("补充资料");
                    holder.tv_state.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.buchongziliao));
                    holder.details.setVisibility(View.VISIBLE);
                    holder.print.setVisibility(View.GONE);
                    holder.reminder.setVisibility(View.GONE);
                    holder.log.setVisibility(View.VISIBLE);
                    holder.reinquiry.setVisibility(View.GONE);
                    holder.client.setVisibility(View.GONE);
                    holder.upload.setVisibility(View.GONE);
                    holder.seal.setVisibility(View.GONE);
                    holder.seal_cancel.setVisibility(View.GONE);
                    holder.data.setVisibility(View.VISIBLE);
                    holder.cancel.setVisibility(View.VISIBLE);
                    holder.more.setVisibility(View.GONE);

                    holder.view1.setVisibility(View.VISIBLE);
                    holder.view2.setVisibility(View.GONE);
                    holder.view3.setVisibility(View.VISIBLE);
                    holder.view4.setVisibility(View.VISIBLE);
                    holder.view5.setVisibility(View.GONE);
                    holder.view6.setVisibility(View.GONE);
                    holder.view7.setVisibility(View.GONE);
                    holder.view8.setVisibility(View.GONE);
                    holder.view9.setVisibility(View.VISIBLE);
                    holder.view10.setVisibility(View.GONE);
                    break;
                case 7://盖章分配中
                    // States 7 and 8 offer only details, reminder, log and seal cancel, with
                    // view2, view3 and view4.
                    holder.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.gaizhangfenpei));
                    holder.tv_state.setText("盖章分配中");
                    holder.tv_state.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.gaizhangfenpei));
                    holder.details.setVisibility(View.VISIBLE);
                    holder.print.setVisibility(View.GONE);
                    holder.reminder.setVisibility(View.VISIBLE);
                    holder.log.setVisibility(View.VISIBLE);
                    holder.reinquiry.setVisibility(View.GONE);
                    holder.client.setVisibility(View.GONE);
                    holder.upload.setVisibility(View.GONE);
                    holder.seal.setVisibility(View.GONE);
                    holder.seal_cancel.setVisibility(View.VISIBLE);
                    holder.data.setVisibility(View.GONE);
                    holder.cancel.setVisibility(View.GONE);
                    holder.more.setVisibility(View.GONE);

                    holder.view1.setVisibility(View.GONE);
                    holder.view2.setVisibility(View.VISIBLE);
                    holder.view3.setVisibility(View.VISIBLE);
                    holder.view4.setVisibility(View.VISIBLE);
                    holder.view5.setVisibility(View.GONE);
                    holder.view6.setVisibility(View.GONE);
                    holder.view7.setVisibility(View.GONE);
                    holder.view8.setVisibility(View.GONE);
                    holder.view9.setVisibility(View.GONE);
                    holder.view10.setVisibility(View.GONE);
                    break;
                case 8://盖章中
                    holder.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.gaizhangzhong));
                    holder.tv_state.setText("盖章中");
                    holder.tv_state.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.gaizhangzhong));
                    holder.details.setVisibility(View.VISIBLE);
                    holder.print.setVisibility(View.GONE);
                    holder.reminder.setVisibility(View.VISIBLE);
                    holder.log.setVisibility(View.VISIBLE);
                    holder.reinquiry.setVisibility(View.GONE);
                    holder.client.setVisibility(View.GONE);
                    holder.upload.setVisibility(View.GONE);
                    holder.seal.setVisibility(View.GONE);
                    holder.seal_cancel.setVisibility(View.VISIBLE);
                    holder.data.setVisibility(View.GONE);
                    holder.cancel.setVisibility(View.GONE);
                    holder.more.setVisibility(View.GONE);

                    holder.view1.setVisibility(View.GONE);
                    holder.view2.setVisibility(View.VISIBLE);
                    holder.view3.setVisibility(View.VISIBLE);
                    holder.view4.setVisibility(View.VISIBLE);
                    holder.view5.setVisibility(View.GONE);
                    holder.view6.setVisibility(View.GONE);
                    holder.view7.setVisibility(View.GONE);
                    holder.view8.setVisibility(View.GONE);
                    holder.view9.setVisibility(View.GONE);
                    holder.view10.setVisibility(View.GONE);
                    break;
                case 9://盖章撤销分配中
                    // States 9 and 10 leave only details and log, and view1 is the only visible
                    // separator view.
                    holder.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.chexiaozhong));
                    holder.tv_state.setText("盖章撤销中");
                    holder.tv_state.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.chexiaozhong));
                    holder.details.setVisibility(View.VISIBLE);
                    holder.print.setVisibility(View.GONE);
                    holder.reminder.setVisibility(View.GONE);
                    holder.log.setVisibility(View.VISIBLE);
                    holder.reinquiry.setVisibility(View.GONE);
                    holder.client.setVisibility(View.GONE);
                    holder.upload.setVisibility(View.GONE);
                    holder.seal.setVisibility(View.GONE);
                    holder.seal_cancel.setVisibility(View.GONE);
                    holder.data.setVisibility(View.GONE);
                    holder.cancel.setVisibility(View.GONE);
                    holder.more.setVisibility(View.GONE);

                    holder.view1.setVisibility(View.VISIBLE);
                    holder.view2.setVisibility(View.GONE);
                    holder.view3.setVisibility(View.GONE);
                    holder.view4.setVisibility(View.GONE);
                    holder.view5.setVisibility(View.GONE);
                    holder.view6.setVisibility(View.GONE);
                    holder.view7.setVisibility(View.GONE);
                    holder.view8.setVisibility(View.GONE);
                    holder.view9.setVisibility(View.GONE);
                    holder.view10.setVisibility(View.GONE);
                    break;
                case 10://已撤销
                    holder.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.chexiaozhong));
                    holder.tv_state.setText("已撤销");
                    holder.tv_state.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.chexiaozhong));
                    holder.details.setVisibility(View.VISIBLE);
                    holder.print.setVisibility(View.GONE);
                    holder.reminder.setVisibility(View.GONE);
                    holder.log.setVisibility(View.VISIBLE);
                    holder.reinquiry.setVisibility(View.GONE);
                    holder.client.setVisibility(View.GONE);
                    holder.upload.setVisibility(View.GONE);
                    holder.seal.setVisibility(View.GONE);
                    holder.seal_cancel.setVisibility(View.GONE);
                    holder.data.setVisibility(View.GONE);
                    holder.cancel.setVisibility(View.GONE);
                    holder.more.setVisibility(View.GONE);

                    holder.view1.setVisibility(View.VISIBLE);
                    holder.view2.setVisibility(View.GONE);
                    holder.view3.setVisibility(View.GONE);
                    holder.view4.setVisibility(View.GONE);
                    holder.view5.setVisibility(View.GONE);
                    holder.view6.setVisibility(View.GONE);
                    holder.view7.setVisibility(View.GONE);
                    holder.view8.setVisibility(View.GONE);
                    holder.view9.setVisibility(View.GONE);
                    holder.view10.setVisibility(View.GONE);
                    break;
                case 11://已盖章
                    // State 11 shows print, reinquiry and client. State 12 shows print, reinquiry
                    // and more, and hides client.
                    holder.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.gaizhangwancheng));
                    holder.tv_state.setText("已盖章");
                    holder.tv_state.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.gaizhangwancheng));
                    holder.details.setVisibility(View.VISIBLE);
                    holder.print.setVisibility(View.VISIBLE);
                    holder.reminder.setVisibility(View.GONE);
                    holder.log.setVisibility(View.VISIBLE);
                    holder.reinquiry.setVisibility(View.VISIBLE);
                    holder.client.setVisibility(View.VISIBLE);
                    holder.upload.setVisibility(View.GONE);
                    holder.seal.setVisibility(View.GONE);
                    holder.seal_cancel.setVisibility(View.GONE);
                    holder.data.setVisibility(View.GONE);
                    holder.cancel.setVisibility(View.GONE);
                    holder.more.setVisibility(View.GONE);

                    holder.view1.setVisibility(View.VISIBLE);
                    holder.view2.setVisibility(View.VISIBLE);
                    holder.view3.setVisibility(View.GONE);
                    holder.view4.setVisibility(View.VISIBLE);
                    holder.view5.setVisibility(View.VISIBLE);
                    holder.view6.setVisibility(View.GONE);
                    holder.view7.setVisibility(View.GONE);
                    holder.view8.setVisibility(View.GONE);
                    holder.view9.setVisibility(View.GONE);
                    holder.view10.setVisibility(View.GONE);
                    break;
                case 12://已完成
                    holder.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.yiwancheng));
                    holder.tv_state.setText("已完成");
                    holder.tv_state.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.yiwancheng));
                    holder.details.setVisibility(View.VISIBLE);
                    holder.print.setVisibility(View.VISIBLE);
                    holder.reminder.setVisibility(View.GONE);
                    holder.log.setVisibility(View.VISIBLE);
                    holder.reinquiry.setVisibility(View.VISIBLE);
                    holder.client.setVisibility(View.GONE);
                    holder.upload.setVisibility(View.GONE);
                    holder.seal.setVisibility(View.GONE);
                    holder.seal_cancel.setVisibility(View.GONE);
                    holder.data.setVisibility(View.GONE);
                    holder.cancel.setVisibility(View.GONE);
                    holder.more.setVisibility(View.VISIBLE);

                    holder.view1.setVisibility(View.VISIBLE);
                    holder.view2.setVisibility(View.VISIBLE);
                    holder.view3.setVisibility(View.GONE);
                    holder.view4.setVisibility(View.VISIBLE);
                    holder.view5.setVisibility(View.VISIBLE);
                    holder.view6.setVisibility(View.GONE);
                    holder.view7.setVisibility(View.GONE);
                    holder.view8.setVisibility(View.GONE);
                    holder.view9.setVisibility(View.GONE);
                    holder.view10.setVisibility(View.GONE);
                    break;
            }

            // The action panel appears only on the row whose flag is true. While checked is empty,
            // the panel keeps whatever visibility the recycled view last had.
            if (checked.size() != 0) {
                if (checked.get(position)) {
                    holder.linear.setVisibility(View.VISIBLE);
                } else {
                    holder.linear.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        /**
         * Caches one row's child views. Several fields come from ids with different names:
         * tv_proposer from tv_name, tv_number from number, linear from add, data from data2, and
         * view from color.
         */
        class ViewHolder {
            TextView tv_address;
            TextView tv_proposer;
            TextView tv_date;
            TextView tv_floor;
            TextView tv_state;
            TextView tv_money;
            TextView tv_moneyd;
            TextView tv_number;
            View view;
            View view1;
            View view2;
            View view3;
            View view4;
            View view5;
            View view6;
            View view7;
            View view8;
            View view9;
            View view10;
            LinearLayout linear;
            RelativeLayout details;//详情
            RelativeLayout print;//打印
            RelativeLayout reminder;//提醒
            RelativeLayout log;//记录
            RelativeLayout reinquiry;//重新询价
            RelativeLayout client;//委托客户
            RelativeLayout upload;//上传附件
            RelativeLayout seal;//盖章申请
            RelativeLayout seal_cancel;//盖章撤销
            RelativeLayout cancel;//撤销
            RelativeLayout data;
            RelativeLayout more;

            public ViewHolder(View view) {
                this.view = view.findViewById(R.id.color);
                view1 = view.findViewById(R.id.view1);
                view2 = view.findViewById(R.id.view2);
                view3 = view.findViewById(R.id.view3);
                view4 = view.findViewById(R.id.view4);
                view5 = view.findViewById(R.id.view5);
                view6 = view.findViewById(R.id.view6);
                view7 = view.findViewById(R.id.view7);
                view8 = view.findViewById(R.id.view8);
                view9 = view.findViewById(R.id.view9);
                view10 = view.findViewById(R.id.view10);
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
                upload = (RelativeLayout) view.findViewById(R.id.upload);
                seal = (RelativeLayout) view.findViewById(R.id.seal);
                seal_cancel = (RelativeLayout) view.findViewById(R.id.seal_cancel);
                cancel = (RelativeLayout) view.findViewById(R.id.cancel);
                more = (RelativeLayout) view.findViewById(R.id.more);
                linear = (LinearLayout) view.findViewById(R.id.add);
                data = (RelativeLayout) view.findViewById(R.id.data2);

                // Storing the holder as the tag lets getView recover it from a recycled
                // convertView without looking the views up again.
                view.setTag(this);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A resultCode of 0, which is RESULT_CANCELED, returns before super.onActivityResult is
        // called.
        if (resultCode == 0) {
            return;
        }
        // Request code 100 is used by the camera, detail, reinquiry and client launches. Any
        // non-cancelled result from them that carries an Intent is treated as a photo.
        if (requestCode == 100) {
            // Any exception in this branch is caught and dropped without a message, so a failed
            // decode or save simply skips the next screen.
            try {
                if (data != null) {
                    Bitmap bit = null;
                    String path = null;
                    // Without a data Uri, the bitmap is read from the "data" extra, where
                    // ACTION_IMAGE_CAPTURE puts a small preview when no output file is given. With
                    // a Uri, BitmapTools.getThumbnail loads it, using 800 as its size argument.
                    if (data.getData() == null) {
                        bit = (Bitmap) data.getParcelableExtra("data");
                    } else {
                        bit = BitmapTools.getThumbnail(data.getData(), 800, SearchValuationActivity.this);
                    }
                    // The saved file path and the last tapped row's Id go to
                    // SelectFileTypeActivity, which is started without waiting for a result.
                    path = BitmapTools.saveBitmap(bit);

                    Intent intent = new Intent(this, SelectFileTypeActivity.class);
                    intent.putExtra("record", Id);
                    intent.putExtra("path", path);
                    this.startActivity(intent);
                } else {
                    // A null result Intent shows a "failed" toast instead of opening the next
                    // screen.
                    Toast.makeText(SearchValuationActivity.this, "failed", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //点击更多出现的气泡
    private void showPopwindow() {
        // Builds the bottom popup opened by the more button. It has client, seal-request and
        // cancel entries, all tied to the last tapped row.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View menuView = inflater.inflate(R.layout.inquiry_sheet_popupwindow, null);

        RelativeLayout client = (RelativeLayout) menuView.findViewById(R.id.client);
        RelativeLayout seal = (RelativeLayout) menuView.findViewById(R.id.seal);
        RelativeLayout cancel = (RelativeLayout) menuView.findViewById(R.id.cancel1);

        // The popup is full width and as tall as its content. It is created before the listeners
        // so that they can dismiss it.
        final PopupWindow popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //点击客户委托
        client.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The client entry closes the popup first, then launches exactly as the row's
                // client button does.
                popupWindow.dismiss();
                try {
                    Intent intent = new Intent(SearchValuationActivity.this, EasyInquiryActivity.class);
                    InquirySheetDetailsBean bean = all.get(flag);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("json", bean);
                    intent.putExtra("bundle", bundle);
                    // 200 is the residential value the row's buttons also send: these rows are reports.
                    intent.putExtra("residential", 200);
                    startActivityForResult(intent, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //点击盖章申请
        seal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The seal entry posts the request but leaves the popup open, so it can be tapped
                // again.
                menuHttp(VISSConstants.SEALREQUEST);//盖章申请
            }
        });
        //取消
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // 设置允许在外点击消失
        popupWindow.setFocusable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00ffffff));

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The activity window is dimmed to 40% opacity while the popup is shown. The dismiss
        // listener below restores full opacity however the popup closes.
        attributes.alpha = 0.4f;
        getWindow().setAttributes(attributes);
        popupWindow.showAtLocation(menuView, Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
        //监听窗口的消失事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1f;
                getWindow().setAttributes(attributes);
            }
        });
    }

    /**
     * 照相
     */
    public void camara() {
        // Starts the camera without an output file. The photo comes back as a preview bitmap in
        // the result's "data" extra and is handled in onActivityResult under request code 100.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, 100);
    }


    //点击上传附件时出现的气泡
    private void showAnnexPopwindow() {
        // Builds the attachment popup with camera, album, temporary-file and cancel entries. Each
        // entry dismisses the popup before acting.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View menuView = inflater.inflate(R.layout.upload_annex_popwindow, null);
        final PopupWindow popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout camara = (RelativeLayout) menuView.findViewById(R.id.camara);
        RelativeLayout album = (RelativeLayout) menuView.findViewById(R.id.album);
        RelativeLayout temporary = (RelativeLayout) menuView.findViewById(R.id.temporary);
        RelativeLayout cancel = (RelativeLayout) menuView.findViewById(R.id.cancel);

        //点击照相
        camara.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                camara();
            }
        });
        //点击相册
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(SearchValuationActivity.this, PhotoAlbumActivity.class);
                // The static HomeActivity.home is set to 0 before the album opens and to 200
                // before temporary files open. Both screens start without waiting for a result.
                HomeActivity.home = 0;
                // The album receives the sheet id as "record", while temporary files receive the
                // same id as "numberId".
                intent.putExtra("record", all.get(flag).getId() + "");
                startActivity(intent);
            }
        });
        //点击临时文件
        temporary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(SearchValuationActivity.this, TemporaryFileActivity.class);
                HomeActivity.home = 200;
                intent.putExtra("numberId", all.get(flag).getId() + "");
                startActivity(intent);
            }
        });
        //取消
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // 设置允许在外点击消失
        popupWindow.setFocusable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00ffffff));
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // This applies the same 40% dimming as the more popup, and its dismiss listener restores
        // full opacity the same way.
        attributes.alpha = 0.4f;
        getWindow().setAttributes(attributes);
        popupWindow.showAtLocation(menuView, Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
        //监听窗口的消失事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1f;
                getWindow().setAttributes(attributes);
            }
        });
    }
}
