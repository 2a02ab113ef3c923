/*
 * Shows a paged list of closed-deal cases in a pull-to-refresh list. onCreateView builds the query
 * URL from the RegionCode argument and ListDetailsActivity.CommunityId, loads page 1, and attaches
 * an adapter that renders list_case. Pull-down reloads page 1 and pull-up asks for the next page,
 * both through getAllData2; setSort swaps in a new query and starts again at page 1. Each response
 * with State 0 adds its items to list_case, clearing the list first when the page is 1. The
 * adapter is then notified and the refresh indicator stopped.
 */
package com.torretro.vissapp.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.torretro.vissapp.javabean.CaseBean;
import com.torretro.vissapp.javabean.CaseBeanItems;
import com.torretro.vissapp.util.ImageUtils;
import com.torretro.vissapp.util.VissUtils;
import com.torretro.vissapp.util.XCRoundRectImageView;

import java.util.ArrayList;
import java.util.List;

public class DealFragment extends Fragment {
    private PullToRefreshListView cListView;
    /**
     * The inner ListView of cListView, fetched in init; the adapter is attached to it rather than
     * to the pull-to-refresh wrapper.
     */
    private ListView lv;
    private WorkActivityAdapter adapter;
    /**
     * Rows shown by the adapter. Only the response callbacks change this list, and each change is
     * followed by notifyDataSetChanged so the list stays in step with getCount.
     */
    private final List<CaseBeanItems> list_case = new ArrayList<CaseBeanItems>();
    /**
     * Preferences file "set", opened in init. It supplies DeviceId, userName and Token for every
     * request, so no request may start before init has run.
     */
    private SharedPreferences sp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview, null);
        cListView = (PullToRefreshListView) view.findViewById(R.id.listview);

        // init must run first: it opens sp and assigns lv, which the first request and setAdapter
        // below rely on.
        init();
        initlstenr();
        Bundle bundle = getArguments();
        // Without arguments regionCode keeps its initial value, and that value goes into the
        // RegionCode parameter unchanged.
        if (bundle != null) {
           regionCode= bundle.getString("RegionCode");
        }

        // The query asks for ListedTime and filters by region and by the community id held
        // statically in ListDetailsActivity; the page number is appended per request.
        url = VISSConstants.CLOSING_CASE + "&SearchParam.ListedTime=true&SearchParam.RegionCode="+regionCode+"&SearchParam.CommunityId="+ListDetailsActivity.CommunityId;


        if (VissUtils.isNetworkConnected(getActivity())) {
            getAllData(url, index);
        } else {
            Toast.makeText(getActivity(), "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
        }
        adapter = new WorkActivityAdapter();
        lv.setAdapter(adapter);


        return view;
    }

    /**
     * Handles both pull directions; OnRefreshListener2 gives separate callbacks, matching the
     * Mode.BOTH set in init.
     */
    private void initlstenr() {
        cListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Pull-down always restarts at page 1, and a page-1 response clears list_case
                // before adding items.
                index = 1;
                if (VissUtils.isNetworkConnected(getActivity())) {
                    getAllData2(url, index);
                } else {
                    Toast.makeText(getActivity(), "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
                    // No request runs on this path to end the refresh, so the header is stopped
                    // here directly.
                    cListView.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with pages 1 and 2 shown, index is 2, so pulling up requests page 3.
                index++;
                if (VissUtils.isNetworkConnected(getActivity())) {
                    getAllData2(url, index);
                } else {
                    // Rolls the increment back when offline, so the next pull-up asks for page 3
                    // again instead of skipping to 4.
                    index--;
                    Toast.makeText(getActivity(), "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
                    cListView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Sets the labels for the header proxy (pull-down, first flag true) and the footer proxy
     * (pull-up, second flag true), then fetches the inner ListView.
     */
    public void init() {
        sp = getActivity().getSharedPreferences("set", 0);
        cListView.setMode(PullToRefreshBase.Mode.BOTH);
        cListView.getLoadingLayoutProxy(true,false).setPullLabel("下拉刷新");
        cListView.getLoadingLayoutProxy(true,false).setRefreshingLabel("正在刷新");
        cListView.getLoadingLayoutProxy(true,false).setReleaseLabel("释放立即刷新");
        cListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        cListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
        cListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");
        lv = cListView.getRefreshableView();

    }

    private String regionCode = "";


    /**
     * Number of the last requested page, starting at 1; shared by the pull callbacks and setSort.
     */
    int index = 1;

    /**
     * Current query without PageIndex; rebuilt by onCreateView and setSort and reused by every
     * pull.
     */
    String url = "";

    /**
     * Replaces the query with CLOSING_CASE plus the region and the sort string appended as given,
     * then reloads from page 1. This query has no ListedTime or CommunityId parameter.
     */
    public void setSort(String sort) {
        url = VISSConstants.CLOSING_CASE + "&SearchParam.RegionCode=" + regionCode + sort;
        // Resetting index makes the next pull-up ask for page 2 of the new query.
        index = 1;
        if (VissUtils.isNetworkConnected(getActivity())) {
            getAllData(url, 1);
        } else {
            Toast.makeText(getActivity(), "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads one page for the pull callbacks. It differs from getAllData only in building the
     * request without the activity and HomeActivity.class arguments and in not logging the
     * response.
     */
    public void getAllData2(String url, final int pageindex) {
        // The request receives four strings in this order: the URL with PageIndex appended,
        // DeviceId, the app version, and userName:Token, the last three read from sp.
        new VissHttpGetRequest<>(new HttpListener() {
            @Override
            public void onHttpListener(String result) {
                // State 0 is treated as success; any other value shows the server's Message text
                // instead.
                JSONObject jo = JSONObject.parseObject(result);
                if (jo.getIntValue("State") == 0) {
                    CaseBean cb = JSONObject.parseObject(result, CaseBean.class);
                    // Page 1 replaces the list and later pages append. Example: page 2 with 10
                    // items after 10 rows gives 20 rows.
                    if (pageindex == 1) {
                        list_case.clear();
                    }
                    list_case.addAll(cb.getData().getItems());
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(),jo.getString("Message"),Toast.LENGTH_SHORT).show();
                }
                // Runs on both outcomes so the pull indicator always stops.
                cListView.onRefreshComplete();
            }
        }).execute(new String[]{url + "&PageIndex=" + pageindex, sp.getString("DeviceId", ""), VISSConstants.VERSION, sp.getString("userName", "") + ":" + sp.getString("Token", "")});

    }

    /**
     * Loads one page for the first load and for setSort. It passes the activity and
     * HomeActivity.class to the request and logs the raw response.
     */
    public void getAllData(String url, final int pageindex) {
        new VissHttpGetRequest<>(getActivity(), HomeActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String result) {
                JSONObject jo = JSONObject.parseObject(result);
                int Stage = jo.getIntValue("State");
                Log.i("===", "deal--" + result);
                if (Stage == 0) {
                    CaseBean cb = JSONObject.parseObject(result, CaseBean.class);
                    if (pageindex == 1) {
                        list_case.clear();
                    }
                    list_case.addAll(cb.getData().getItems());
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(),jo.getString("Message"),Toast.LENGTH_SHORT).show();
                }
                cListView.onRefreshComplete();
            }
        }).execute(new String[]{url + "&PageIndex=" + pageindex, sp.getString("DeviceId", ""), VISSConstants.VERSION, sp.getString("userName", "") + ":" + sp.getString("Token", "")});

    }

    /**
     * Renders list_case one row per item with the chenjia layout, reusing row views through a
     * ViewHolder kept in the view's tag.
     */
    class WorkActivityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list_case.size();
        }

        @Override
        public Object getItem(int position) {

            return list_case.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row's ViewHolder stores itself as the view's tag, so the getTag read below
            // works for both new and recycled rows.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.chenjia, null);
                holder = new ViewHolder(convertView);
            }
            holder = (ViewHolder) convertView.getTag();
            final CaseBeanItems cb = list_case.get(position);
            // Numeric values get + "" to become text. If any setter throws, the exception is
            // printed and the setters after it are skipped for this row.
            try {
                holder.tv_area.setText(cb.getFloorArea() + "(㎡)");
                holder.tv_price.setText(cb.getTradingUnitPrice() + "");
                holder.tv_totalprice.setText(cb.getTradingPrice() + "");
                holder.tv_floor.setText(cb.getFloorNum());
                holder.tv_fangxin.setText(cb.getDecorateSituation());
                holder.tv_date.setText(VissUtils.transTime(cb.getListedTime()));
            } catch (Exception e) {
                e.printStackTrace();
            }


            cb.getImgUrl();
            // Every row gets the pic_case_1 drawable through ImageUtils.
            ImageUtils.load(holder.iv_hous, R.drawable.pic_case_1);
            return convertView;
        }

        /**
         * Caches the row's child views by id. tv_date is bound to R.id.tv_data.
         */
        class ViewHolder {


            XCRoundRectImageView iv_hous;
            TextView tv_price;
            TextView tv_area;
            TextView tv_totalprice;
            TextView tv_date;
            TextView tv_floor;
            TextView tv_fangxin;

            public ViewHolder(View view) {
                iv_hous = (XCRoundRectImageView) view.findViewById(R.id.iv_hous);
                tv_price = (TextView) view.findViewById(R.id.tv_price);
                tv_area = (TextView) view.findViewById(R.id.tv_area);
                tv_totalprice = (TextView) view.findViewById(R.id.tv_totalprice);
                tv_date = (TextView) view.findViewById(R.id.tv_data);
                tv_floor = (TextView) view.findViewById(R.id.tv_floor);
                tv_fangxin = (TextView) view.findViewById(R.id.tv_fangxin);

                // Setting the tag here is what lets getView fetch the holder with getTag.
                view.setTag(this);

            }
        }

    }
}
