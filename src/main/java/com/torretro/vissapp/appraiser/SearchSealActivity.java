/*
 * Shows a searchable, paged list of inquiry records, loaded by GET requests, and lets the user ask
 * for a seal on a tapped record. Typing into the search box resets paging and loads page 1
 * filtered by the trimmed text. Pull-down reloads page 1 and pull-up loads the next page. Both
 * loaders append parsed items to the shared list `all`, which the inner adapter renders.
 * Confirming the dialog on a row stores that row's number, and `menuHttp` posts it and reloads
 * page 1 on success.
 */
package com.torretro.vissapp.appraiser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.galrotro.android.vissapi.VissHttpPostRequest;
import com.galrotro.viss.androidapp.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.vissapp.activity.HomeActivity;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.javabean.EasyInquiryBean;
import com.torretro.vissapp.javabean.InquirySheetDetailsBean;
import com.torretro.vissapp.util.VissUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen state lives in these fields and is read by the listeners, the network callbacks and the
 * adapter, all on the objects built in init.
 */
public class SearchSealActivity extends BaseActivity {

    /**
     * Backing list for the adapter. Page-1 responses replace its contents, later pages append to
     * it, and clearing the search box empties it.
     */
    private final List<InquirySheetDetailsBean> all = new ArrayList<>();
    private PullToRefreshListView mListView;
    private EditText et_search;
    private Button cancel;
    private ListView lv;
    /**
     * Page cursor for pull-up loading. It is reset to 1 on a new search or a pull-down, and
     * stepped back after a failed pull-up so the same page is requested again.
     */
    private int index = 1;
    /**
     * Trimmed search text, or "" when the box is blank. Only a non-empty value adds the
     * SearchParam.Text query parameter.
     */
    private String searchSort = "";
    private SearchNotificationAdapter adapter;
    /**
     * Preferences file "set", read for DeviceId, userName and Token on every request. Missing keys
     * fall back to "", so the authorization value becomes just ":".
     */
    private SharedPreferences sp;
    /**
     * Number of the row last confirmed in the seal dialog. It is written just before menuHttp runs
     * and read there to build the POST body.
     */
    private String number;

    /**
     * Builds the list UI and then wires every listener, so the adapter must exist before
     * `listener()` runs.
     */
    @Override
    public void init() {
        setContentView(R.layout.activity_search_inquiry);
        sp = getSharedPreferences("set", Activity.MODE_PRIVATE);
        adapter = new SearchNotificationAdapter();
        mListView = (PullToRefreshListView) findViewById(R.id.si_listview);
        cancel = (Button) findViewById(R.id.si_cancel);
        et_search = (EditText) findViewById(R.id.si_et_search);

        // Mode BOTH turns on both pull directions. The first proxy (start only) labels the
        // pull-down header, and the second (end only) labels the pull-up footer.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
        mListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
        mListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
        mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");

        // The adapter goes on the inner ListView that the pull-to-refresh wrapper hosts, not on
        // the wrapper itself.
        lv = mListView.getRefreshableView();
        lv.setAdapter(adapter);
        listener();
    }

