/*
 * Searches the server's inquiry-sheet list as the user types and shows the results in a
 * pull-to-refresh list. Tapping a row and confirming the dialog opens AppraiserActivity for it.
 * Typing non-empty text resets paging and calls getCompleteData(1). Pulling down reloads page 1
 * and pulling up asks for the next page through getCompleteData2. Both loaders fill the shared
 * list all, which the inner adapter reads directly. index tracks the page last asked for by a
 * pull, searchSort holds the current query, and searchIndex chooses between two list endpoints.
 */
package com.torretro.vissapp.appraiser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpGetRequest;
import com.galrotro.viss.androidapp.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.vissapp.activity.HomeActivity;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.javabean.EasyInquiryBean;
import com.torretro.vissapp.javabean.InquirySheetDetailsBean;
import com.torretro.vissapp.util.VissUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SearchNotificationActivity extends BaseActivity {

    /**
     * Pull-to-refresh wrapper around the ListView. Pull events and item clicks are registered on
     * it, while the adapter sits on the inner view held in lv.
     */
    private PullToRefreshListView mListView;
    private ListView lv;
    private EditText et_search;
    private Button cancel;
    /**
     * Rows shared by both loaders, the item-click handler and the adapter. A page-1 response
     * replaces the contents and any later page appends to them, and notifyDataSetChanged must
     * follow every change because the adapter reads this list directly.
     */
    private final List<InquirySheetDetailsBean> all = new ArrayList<InquirySheetDetailsBean>();
    private SearchNotificationAdapter adapter;
    /**
     * Private "set" preferences that supply DeviceId, userName and Token for every request. A
     * missing key falls back to an empty string.
     */
    private SharedPreferences sp;
    /**
     * Page number for pull loading. It is reset to 1 by new search text and by pull-down, and
     * raised before each pull-up. getCompleteData2 steps it back when a later page fails, so the
     * same page is asked for again.
     */
    private int index = 1;


    /**
     * Trimmed text of the current search. While it is empty, no SearchParam.Text parameter is
     * added to the URL.
     */
    private String searchSort = "";
    /**
     * Read from the launching intent. A value of 1 selects COMPLETEDLIST and any other value
     * selects COMPLETEDLIST3, in both loaders.
     */
    private int searchIndex = 1;

    @Override
    public void init() {
        setContentView(R.layout.activity_search_inquiry);
        sp = this.getSharedPreferences("set", Context.MODE_PRIVATE);
        adapter = new SearchNotificationAdapter();
        mListView = (PullToRefreshListView) findViewById(R.id.si_listview);
        et_search = (EditText) findViewById(R.id.si_et_search);
        cancel = (Button) findViewById(R.id.si_cancel);
        // Defaults to 1, and so to COMPLETEDLIST, when the caller passes no extra.
        searchIndex = getIntent().getIntExtra("searchIndex", 1);


        // BOTH enables pull-down and pull-up, so both callbacks of the OnRefreshListener2 in
        // listener() can fire. The label setters below address the header with (true, false) and
        // the footer with (false, true).
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.getLoadingLayoutProxy(true, false).setPullLabel(
                "下拉刷新");// 刚下拉时，显示的提示
        mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
                "正在刷新");// 刷新时
        mListView.getLoadingLayoutProxy(true, false).setReleaseLabel(
                "释放立即刷新");// 下拉达到一定距离时，显示的提示
        mListView.getLoadingLayoutProxy(false, true).setPullLabel(
                "上拉加载");// 刚上拉时，显示的提示
        mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                "正在加载");// 加载时
        mListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
                "释放立即加载");// 上拉达到一定距离时，显示的提示

        // The adapter goes on the inner ListView rather than the wrapper, which manages the header
        // and footer rows itself.
        lv = mListView.getRefreshableView();

        lv.setAdapter(adapter);

        listener();

    }

    /**
     * Registers the cancel button, the search-text watcher, the row-click dialog and the two pull
     * callbacks.
     */
    public void listener() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        // Only afterTextChanged acts, so one request is sent per edit once the text has changed.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text that is empty or only spaces clears the rows without any request being
                // sent.
                if (et_search.getText().toString().trim().length() == 0) {
                    all.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    // A new query always starts from page 1. The page-1 response then replaces the
                    // rows instead of appending to them.
                    index = 1;
                    searchSort = et_search.getText().toString().trim();
                    getCompleteData(1);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // the list view's header shifts the position by one
                final int des = position - 1;
                // Example: the first data row arrives as position 1, so des is 0, which is the
                // first element of all.
                AlertDialog.Builder builder = new AlertDialog.Builder(SearchNotificationActivity.this);
                builder.setMessage("确定生成估价报告？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(SearchNotificationActivity.this, AppraiserActivity.class);
                        Bundle bundle = new Bundle();
                        // The bean is taken from all when the user confirms, not when the row is
                        // tapped.
                        InquirySheetDetailsBean bean = all.get(des);
                        // The whole bean goes inside a Bundle stored under "bundle". Its property
                        // type, product id and number are also sent as separate extras.
                        bundle.putSerializable("json", (Serializable) bean);
                        intent.putExtra("bundle", bundle);
                        intent.putExtra("propertytype", String.valueOf(bean.getPropertyType()));
                        intent.putExtra("productId", bean.getProductId());
                        intent.putExtra("number", bean.getNumber());
                        intent.putExtra("residential", 200);
                        startActivityForResult(intent, 100);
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

        // OnRefreshListener2 sends pull-down and pull-up to separate callbacks.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Asks for page 1, which clears the rows on success. With no connection,
                // getCompleteData2 leaves index alone for page 1, and the line below resets it in
                // either case.
                getCompleteData2(1);
                index = 1;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // The counter is raised first. Example: after page 1, pulling up requests page 2.
                // If that fails, getCompleteData2 sets index back to 1, so the next pull asks for
                // page 2 again.
                index++;
                getCompleteData2(index);

            }
        });

    }

    /**
     * 下拉刷新或上拉加载时请求搜索列表数据
     */
    public void getCompleteData2(final int Pageindex) {
        // Without a connection, a toast is shown, the pull spinner stops and a later page is
        // stepped back so it is not skipped. No request is sent and the list is left unchanged.
        if (!VissUtils.isNetworkConnected(this)) {
            Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            if (Pageindex > 1) {
                index = Pageindex - 1;
            }
            mListView.onRefreshComplete();
            return;
        }

        // Built with only a listener, whereas getCompleteData also passes this activity and
        // HomeActivity.class.
        VissHttpGetRequest<SearchNotificationActivity> getRequest = new VissHttpGetRequest<>(new HttpListener() {
            @Override
            public void onHttpListener(String result) {
                // A State of 0 means success, and then Data is parsed into EasyInquiryBean, whose
                // items become rows. Any other State shows the server's Message.
                JSONObject firstObj = JSONObject.parseObject(result);
                if (0 == firstObj.getIntValue("State")) {
                    JSONObject secondObj = firstObj.getJSONObject("Data");


                    EasyInquiryBean bean = JSONObject
                            .parseObject(secondObj.toJSONString(), EasyInquiryBean.class);

                    // Example: page 1 returns 10 items, leaving 10 rows. Page 2 then returns 4
                    // items, giving 14 rows.
                    if (Pageindex == 1) {
                        all.clear();
                    }
                    all.addAll(bean.getItems());
                    adapter.notifyDataSetChanged();
                } else {
                    // On failure, a later page is stepped back so the next pull-up repeats it.
                    // Page 1 keeps index at 1.
                    toast(firstObj.getString("Message"));
                    if (Pageindex > 1) {
                        index = Pageindex - 1;
                    }
                }
                // Runs on success and on failure alike, so the pull indicator always stops once an
                // answer arrives.
                mListView.onRefreshComplete();
            }
        });
        String url = null;
        // Page size is fixed at 10. Example: searchIndex 1, page 2 and query "ab" give
        // COMPLETEDLIST + "?Pageindex=2&PageSize=10&SearchParam.Text=ab".
        if (searchIndex == 1) {
            url = VISSConstants.COMPLETEDLIST + "?Pageindex=" + Pageindex + "&PageSize=10";
        } else {
            url = VISSConstants.COMPLETEDLIST3 + "?Pageindex=" + Pageindex + "&PageSize=10";
        }
        if (!searchSort.equals("")) {
            try {
                // Encoding keeps spaces, ampersands and non-ASCII text intact in the query string.
                // Every Java platform must support UTF-8, so the catch below does not run in
                // practice.
                url += ("&SearchParam.Text=" + URLEncoder.encode(searchSort, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // Arguments are the URL, device id, app version and "userName:Token". When neither
        // preference is stored, the last argument is just ":".
        getRequest.execute(url, sp.getString("DeviceId", ""), VISSConstants.VERSION, sp.getString("userName", "") + ":" + sp.getString("Token", ""));
    }

    /**
     * Loader used by the search box. Unlike getCompleteData2, it never changes index, because the
     * text watcher has already set it to 1 before calling.
     */
    public void getCompleteData(final int Pageindex) {
        // Without a connection, only a toast is shown. The rows and any refresh indicator are left
        // as they are.
        if (!VissUtils.isNetworkConnected(this)) {
            Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        VissHttpGetRequest<SearchNotificationActivity> getRequest = new VissHttpGetRequest<>(SearchNotificationActivity.this, HomeActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String result) {
                JSONObject firstObj = JSONObject.parseObject(result);
                // Same response handling as getCompleteData2: State 0 replaces the rows on page 1
                // or appends on a later page, and any other State shows Message.
                if (0 == firstObj.getIntValue("State")) {
                    JSONObject secondObj = firstObj.getJSONObject("Data");

                    EasyInquiryBean bean = JSONObject
                            .parseObject(secondObj.toJSONString(), EasyInquiryBean.class);

                    if (Pageindex == 1) {
                        all.clear();
                    }
                    all.addAll(bean.getItems());
                    adapter.notifyDataSetChanged();
                } else {
                    toast(firstObj.getString("Message"));
                }
                // Also stops the pull indicator, in case a pull was in progress when the search
                // answer arrived.
                mListView.onRefreshComplete();
            }
        });
        // Builds the same URL as getCompleteData2, with the same endpoint choice and query
        // encoding.
        String url = null;
        if (searchIndex == 1) {
            url = VISSConstants.COMPLETEDLIST + "?Pageindex=" + Pageindex + "&PageSize=10";
        } else {
            url = VISSConstants.COMPLETEDLIST3 + "?Pageindex=" + Pageindex + "&PageSize=10";
        }
        if (!searchSort.equals("")) {
            try {
                url += ("&SearchParam.Text=" + URLEncoder.encode(searchSort, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        getRequest.execute(url, sp.getString("DeviceId", ""), VISSConstants.VERSION, sp.getString("userName", "") + ":" + sp.getString("Token", ""));
    }


    /**
     * Adapter that reads all directly and has no copy of its own. The item id is simply the
     * position.
     */
    class SearchNotificationAdapter extends BaseAdapter {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // The ViewHolder constructor stores itself as the row's tag, so the result of new is
            // kept through the tag. getTag then works for fresh and recycled rows alike.
            if (convertView == null) {
                convertView = View.inflate(SearchNotificationActivity.this, R.layout.inquiry_sheet_item, null);
                new ViewHolder(convertView);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();

            InquirySheetDetailsBean bean = all.get(position);


            holder.tv_address.setText(bean.getDetailAddress());
            holder.tv_proposer.setText(bean.getProposer());

            // Keeps characters 0 to 9 of TimePoint as the shown date. TimePoint must therefore be
            // non-null and at least 10 characters long, or substring throws.
            String str = bean.getTimePoint();
            String date = str.substring(0, 10);

            holder.tv_date.setText(date);
            double assessTotalPrice = bean.getAssessTotalPrice();
            double assessSinglePrice = bean.getAssessSinglePrice();


            // States 7, 8, 9, 11 and 12 show prices. States 1 to 6 and 10 show "--" in both price
            // fields. Any other value leaves both fields as the reused row last set them.
            switch (bean.getStateType()) {
                case 1:
                    // 待分配
                    holder.tv_money.setText("--");
                    holder.tv_moneyd.setText("--");
                    break;
                case 2:
                    // 评估中
                    holder.tv_money.setText("--");
                    holder.tv_moneyd.setText("--");
                    break;
                case 3:
                    // 评估撤销中
                    holder.tv_money.setText("--");
                    holder.tv_moneyd.setText("--");
                    break;
                case 4:
                    // 审核中
                    holder.tv_money.setText("--");
                    holder.tv_moneyd.setText("--");
                    break;

                case 5:
                    holder.tv_money.setText("--");
                    holder.tv_moneyd.setText("--");
                    break;
                case 6:
                    // 补充资料
                    holder.tv_money.setText("--");
                    holder.tv_moneyd.setText("--");
                    break;

                case 7:
                    // 盖章分配中
                    if (assessTotalPrice == 0) {
                        holder.tv_money.setText("0");
                    } else {
                        holder.tv_money.setText(VissUtils.floatValue("" + bean.getAssessTotalPrice()));
                    }
                    if (assessSinglePrice == 0) {
                        holder.tv_moneyd.setText("0");
                    } else {
                        holder.tv_moneyd.setText("" + ((int) bean.getAssessSinglePrice()));
                    }
                    break;
                case 8:
                    // 盖章中
                    if (assessTotalPrice == 0) {
                        holder.tv_money.setText("0");
                    } else {
                        holder.tv_money.setText(VissUtils.floatValue("" + bean.getAssessTotalPrice()));
                    }
                    if (assessSinglePrice == 0) {
                        holder.tv_moneyd.setText("0");
                    } else {
                        holder.tv_moneyd.setText("" + ((int) bean.getAssessSinglePrice()));
                    }
                    break;
                case 9:
                    // 盖章撤销中
                    if (assessTotalPrice == 0) {
                        holder.tv_money.setText("0");
                    } else {
                        holder.tv_money.setText(VissUtils.floatValue("" + bean.getAssessTotalPrice()));
                    }
                    if (assessSinglePrice == 0) {
                        holder.tv_moneyd.setText("0");
                    } else {
                        holder.tv_moneyd.setText("" + ((int) bean.getAssessSinglePrice()));
                    }
                    break;
                case 10:
                    // 已撤销
                    holder.tv_money.setText("--");
                    holder.tv_moneyd.setText("--");
                    break;
                case 11:
                    // 已盖章
                    if (assessTotalPrice == 0) {
                        holder.tv_money.setText("0");
                    } else {
                        holder.tv_money.setText(VissUtils.floatValue("" + bean.getAssessTotalPrice()));
                    }
                    if (assessSinglePrice == 0) {
                        holder.tv_moneyd.setText("0");
                    } else {
                        holder.tv_moneyd.setText("" + ((int) bean.getAssessSinglePrice()));
                    }
                    break;
                case 12:
                    // 已完成
                    if (assessTotalPrice == 0) {
                        holder.tv_money.setText("0");
                    } else {
                        holder.tv_money.setText(VissUtils.floatValue("" + bean.getAssessTotalPrice()));
                    }
                    if (assessSinglePrice == 0) {
                        holder.tv_moneyd.setText("0");
                    } else {
                        holder.tv_moneyd.setText("" + ((int) bean.getAssessSinglePrice()));
                    }
                    break;
            }

            // Area is shown after " - " with a ㎡ suffix, for example " - 89.5㎡" for 89.5.
            holder.tv_floor.setText(" - " + bean.getFloorAcreage() + "㎡");
            holder.tv_number.setText(bean.getNumber());


            // Sets the colour bar and the status label from the state. Only states 1 to 4 and 6 to
            // 12 are matched here, and each case uses the same colour for the bar and the text.
            switch (bean.getStateType()) {
                case 1:
                    // 待分配
                    holder.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.daifenpei));
                    holder.tv_state.setText("分配中");
                    holder.tv_state.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.daifenpei));
                    break;
                case 2:
                    // 评估中
                    holder.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.pingguzhong));
                    holder.tv_state.setText("评估中");
                    holder.tv_state.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.pingguzhong));
                    break;
                case 3:
                    // 评估撤销中
                    holder.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.chexiaozhong));
                    holder.tv_state.setText("评估撤销中");
                    holder.tv_state.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.chexiaozhong));
                    break;
                case 4:
                    // 审核中
                    holder.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.shenhezhong));
                    holder.tv_state.setText("审核中");
                    holder.tv_state.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.shenhezhong));
                    break;
                case 6:
                    // 补充资料
                    holder.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.buchongziliao));
                    holder.tv_state.setText("补充资料");
                    holder.tv_state.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.buchongziliao));
                    break;
                case 7:
                    // 盖章分配中
                    holder.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.gaizhangfenpei));
                    holder.tv_state.setText("盖章分配中");
                    holder.tv_state.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.gaizhangfenpei));
                    break;
                case 8:
                    // 盖章中
                    holder.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.gaizhangzhong));
                    holder.tv_state.setText("盖章中");
                    holder.tv_state.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.gaizhangzhong));
                    break;
                case 9:
                    // 盖章撤销中
                    holder.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.chexiaozhong));
                    holder.tv_state.setText("盖章撤销中");
                    holder.tv_state.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.chexiaozhong));
                    break;
                case 10:
                    // 已撤销
                    holder.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.chexiaozhong));
                    holder.tv_state.setText("已撤销");
                    holder.tv_state.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.chexiaozhong));
                    break;
                case 11:
                    // 已盖章
                    holder.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.gaizhangwancheng));
                    holder.tv_state.setText("已盖章");
                    holder.tv_state.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.gaizhangwancheng));
                    break;
                case 12:
                    // 已完成
                    holder.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.yiwancheng));
                    holder.tv_state.setText("已完成");
                    holder.tv_state.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.yiwancheng));
                    break;
            }


            return convertView;
        }


        /**
         * Caches every view lookup of one inquiry_sheet_item row. getView writes only the text
         * fields and the colour bar.
         */
        class ViewHolder {
            TextView tv_address, tv_proposer, tv_date,
                    tv_money, tv_moneyd, tv_floor, tv_state,
                    tv_number;
            View view, view1, view2, view3, view4, view5, view6,
                    view7, view8, view9, view10;
            RelativeLayout details, print, reminder, log,
                    reinquiry, client, upload, seal, seal_cancel, cancel, more;
            LinearLayout linear;

            /**
             * Must run once per newly inflated row. It ends by tagging the row with itself.
             */
            public ViewHolder(View convertView) {
                // The R.id.color view is the bar that getView colours by state.
                view = convertView.findViewById(R.id.color);
                view1 = convertView.findViewById(R.id.view1);
                view2 = convertView.findViewById(R.id.view2);
                view3 = convertView.findViewById(R.id.view3);
                view4 = convertView.findViewById(R.id.view4);
                view5 = convertView.findViewById(R.id.view5);
                view6 = convertView.findViewById(R.id.view6);
                view7 = convertView.findViewById(R.id.view7);
                view8 = convertView.findViewById(R.id.view8);
                view9 = convertView.findViewById(R.id.view9);
                view10 = convertView.findViewById(R.id.view10);
                tv_address = (TextView) convertView.findViewById(R.id.tv_address);
                // The applicant name is bound through the R.id.tv_name id.
                tv_proposer = (TextView) convertView.findViewById(R.id.tv_name);
                tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                tv_money = (TextView) convertView.findViewById(R.id.tv_money);
                tv_moneyd = (TextView) convertView.findViewById(R.id.tv_moneyd);
                tv_floor = (TextView) convertView.findViewById(R.id.tv_floor);
                tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                // The sheet number is bound through the R.id.number id.
                tv_number = (TextView) convertView.findViewById(R.id.number);
                details = (RelativeLayout) convertView
                        .findViewById(R.id.details);
                print = (RelativeLayout) convertView.findViewById(R.id.print);
                reminder = (RelativeLayout) convertView
                        .findViewById(R.id.reminder);
                log = (RelativeLayout) convertView.findViewById(R.id.log);
                reinquiry = (RelativeLayout) convertView
                        .findViewById(R.id.reinquiry);
                client = (RelativeLayout) convertView.findViewById(R.id.client);
                upload = (RelativeLayout) convertView.findViewById(R.id.upload);
                seal = (RelativeLayout) convertView.findViewById(R.id.seal);
                seal_cancel = (RelativeLayout) convertView
                        .findViewById(R.id.seal_cancel);
                cancel = (RelativeLayout) convertView.findViewById(R.id.cancel);
                more = (RelativeLayout) convertView.findViewById(R.id.more);
                linear = (LinearLayout) convertView.findViewById(R.id.add);
                // Set last, so the holder is fully populated before getView reads it through
                // getTag.
                convertView.setTag(this);
            }

        }


    }
}
