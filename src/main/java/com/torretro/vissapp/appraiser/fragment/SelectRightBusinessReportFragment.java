/*
 * Shows a pull-to-refresh list of entries fetched from the PENDINGLIST2 endpoint and lets the user
 * pick one to continue with. onCreateView sets up the list and listeners, then getWaitData makes a
 * one-off load without page parameters. After that, pulling down reloads page 1 and pulling up
 * asks for the next page through getWaitData2, which shares the index counter and the all and
 * checked lists with the adapter. Tapping an entry stores its id in
 * SelectRightBusinessActivity.record and opens SelectFileTypeActivity, and a matching result is
 * passed to the host through its Back callback.
 */
package com.torretro.vissapp.appraiser.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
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
import com.torretro.vissapp.appraiser.SelectFileTypeActivity;
import com.torretro.vissapp.appraiser.SelectRightBusinessActivity;
import com.torretro.vissapp.enums.ReturnPriceStateEnum;
import com.torretro.vissapp.javabean.ReturnPriceBean;
import com.torretro.vissapp.javabean.ReturnPriceBeanItems;
import com.torretro.vissapp.util.VissUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectRightBusinessReportFragment extends Fragment {
    private PullToRefreshListView mListView;
    private ListAdapter adapter;
    /**
     * Entries shown by the adapter, in arrival order; a page 1 refresh replaces them and later
     * pages are appended.
     */
    private final List<ReturnPriceBeanItems> all = new ArrayList<>();
    /**
     * One false flag per entry in all, rebuilt after every successful paged load so both lists
     * keep the same length.
     */
    private final List<Boolean> checked = new ArrayList<>();
    private ListView lv;
    /**
     * This is the page number last requested, and not failed, from the paged list endpoint, starting at 1.
     */
    private int index = 1;
    /**
     * Preferences file "set", read for DeviceId, userName and Token on each request and written
     * with the highest entry id.
     */
    private SharedPreferences sp;
    private AppraiserResidentialFragment.Back back;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement AppraiserResidentialFragment.Back, since this cast is
        // unchecked and any other host fails here with ClassCastException.
        back = (AppraiserResidentialFragment.Back) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview, null);
        mListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        // init must run first because getWaitData and the listeners read the sp and adapter it
        // creates.
        init();
        listener();
        getWaitData();
        return view;
    }

    public void init() {
        sp = getActivity().getSharedPreferences("set", Context.MODE_PRIVATE);
        adapter = new ListAdapter();
        // BOTH enables pulling down at the top and up at the bottom, which drive the two refresh
        // callbacks set in listener.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
        mListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
        mListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
        mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");
        lv = mListView.getRefreshableView();
        lv.setAdapter(adapter);
    }

    public void listener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is one ahead of the index into all, so position 1 opens
                // all.get(0).
                SelectRightBusinessActivity.record = "" + all.get(position - 1).getId();
                Intent intent = new Intent(getActivity(), SelectFileTypeActivity.class);
                intent.putExtra("record", SelectRightBusinessActivity.record);
                intent.putExtra("address", all.get(position - 1).getDetailAddress());
                // Arguments given to this fragment are forwarded as they are; Id is passed on as
                // numberId, and only in that case is the tapped entry's id also sent as
                // ModuleElementKey.
                if (getArguments() != null) {
                    Bundle bundle = getArguments();
                    if (bundle.getString("path") != null) {
                        intent.putExtra("path", bundle.getString("path"));
                    }
                    if (bundle.getStringArrayList("paths") != null) {
                        intent.putExtra("paths", bundle.getStringArrayList("paths"));
                    }
                    if (bundle.getString("Id") != null) {
                        intent.putExtra("numberId", bundle.getString("Id"));
                        intent.putExtra("ModuleElementKey", "" + all.get(position - 1).getId());
                    }
                }
                // Request code 100 is the one onActivityResult checks for.
                startActivityForResult(intent, 100);
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // index is reset only after the page 1 request is issued; a page 1 failure never
                // changes index because of the Pageindex > 1 guard.
                getWaitData2(1);
                index = 1;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number moves forward before the request is made; a failed load moves
                // it back.
                index++;
                getWaitData2(index);
            }
        });
    }

    /**
     * Loads one page of entries for pull-to-refresh and ends the refresh indicator on each of its
     * three outcomes: no network, a server error, or a page that arrives.
     */
    public void getWaitData2(int Pageindex) {
        if (!VissUtils.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            // The counter is rolled back only if this call is for a later page and no newer
            // pull-up has moved index since; for example, index 3 with Pageindex 3 goes back to 2,
            // so the next pull-up asks for page 3 again.
            if (Pageindex > 1 && Pageindex == index) {
                index--;
            }
            mListView.onRefreshComplete();
            return;
        }
        // The query asks for page Pageindex with PageSize 10, and the credential argument is
        // userName and Token joined by a colon, each empty when not stored.
        new VissHttpGetRequest<>(new HttpListener() {
            @Override
            public void onHttpListener(String string) {
                JSONObject jsonObject = JSONObject.parseObject(string);
                // State 0 marks success; any other value shows the server's Message to the user.
                if (jsonObject.getIntValue("State") == 0) {
                    ReturnPriceBean returnPriceBean = JSONObject.parseObject(jsonObject.getJSONObject("Data").toJSONString(), ReturnPriceBean.class);
                    // A page 1 response replaces the list, while later pages are appended after
                    // what is already shown.
                    if (Pageindex == 1) {
                        all.clear();
                    }
                    all.addAll(returnPriceBean.getItems());
                    checked.clear();
                    // The largest id across all loaded entries, not only this page, is saved as
                    // reportWait; with ids 7, 12 and 9 it stores 12, and with no entries it stores
                    // 0.
                    long id = 0;
                    for (int i = 0; i < all.size(); i++) {
                        checked.add(i, false);
                        if (id < all.get(i).getId()) {
                            id = all.get(i).getId();
                        }
                    }
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putLong("reportWait", id);
                    // commit writes synchronously, so the value is stored before the list is
                    // redrawn.
                    editor.commit();
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    if (Pageindex > 1 && Pageindex == index) {
                        index--;
                    }
                }
                mListView.onRefreshComplete();
            }
        }).execute(VISSConstants.PENDINGLIST2 + "?Pageindex=" + Pageindex + "&PageSize=10", sp.getString("DeviceId", ""),
                VISSConstants.VERSION, sp.getString("userName", "") + ":" + sp.getString("Token", ""));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 200 for request 100 with a select extra of 200 reaches the host; a missing
        // select extra reads as 0 and is ignored.
        switch (resultCode) {
            case 200:
                switch (requestCode) {
                    case 100:
                        if (data != null) {
                            if (data.getIntExtra("select", 0) == 200) {
                                back.onBack(data.getIntExtra("select", 0));
                            }
                        }
                        break;
                }
        }
    }

    /**
     * Initial load run when the view is created. It sends no page parameters and appends the
     * response to all without clearing it. It neither saves reportWait nor ends a refresh, and it
     * drops a non-zero State without a message.
     */
    public void getWaitData() {
        if (!VissUtils.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        new VissHttpGetRequest<>(getActivity(), HomeActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String string) {
                Log.i("===", "all sheet---" + string);
                JSONObject jsonObject = JSONObject.parseObject(string);
                if (jsonObject.getIntValue("State") == 0) {
                    ReturnPriceBean returnPriceBean = JSONObject.parseObject(jsonObject.getJSONObject("Data").toJSONString(), ReturnPriceBean.class);
                    all.addAll(returnPriceBean.getItems());
                    adapter.notifyDataSetChanged();
                    // Appends one false flag per entry in all; checked is not cleared first here.
                    for (int i = 0; i < all.size(); i++) {
                        checked.add(i, false);
                    }
                }
            }
        }).execute(VISSConstants.PENDINGLIST2, sp.getString("DeviceId", ""),
                VISSConstants.VERSION, sp.getString("userName", "") + ":" + sp.getString("Token", ""));
    }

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
            // The row id is the position, not the entry's own id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A new row's ViewHolder constructor stores itself as the row's tag, so the getTag
            // below works for new and recycled rows alike.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.inquiry_sheet_item, null);
                viewHolder = new ViewHolder(convertView);
            }
            viewHolder = (ViewHolder) convertView.getTag();
            ReturnPriceBeanItems vis = all.get(position);
            viewHolder.tv_address.setText(vis.getDetailAddress());
            viewHolder.tv_proposer.setText(vis.getProposer());
            // Shows the first ten characters of TimePoint, which must be at least ten long or
            // substring throws.
            String date = vis.getTimePoint().substring(0, 10);
            viewHolder.tv_date.setText(date);
            float total = vis.getAssessTotalPrice();
            float single = vis.getAssessSinglePrice();
            ReturnPriceStateEnum rpse = ReturnPriceStateEnum.valueByCode(vis.getStateType());
            switch (rpse) {
                case BCZL:
                case YWC:
                case GZDFP:
                case GZZ:
                case YCX:
                case YGZ:
                    // For these states the total goes through VissUtils.floatValue and the unit
                    // price is cut to an int, so 8765.9 shows as 8765; zero prices show as 0.
                    viewHolder.tv_money.setText(total == 0 ? "0" : VissUtils.floatValue("" + vis.getAssessTotalPrice()));
                    viewHolder.tv_moneyd.setText(single == 0 ? "0" : (int) vis.getAssessSinglePrice() + "");
                    break;
                case ALL:
                case GZCXZ:
                case YGQ:
                case WFPG:
                case SHCXZ:
                case SHZ:
                case PGCXZ:
                case PGZ:
                case DFP:
                    // States in this group show dashes instead of prices.
                    viewHolder.tv_money.setText("--");
                    viewHolder.tv_moneyd.setText("--");
                    break;
            }

            // Appends the floor area after a dash, so 95.5 shows as " - 95.5㎡".
            viewHolder.tv_floor.setText(" - " + vis.getFloorAcreage() + "㎡");
            viewHolder.tv_number.setText(vis.getNumber());
            ReturnPriceStateEnum state = ReturnPriceStateEnum.valueByCode(vis.getStateType());
            // only states at these enum positions get the colour marker; others get the grey one
            switch (state.ordinal()) {
                case 1:
                case 2:
                case 3:
                case 4:
                    viewHolder.view.setBackgroundColor(getResources().getColor(state.getColor()));
                    viewHolder.tv_state.setText(state.getStateName());
                    viewHolder.tv_state.setTextColor(getResources().getColor(state.getColor()));
                    break;
                case 10:
                    viewHolder.view.setBackgroundColor(getResources().getColor(state.getColor()));
                    viewHolder.tv_state.setText(state.getStateName());
                    viewHolder.tv_state.setTextColor(getResources().getColor(state.getColor()));
                    break;
                default:
                    viewHolder.view.setBackgroundColor(getResources().getColor(R.color.grey4));
                    viewHolder.tv_state.setText("");
                    break;
            }
            return convertView;
        }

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


            public ViewHolder(View view) {
                // this.view is the colour marker inside the row; the view parameter is the row
                // itself, which receives the tag.
                this.view = view.findViewById(R.id.color);
                tv_address = (TextView) view.findViewById(R.id.tv_address);
                tv_proposer = (TextView) view.findViewById(R.id.tv_name);
                tv_date = (TextView) view.findViewById(R.id.tv_date);
                tv_money = (TextView) view.findViewById(R.id.tv_money);
                tv_moneyd = (TextView) view.findViewById(R.id.tv_moneyd);
                tv_floor = (TextView) view.findViewById(R.id.tv_floor);
                tv_state = (TextView) view.findViewById(R.id.tv_state);
                tv_number = (TextView) view.findViewById(R.id.number);
                view.setTag(this);
            }
        }
    }
}