    /**
     * Attaches the search-box watcher, the row tap handler, the pull handlers and the cancel
     * button that closes the screen.
     */
    public void listener() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or whitespace-only text clears the list and the filter without a request,
                // so a later pull sends no filter.
                if (et_search.getText().toString().trim().length() == 0) {
                    searchSort = "";
                    all.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    // Every non-blank edit sends a fresh page-1 request, and its response replaces
                    // the list. The index is reset so the next pull-up asks for page 2.
                    index = 1;
                    searchSort = et_search.getText().toString().trim();
                    getCompleteData(1);
                }

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The clicked position is shifted down by one before indexing `all`, so position 1
                // maps to item 0. The shifted value is captured for the dialog callback.
                final int in = position - 1;
                AlertDialog.Builder builder = new AlertDialog.Builder(SearchSealActivity.this);
                builder.setMessage("确定申请盖章？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Records the row's number before the POST, because menuHttp reads it from
                        // the field rather than from a parameter.
                        number = all.get(in).getNumber();
                        menuHttp(VISSConstants.SEALREQUEST);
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

        // Pull-down always reloads page 1. Pull-up first advances the cursor, for example from
        // index 2 to 3, and then requests page 3.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getCompleteData2(1);
                // The cursor goes back to 1 after page 1 is requested, so the following pull-up
                // asks for page 2.
                index = 1;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                index++;
                getCompleteData2(index);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Loader used by the pull gestures. Unlike getCompleteData, it undoes the cursor advance on
     * failure and always stops the refresh spinner.
     */
    public void getCompleteData2(final int Pageindex) {
        // Without a network connection no request is sent, the list stays as it is, the pull
        // spinner stops and a later page is stepped back so it is not skipped.
        if (!VissUtils.isNetworkConnected(this)) {
            Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            // Example: a pull-up from index 3 asks for page 4 while offline, so index returns to 3
            // and the next pull-up retries page 4. Page 1 needs no correction.
            if (Pageindex > 1) {
                index = Pageindex - 1;
            }
            mListView.onRefreshComplete();
            return;
        }
        VissHttpGetRequest<String> stringVissHttpGetRequest = new VissHttpGetRequest<String>(
                new HttpListener() {
                    @Override
                    public void onHttpListener(String result) {
                        // The response must be JSON with an integer State. State 0 means success,
                        // and on success Data holds the page of items.
                        JSONObject jo = JSONObject.parseObject(result);
                        int State = jo.getIntValue("State");
                        if (State == 0) {
                            EasyInquiryBean easyInquiryBean = JSONObject.parseObject(jo.getJSONObject("Data").toJSONString(), EasyInquiryBean.class);
                            // A page-1 result replaces the list. Any other page is appended, so
                            // page 1 with 10 items followed by page 2 with 10 items leaves 20
                            // rows.
                            if (Pageindex == 1) {
                                all.clear();
                            }
                            all.addAll(easyInquiryBean.getItems());
                            adapter.notifyDataSetChanged();
                        } else {
                            String Message = jo.getString("Message");
                            toast(Message);
                            // A server-side failure on a later page also steps the cursor back,
                            // just as the offline case does.
                            if (Pageindex > 1) {
                                index = Pageindex - 1;
                            }
                        }
                        mListView.onRefreshComplete();
                    }
                });
        // Pages are fixed at 10 items. Example: page 2 with search text "A 1" gives
        // "?Pageindex=2&PageSize=10&SearchParam.Text=A+1", since URLEncoder turns a space into
        // "+".
        String httpUrl = VISSConstants.COMPLETEDLIST3 + "?Pageindex=" + Pageindex + "&PageSize=10";
        if (!searchSort.equals("")) {
            try {
                // UTF-8 is a standard charset, so the catch is not reached in practice. If it
                // were, the URL would go out without the filter.
                String s = URLEncoder.encode(searchSort, "UTF-8");
                httpUrl += "&SearchParam.Text=" + s;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // The four arguments are the URL, the device id, the app version and the "userName:Token"
        // credential, in that order.
        stringVissHttpGetRequest.execute(
                httpUrl,
                sp.getString("DeviceId", ""),
                VISSConstants.VERSION,
                sp.getString("userName", "") + ":" + sp.getString("Token", ""));
    }

    /**
     * Loader used by a search edit and by a successful seal request. It does not step the cursor
     * back on failure, and when offline it returns without stopping a refresh.
     */
    public void getCompleteData(final int Pageindex) {
        if (!VissUtils.isNetworkConnected(this)) {
            Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        // This constructor also takes the activity and HomeActivity.class, which getCompleteData2
        // does not pass. Response handling is otherwise the same as the pull loader's.
        VissHttpGetRequest<String> stringVissHttpGetRequest = new VissHttpGetRequest<String>(
                this, HomeActivity.class,
                new HttpListener() {
                    @Override
                    public void onHttpListener(String result) {
                        JSONObject jo = JSONObject.parseObject(result);
                        int State = jo.getIntValue("State");
                        if (State == 0) {
                            EasyInquiryBean easyInquiryBean = JSONObject.parseObject(jo.getJSONObject("Data").toJSONString(), EasyInquiryBean.class);
                            if (Pageindex == 1) {
                                all.clear();
                            }
                            all.addAll(easyInquiryBean.getItems());
                            adapter.notifyDataSetChanged();
                        } else {
                            String Message = jo.getString("Message");
                            toast(Message);
                        }
                        mListView.onRefreshComplete();
                    }
                });
        String httpUrl = VISSConstants.COMPLETEDLIST3 + "?Pageindex=" + Pageindex + "&PageSize=10";
        if (!searchSort.equals("")) {
            try {
                String s = URLEncoder.encode(searchSort, "UTF-8");
                httpUrl += "&SearchParam.Text=" + s;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        stringVissHttpGetRequest.execute(
                httpUrl,
                sp.getString("DeviceId", ""),
                VISSConstants.VERSION,
                sp.getString("userName", "") + ":" + sp.getString("Token", ""));
    }

    /**
     * Posts a seal request for `number` to the given URL. Callers must set `number` first, as the
     * dialog does.
     */
    public void menuHttp(String url) {
        if (!VissUtils.isNetworkConnected(this)) {
            Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        // The body carries only "Number". The device id, version and "userName:Token" go as
        // headers rather than as execute arguments.
        JSONObject jo = new JSONObject();
        Map<String, String> headParams = new HashMap<>();
        headParams.put("DeviceId", sp.getString("DeviceId", ""));
        headParams.put("version", VISSConstants.VERSION);
        headParams.put("Authorization", sp.getString("userName", "") + ":" + sp.getString("Token", ""));
        jo.put("Number", number);
        VissHttpPostRequest<String> stringVissHttpPostRequest = new VissHttpPostRequest<>(
                this, jo, headParams, HomeActivity.class,
                new HttpListener() {
                    @Override
                    public void onHttpListener(String result) {
                        Log.i("===", "menuhttp---" + result);
                        JSONObject jo = JSONObject.parseObject(result);
                        int State = jo.getIntValue("State");
                        // On success the list reloads from page 1 so the applied row shows its
                        // new state; any other State shows the server's message.
                        if (State == 0) {
                            toast("成功");
                            // The reload goes through getCompleteData, so a non-empty search
                            // filter still applies. The index is then reset so pull-up continues
                            // from page 2.
                            getCompleteData(1);
                            index = 1;
                        } else {
                            toast(jo.getString("Message"));
                        }
                    }
                }
        );
        stringVissHttpPostRequest.execute(url);
    }

    /**
     * Renders `all` directly, so the adapter's count always matches the list. Callers must call
     * notifyDataSetChanged after each change to the list.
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
            // A fresh row is inflated only when there is no recycled view. The ViewHolder
            // constructor stores itself as the view's tag, so the result of `new` need not be
            // kept.
            if (convertView == null) {
                convertView = View.inflate(SearchSealActivity.this, R.layout.inquiry_sheet_item, null);
                new ViewHolder(convertView);
            }
            ViewHolder tag = (ViewHolder) convertView.getTag();
            InquirySheetDetailsBean entrustRangeBean = all.get(position);
            tag.tv_address.setText(entrustRangeBean.getDetailAddress());
            tag.tv_proposer.setText(entrustRangeBean.getProposer());
            // TimePoint must have at least 10 characters, and only its first 10 are shown. A
            // shorter string throws StringIndexOutOfBoundsException.
            String substring = entrustRangeBean.getTimePoint().substring(0, 10);
            tag.tv_date.setText(substring);

            // States 1–6 and 10 show "--" for both prices. States 7, 8, 9, 11 and 12 show real
            // values, and any other state sets neither view, so a reused row keeps its earlier
            // text.
            final double assessTotalPrice = entrustRangeBean.getAssessTotalPrice();
            final double assessSinglePrice = entrustRangeBean.getAssessSinglePrice();
            if (entrustRangeBean.getStateType() == 1) {  //分配中
                tag.tv_money.setText("--");
                tag.tv_moneyd.setText("--");
            } else if (entrustRangeBean.getStateType() == 2) {  //评估中
                tag.tv_money.setText("--");
                tag.tv_moneyd.setText("--");
            } else if (entrustRangeBean.getStateType() == 3) {  //评估撤销中
                tag.tv_money.setText("--");
                tag.tv_moneyd.setText("--");
            } else if (entrustRangeBean.getStateType() == 4) {  //审核中
                tag.tv_money.setText("--");
                tag.tv_moneyd.setText("--");
            } else if (entrustRangeBean.getStateType() == 5) {
                tag.tv_money.setText("--");
                tag.tv_moneyd.setText("--");
            } else if (entrustRangeBean.getStateType() == 6) {  //补充资料
                tag.tv_money.setText("--");
                tag.tv_moneyd.setText("--");
            } else if (entrustRangeBean.getStateType() == 7) {  //盖章分配中
                if (assessTotalPrice == 0) {
                    tag.tv_money.setText(0 + "");
                } else {
                    // Like states 8, 9, 11 and 12, state 7 passes it through VissUtils.floatValue.
                    tag.tv_money.setText(VissUtils.floatValue(entrustRangeBean.getAssessTotalPrice() + ""));
                }
                if (assessSinglePrice == 0) {
                    tag.tv_moneyd.setText(0 + "");
                } else {
                    // The single price is truncated toward zero by the int cast, so 8765.9 shows
                    // as "8765". A price of exactly 0 is caught above and shows "0".
                    tag.tv_moneyd.setText((int) entrustRangeBean.getAssessSinglePrice() + "");
                }
            } else if (entrustRangeBean.getStateType() == 8) {  //盖章中
                if (assessTotalPrice == 0) {
                    tag.tv_money.setText(0 + "");
                } else {
                    tag.tv_money.setText(VissUtils.floatValue(entrustRangeBean.getAssessTotalPrice() + ""));
                }
                if (assessSinglePrice == 0) {
                    tag.tv_moneyd.setText(0 + "");
                } else {
                    tag.tv_moneyd.setText((int) entrustRangeBean.getAssessSinglePrice() + "");
                }
            } else if (entrustRangeBean.getStateType() == 9) {  //盖章撤销中
                if (assessTotalPrice == 0) {
                    tag.tv_money.setText(0 + "");
                } else {
                    tag.tv_money.setText(VissUtils.floatValue(entrustRangeBean.getAssessTotalPrice() + ""));
                }
                if (assessSinglePrice == 0) {
                    tag.tv_moneyd.setText(0 + "");
                } else {
                    tag.tv_moneyd.setText((int) entrustRangeBean.getAssessSinglePrice() + "");
                }
            } else if (entrustRangeBean.getStateType() == 10) { //已撤销
                tag.tv_money.setText("--");
                tag.tv_moneyd.setText("--");
            } else if (entrustRangeBean.getStateType() == 11) {  //已盖章
                if (assessTotalPrice == 0) {
                    tag.tv_money.setText(0 + "");
                } else {
                    tag.tv_money.setText(VissUtils.floatValue(entrustRangeBean.getAssessTotalPrice() + ""));
                }
                if (assessSinglePrice == 0) {
                    tag.tv_moneyd.setText(0 + "");
                } else {
                    tag.tv_moneyd.setText((int) entrustRangeBean.getAssessSinglePrice() + "");
                }
            } else if (entrustRangeBean.getStateType() == 12) {
                if (assessTotalPrice == 0) {
                    tag.tv_money.setText(0 + "");
                } else {
                    tag.tv_money.setText(VissUtils.floatValue(entrustRangeBean.getAssessTotalPrice() + ""));
                }
                if (assessSinglePrice == 0) {
                    tag.tv_moneyd.setText(0 + "");
                } else {
                    tag.tv_moneyd.setText((int) entrustRangeBean.getAssessSinglePrice() + "");
                }
            }
            // Example: a floor acreage of 89.5 is shown as " - 89.5㎡".
            tag.tv_floor.setText(" - " + entrustRangeBean.getFloorAcreage() + "㎡");
            tag.tv_number.setText(entrustRangeBean.getNumber());

            // The status strip colour and the label text use the same colour resource for each
            // state; states 3, 5, 9 and 10 share one colour.
            if (entrustRangeBean.getStateType() == 1) {  //分配中
                tag.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.daifenpei));
                tag.tv_state.setText("分配中");
                tag.tv_state.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.daifenpei));
            } else if (entrustRangeBean.getStateType() == 2) {  //评估中
                tag.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.pingguzhong));
                tag.tv_state.setText("评估中");
                tag.tv_state.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.pingguzhong));
            } else if (entrustRangeBean.getStateType() == 3) {  //评估撤销中
                tag.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.chexiaozhong));
                tag.tv_state.setText("评估撤销中");
                tag.tv_state.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.chexiaozhong));
            } else if (entrustRangeBean.getStateType() == 4) {  //审核中
                tag.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.shenhezhong));
                tag.tv_state.setText("审核中");
                tag.tv_state.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.shenhezhong));
            } else if (entrustRangeBean.getStateType() == 5) {  //审核撤销中
                tag.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.chexiaozhong));
                tag.tv_state.setText("审核撤销中");
                tag.tv_state.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.chexiaozhong));
            } else if (entrustRangeBean.getStateType() == 6) {  //补充资料
                tag.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.buchongziliao));
                tag.tv_state.setText("补充资料");
                tag.tv_state.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.buchongziliao));
            } else if (entrustRangeBean.getStateType() == 7) {  //盖章分配中
                tag.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.gaizhangfenpei));
                tag.tv_state.setText("盖章分配中");
                tag.tv_state.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.gaizhangfenpei));
            } else if (entrustRangeBean.getStateType() == 8) {  //盖章中
                tag.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.gaizhangzhong));
                tag.tv_state.setText("盖章中");
                tag.tv_state.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.gaizhangzhong));
            } else if (entrustRangeBean.getStateType() == 9) {  //盖章撤销中
                tag.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.chexiaozhong));
                tag.tv_state.setText("盖章撤销中");
                tag.tv_state.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.chexiaozhong));
            } else if (entrustRangeBean.getStateType() == 10) {  //已撤销
                tag.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.chexiaozhong));
                tag.tv_state.setText("已撤销");
                tag.tv_state.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.chexiaozhong));
            } else if (entrustRangeBean.getStateType() == 11) {  //已盖章
                tag.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.gaizhangwancheng));
                tag.tv_state.setText("已盖章");
                tag.tv_state.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.gaizhangwancheng));
            } else if (entrustRangeBean.getStateType() == 12) {  //已完成
                tag.view.setBackgroundColor(getResources().getColor(com.galrotro.android.vissapi.R.color.yiwancheng));
                tag.tv_state.setText("已完成");
                tag.tv_state.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.yiwancheng));
            }
            return convertView;
        }

        /**
         * Looks up each child view once per inflated row. Only view, the eight TextViews and the
         * number are read back in getView.
         */
        class ViewHolder {
            View view, view1, view2, view3, view4, view5, view6, view7, view8, view9, view10;
            TextView tv_address, tv_proposer, tv_date, tv_money, tv_moneyd, tv_floor, tv_state, tv_number;
            RelativeLayout details, print, reminder, log, reinquiry, client, upload, seal, seal_cancel, cancel, more;
            LinearLayout linear;

            public ViewHolder(View view) {
                this.view = view.findViewById(R.id.color);
                this.view1 = view.findViewById(R.id.view1);
                this.view2 = view.findViewById(R.id.view2);
                this.view3 = view.findViewById(R.id.view3);
                this.view4 = view.findViewById(R.id.view4);
                this.view5 = view.findViewById(R.id.view5);
                this.view6 = view.findViewById(R.id.view6);
                this.view7 = view.findViewById(R.id.view7);
                this.view8 = view.findViewById(R.id.view8);
                this.view9 = view.findViewById(R.id.view9);
                this.view10 = view.findViewById(R.id.view10);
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
                this.linear = (LinearLayout) view.findViewById(R.id.add);
                // Storing the holder as the row's tag is what lets getView fetch it from a
                // recycled convertView without calling findViewById again.
                view.setTag(this);
            }
        }
    }
}
