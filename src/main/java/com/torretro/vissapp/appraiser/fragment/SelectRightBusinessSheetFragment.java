/*
 * Shows a paged, pull-to-refresh list of records from a remote list endpoint and lets the user
 * pick one to continue to a file-type screen. onCreateView wires up the list and its listeners,
 * then makes a first fetch without paging parameters. Pull-down reloads page 1 and pull-up asks
 * for the next page; both go through getWaitData2, which fills the shared list all that the inner
 * adapter draws. Tapping a row stores its id in a static field of SelectRightBusinessActivity and
 * opens SelectFileTypeActivity with request code 100. A matching result is handed to the hosting
 * activity through the Back callback captured in onAttach.
 */
package com.torretro.vissapp.appraiser.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public class SelectRightBusinessSheetFragment extends Fragment {
    private PullToRefreshListView mListView;
    private ListAdapter adapter;
    private ListView lv;
    /**
     * Rows drawn by the adapter: a page-1 load replaces its contents and later pages append to it.
     */
    private final List<ReturnPriceBeanItems> all = new ArrayList<>();
    /**
     * Holds one false flag per row after each load, rebuilt alongside all.
     */
    private final List<Boolean> checked = new ArrayList<>();
    /**
     * Number of the last page asked for by pull-up. It starts at 1, is reset by pull-down, and is
     * rolled back when a later page fails to load.
     */
    private int index = 1;
    /**
     * Hosting activity, cast in onAttach, so attaching to an activity that does not implement
     * AppraiserResidentialFragment.Back throws ClassCastException.
     */
    private AppraiserResidentialFragment.Back back;
    /**
     * The "set" preferences: DeviceId, userName and Token are read from it for every request, and
     * sheetWait is written to it after each paged load.
     */
    private SharedPreferences sp;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        back = (AppraiserResidentialFragment.Back) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview, null);
        mListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        // Order matters: init creates sp and the adapter, which listener's callbacks and
        // getWaitData both use.
        init();
        listener();
        getWaitData();
        return view;
    }

    /**
     * Sets mode BOTH so that both pull directions fire. It gives the header loading layout (proxy
     * true,false) and the footer layout (proxy false,true) their own labels, then attaches the
     * adapter.
     */
    public void init() {
        sp = getActivity().getSharedPreferences("set", Context.MODE_PRIVATE);
        adapter = new ListAdapter();
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
        mListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
        mListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
        mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");
        // The adapter goes on the inner ListView from getRefreshableView, not on the
        // pull-to-refresh wrapper.
        lv = mListView.getRefreshableView();
        lv.setAdapter(adapter);

    }

    public void listener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions are one ahead of indexes into all: position 1 reads all.get(0).
                // The id is kept in the static record field and also sent as an extra.
                SelectRightBusinessActivity.record = "" + all.get(position - 1).getId();
                Intent it = new Intent(getActivity(), SelectFileTypeActivity.class);
                it.putExtra("record", SelectRightBusinessActivity.record);
                it.putExtra("address", all.get(position - 1).getDetailAddress());
                // Arguments are optional and each key is forwarded only when present. The "Id"
                // argument travels as numberId, paired with ModuleElementKey set to the clicked
                // row's id.
                if (getArguments() != null) {
                    Bundle bundle = getArguments();
                    if (bundle.getString("path") != null) {
                        it.putExtra("path", bundle.getString("path"));
                    }
                    if (bundle.getStringArrayList("paths") != null) {
                        it.putExtra("paths", bundle.getStringArrayList("paths"));
                    }
                    if (bundle.getString("Id") != null) {
                        it.putExtra("numberId", bundle.getString("Id"));
                        it.putExtra("ModuleElementKey", "" + all.get(position - 1).getId());
                    }
                }
                // Request code 100 is the one onActivityResult looks for.
                startActivityForResult(it, 100);
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always reloads page 1, whose callback clears all, and resets the
                // pull-up counter.
                getWaitData2(1);
                index = 1;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The counter is raised before the request so it names the page being fetched.
                // From index 1, the first pull-up asks for page 2; if that fails, getWaitData2
                // drops index back to 1, so the next pull-up asks for page 2 again.
                index++;
                getWaitData2(index);
            }

        });
    }

    /**
     * Fetches one page of ten items for Pageindex. On State 0 it clears all for page 1 or appends
     * otherwise, rebuilds checked and saves the largest id to sheetWait. On any other state it
     * shows the server Message.
     */
    public void getWaitData2(int Pageindex) {
        if (!VissUtils.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            // Rolls back only for a later page that is still the current one. For example, a
            // failed page 3 with index 3 sets index to 2, while a failed page 1 never changes
            // index.
            if (Pageindex > 1 && index == Pageindex) {
                index--;
            }
            // The refresh spinner is ended on this early return too, not only in the response
            // callback.
            mListView.onRefreshComplete();
            return;
        }
        VissHttpGetRequest<String> waitList = new VissHttpGetRequest<String>(
                new HttpListener() {

                    @Override
                    public void onHttpListener(String result) {
                        JSONObject json = JSONObject.parseObject(result);
                        if (json.getIntValue("State") == 0) {
                            String data = json.getJSONObject("Data").toJSONString();
                            ReturnPriceBean pri = JSONObject.parseObject(data, ReturnPriceBean.class);
                            if (Pageindex == 1) {
                                all.clear();
                            }
                            all.addAll(pri.getItems());
                            checked.clear();
                            // The maximum is taken over the whole accumulated list, not just the
                            // new page, and starts at 0. Ids 5, 12 and 9 store 12; an empty list
                            // stores 0.
                            long maxId = 0;
                            for (int i = 0; i < all.size(); i++) {
                                checked.add(i, false);
                                if (maxId < all.get(i).getId()) {
                                    maxId = all.get(i).getId();
                                }
                            }
                            SharedPreferences.Editor et = sp.edit();
                            et.putLong("sheetWait", maxId);
                            // commit writes synchronously and returns whether the write succeeded;
                            // the result is not checked.
                            et.commit();
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getActivity(), json.getString("Message"), Toast.LENGTH_SHORT).show();
                            if (Pageindex > 1 && index == Pageindex) {
                                index--;
                            }
                        }
                        // Ends the pull animation after both success and server error.
                        mListView.onRefreshComplete();
                    }
                });
        // Page size is fixed at 10. The remaining arguments are DeviceId, the version constant and
        // a "userName:Token" string; missing preferences become empty strings.
        waitList.execute(VISSConstants.PENDINGLIST3 + "?Pageindex=" + Pageindex + "&PageSize=10",
                sp.getString("DeviceId", ""), VISSConstants.VERSION, sp.getString("userName", "") + ":" + sp.getString("Token", ""));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 for request 100 with extra select equal to 200 reaches Back, so the
        // value passed on is always 200.
        switch (resultCode) {
            case 200:
                switch (requestCode) {
                    case 100:
                        if (data != null && data.getIntExtra("select", 0) == 200) {
                            back.onBack(data.getIntExtra("select", 0));
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Draws each entry of all as a sheet row; getItemId returns the position, not the record id.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.inquiry_sheet_item, null);
                // The ViewHolder constructor stores itself as the view's tag, so getTag on the
                // next line returns the holder for both new and recycled views.
                holder = new ViewHolder(convertView);
            }
            holder = (ViewHolder) convertView.getTag();
            ReturnPriceBeanItems item = (ReturnPriceBeanItems) all.get(position);
            holder.tv_address.setText(item.getDetailAddress());
            holder.tv_proposer.setText(item.getProposer());
            // Shows the first ten characters of TimePoint; a value shorter than ten characters
            // throws StringIndexOutOfBoundsException.
            String date = item.getTimePoint().substring(0, 10);
            holder.tv_date.setText(date);
            float assessTotalPrice = item.getAssessTotalPrice(); // 评估总价
            float assessSinglePrice = item.getAssessSinglePrice(); // 评估单价
            // States in the first group show "--" for both prices. The second group shows figures:
            // the total goes through VissUtils.floatValue, and the unit price is truncated to int,
            // so 1234.7 shows "1234". Zero prints as "0" in both.
            switch (ReturnPriceStateEnum.valueByCode(item.getStateType())) {
                case DFP:
                case PGZ:
                case PGCXZ:
                case SHZ:
                case SHCXZ:
                case GZCXZ:
                case WFPG:
                case YGQ:
                case ALL:
                    holder.tv_money.setText("--");
                    holder.tv_moneyd.setText("--");
                    break;
                case GZZ:
                case BCZL:
                case GZDFP:
                case YGZ:
                case YWC:
                case YCX:
                    holder.tv_money.setText(assessTotalPrice == 0 ? "0" : VissUtils.floatValue(item.getAssessTotalPrice() + ""));
                    holder.tv_moneyd.setText(assessSinglePrice == 0 ? "0" : (int) item.getAssessSinglePrice() + "");
                    break;
            }
            holder.tv_floor.setText(" - " + item.getFloorAcreage() + "㎡");
            holder.tv_number.setText(item.getNumber());
            // only states at these enum positions show their colour and name; others get the grey marker
            ReturnPriceStateEnum returnprice = ReturnPriceStateEnum.valueByCode(item.getStateType());
            // The switch keys on declaration order in ReturnPriceStateEnum, so reordering its
            // constants changes which states get coloured. Cases 10 and 1–4 run the same branch.
            switch (returnprice.ordinal()) {
                case 10:
                    holder.view.setBackgroundColor(getResources().getColor(returnprice.getColor()));
                    holder.tv_state.setText(returnprice.getStateName());
                    holder.tv_state.setTextColor(getResources().getColor(returnprice.getColor()));
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                    holder.view.setBackgroundColor(getResources().getColor(returnprice.getColor()));
                    holder.tv_state.setText(returnprice.getStateName());
                    holder.tv_state.setTextColor(getResources().getColor(returnprice.getColor()));
                    break;
                default:
                    // Unlisted states get the grey4 marker and an empty state label.
                    holder.view.setBackgroundColor(getResources().getColor(R.color.grey4));
                    holder.tv_state.setText("");
                    break;
            }
            return convertView;
        }

        /**
         * Caches the row's child views; view is the colour marker whose background is set from the
         * state.
         */
        class ViewHolder {
            View view;
            TextView tv_address;
            TextView tv_proposer, tv_date, tv_money, tv_moneyd, tv_floor, tv_state, tv_number;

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
                view.setTag(this);
            }
        }
    }

    /**
     * Initial load made from onCreateView, without Pageindex or PageSize. It appends to all
     * without clearing, does not write sheetWait and does not end the refresh animation.
     */
    public void getWaitData() {
        if (!VissUtils.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        VissHttpGetRequest<String> waitList = new VissHttpGetRequest<String>(getActivity(), HomeActivity.class,
                new HttpListener() {
                    @Override
                    public void onHttpListener(String result) {
                        JSONObject json = JSONObject.parseObject(result);
                        if (json.getIntValue("State") == 0) {
                            String data = json.getJSONObject("Data").toJSONString();
                            ReturnPriceBean pri = JSONObject.parseObject(data, ReturnPriceBean.class);
                            all.addAll(pri.getItems());
                            adapter.notifyDataSetChanged();
                            for (int i = 0; i < all.size(); i++) {
                                checked.add(i, false);
                            }
                        } else {
                            Toast.makeText(getActivity(), json.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        waitList.execute(VISSConstants.PENDINGLIST3, sp.getString("DeviceId", ""), VISSConstants.VERSION,
                sp.getString("userName", "") + ":" + sp.getString("Token", ""));
    }

}
