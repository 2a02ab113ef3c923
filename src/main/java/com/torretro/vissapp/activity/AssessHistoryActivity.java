/*
 * Shows a paged list of past assessment records fetched by POST, with pull-down to reload page 1
 * and pull-up to append the next page. The page counter index, the reused request parameter and
 * filterData are shared among the refresh listener, filterEvent and getData. A page 1 response
 * replaces mList, later pages append to it, and the adapter reads mList directly. Filter
 * selections arrive as FilterEvent through EventBus, registered in onCreate and unregistered in
 * onDestroy. Row buttons either request a re-inquiry by GET and reload page 1 after confirmation,
 * or open detail screens with the row's fields as extras.
 */
package com.torretro.vissapp.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.viss.androidapp.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.Logger;
import com.torretro.vissapp.appraiser.SearchAssessHistoryActivity;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.event.FilterEvent;
import com.torretro.vissapp.fragment.DialogFragmentFilter;
import com.torretro.vissapp.http.upload.VissHttpUtil;
import com.torretro.vissapp.javabean.AssessHistoryBean;
import com.torretro.vissapp.javabean.AssessHistoryBeanList;
import com.torretro.vissapp.javabean.AssessHistoryParam;
import com.torretro.vissapp.javabean.AssessHistorySearchParam;
import com.torretro.vissapp.javabean.Enquiry;
import com.torretro.vissapp.javabean.FilterData;
import com.torretro.vissapp.util.VissUtils;
import com.torretro.vissapp.view.SortModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AssessHistoryActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshListView mListView;
    private ListView lv;
    private ImageView iv_search, iv_filter;
    private ImageView iv_back;
    private TextView tv_return;
    private AssessHistoryAdatper adatper;
    /**
     * Backing rows for the adapter; final, so the adapter and every callback share one instance,
     * which is cleared on page 1 responses and appended to on later pages.
     */
    private final List<AssessHistoryBean> mList = new ArrayList<>();
    /**
     * Latest filter selection; null until a FilterEvent arrives, and while it is null no search
     * block is written into the request.
     */
    private FilterData filterData;
    private String url;
    /**
     * Created lazily on the first getData call and reused, so the page size is set once and only
     * the page index and, when filter data exists, the search block are rewritten per request.
     */
    private AssessHistoryParam assessHistoryParam;
    /**
     * One-based number of the last requested page; pull-up increments it before requesting and a
     * failed page request rolls it back.
     */
    private int index = 1;
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy unregisters, so filterEvent can receive posts for the
        // whole lifetime of the activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_assess_history);
        mListView = (PullToRefreshListView) findViewById(R.id.lv_history);
        iv_search = (ImageView) findViewById(R.id.assess_history_search);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_return = (TextView) findViewById(R.id.tv_return);
        iv_filter = (ImageView) findViewById(R.id.assess_history_btn_filter);
        iv_back.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        iv_filter.setOnClickListener(this);
        tv_return.setOnClickListener(this);
        // BOTH enables pull-down (reload page 1) and pull-up (next page); the labels below set the
        // header proxy (true, false) and the footer proxy (false, true) separately.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");// 刷新时
        mListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");// 下来达到一定距离时，显示的提示
        mListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");// 刚上拉时，显示的提示
        mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");// 刷新时
        mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");// 上拉达到一定距离时，显示的提示
        lv = mListView.getRefreshableView();
        listenter();
        url = VISSConstants.HISTORICAL_INQUIRY_NEW;
        // The first load shows no loading indicator and asks for page 1, since index starts at 1.
        if (VissUtils.isNetworkConnected(this)) {
            getData(false, url, index);
        } else {
            Toast.makeText(this, "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
        }
        adatper = new AssessHistoryAdatper(this);
        lv.setAdapter(adatper);
    }


    /**
     * Wires row clicks and the two refresh directions; every refresh path ends in
     * onRefreshComplete, either directly when offline or in getData's response callback, to close
     * the refresh indicator.
     */
    private void listenter() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list puts its loading header at position 0 of the inner
                // ListView, so row positions are one past the mList index: tapping the first row
                // gives position 1, which maps to mList.get(0).
                position = position - 1;
                Intent intent = new Intent(AssessHistoryActivity.this, SystemInquiryHistoryDetailsActivity.class);
                intent.putExtra("id", mList.get(position).getId());
                intent.putExtra("propertyId", mList.get(position).getPropertyID());
                startActivity(intent);
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting index makes later pull-ups count on from page 1, and getData clears
                // mList before adding the page 1 rows.
                index = 1;
                url = VISSConstants.HISTORICAL_INQUIRY_NEW;
                if (VissUtils.isNetworkConnected(AssessHistoryActivity.this)) {
                    getData(true, url, 1);
                } else {
                    Toast.makeText(AssessHistoryActivity.this, "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
                    mListView.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                url = VISSConstants.HISTORICAL_INQUIRY_NEW;
                if (VissUtils.isNetworkConnected(AssessHistoryActivity.this)) {
                    // Incremented before the request; if the response reports failure, getData
                    // sets index back, so a failed page 3 leaves index at 2 and the next pull-up
                    // asks for page 3 again.
                    index++;
                    getData(true, url, index);
                } else {
                    Toast.makeText(AssessHistoryActivity.this, "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
                    // Offline, index is not advanced and the footer is closed right away.
                    mListView.onRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.tv_return:
                finish();
                break;
            case R.id.assess_history_search:
                Intent searchIntent = new Intent(this, SearchAssessHistoryActivity.class);
                // The current filter goes to the search screen so it can start from the same
                // selection.
                if (filterData != null) {
                    searchIntent.putExtra("filterData", filterData);
                }
                startActivity(searchIntent);
                break;
            case R.id.assess_history_btn_filter:
                // The dialog gets the "assessHistory" key, the shared property type list and the
                // current selection; filterEvent applies any FilterEvent posted afterwards.
                DialogFragmentFilter filterDialog = DialogFragmentFilter.newInstance("assessHistory", IndexActivity.mPropertyTypeModelList);
                if (filterData != null) {
                    filterDialog.setFilterData(filterData);
                }
                filterDialog.show(getSupportFragmentManager(), "filterDialog");
                break;
        }
    }


    /**
     * Builds the request from the shared parameter object, posts it as JSON, and on response
     * replaces or extends mList depending on pageindex. The pull handlers pass true for
     * mshowLoading; the initial load, the filter reload and the re-inquiry reload pass false.
     */
    public void getData(boolean mshowLoading, final String url, final int pageindex) {
        if (assessHistoryParam == null) {
            assessHistoryParam = new AssessHistoryParam();
            assessHistoryParam.setPageSize(pageSize);
        }
        assessHistoryParam.setPageIndex(pageindex);
        /**** 搜索参数设置******/
        if (filterData != null) {
            // The search block stays null unless a region, an assessor or a property type is set,
            // so an all-empty filter sends search as null and drops any earlier search.
            AssessHistorySearchParam assessHistorySearchParam = null;
            SortModel sortModel = filterData.getSortModel();
            if (sortModel != null) {
                assessHistorySearchParam = new AssessHistorySearchParam();
                // The region code comes from the value of the filter's sort model.
                assessHistorySearchParam.setRegionCode(sortModel.getValue());
            }
            List<Long> assessBy = filterData.getSelectedOwner();
            if (assessBy != null && assessBy.size() != 0) {
                if (assessHistorySearchParam == null)
                    assessHistorySearchParam = new AssessHistorySearchParam();
                // The assessor ids are joined into one string with a comma separator.
                assessHistorySearchParam.setAssessmentBy(VissUtils.join(assessBy.iterator(), ","));
            }
            List<String> propertyType = filterData.getPropertyTypeList();
            if (propertyType != null && propertyType.size() != 0) {
                if (assessHistorySearchParam == null)
                    assessHistorySearchParam = new AssessHistorySearchParam();
                assessHistorySearchParam.setPropertyType(VissUtils.join(propertyType.iterator(), ","));
            }
            assessHistoryParam.setSearch(assessHistorySearchParam);
        }

        VissHttpUtil.post(mshowLoading, this, url, (JSONObject) JSON.toJSON(assessHistoryParam), new HttpListener() {
            @Override
            public void onHttpListener(final String result) {
                JSONObject object = JSONObject.parseObject(result);
                Logger.d(object);
                // State 0 means success; any other value is handled as an error.
                if (object.getIntValue("State") == 0) {
                    JSONObject date = object.getJSONObject("Data");
                    // Page 1 replaces the list so a reload or a new filter keeps no old rows;
                    // later pages append.
                    if (pageindex == 1) {
                        mList.clear();
                    }
                    AssessHistoryBeanList list = JSONObject.parseObject(date.toJSONString(), AssessHistoryBeanList.class);
                    mList.addAll(list.getItems());
                    adatper.notifyDataSetChanged();
                } else {
                    // Errors prefer Data.Error and fall back to the top-level Message.
                    JSONObject date = object.getJSONObject("Data");
                    if (date != null) {
                        toast(date.getString("Error"));
                    } else {
                        toast(object.getString("Message"));
                    }
                    // Rolling index back to the page before the failed one lets the next pull-up
                    // retry it; page 1 has nothing to roll back to.
                    if (pageindex > 1) {
                        index = pageindex - 1;
                    }
                }
                // Reached on both outcomes, so the header or footer indicator closes either way.
                mListView.onRefreshComplete();
            }
        });


    }

    /**
     * 重新询价
     *
     * @param id
     */
    private void postdata(String id) {
        // Requests a re-inquiry for one record by appending its id to the INQUIRYPRICERESULT
        // address; success shows a confirmation dialog whose button reloads page 1, and failure
        // shows the same Data.Error or Message toast as getData.
        VissHttpUtil.get(this, VISSConstants.INQUIRYPRICERESULT + id, new HttpListener() {

            @Override
            public void onHttpListener(final String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                if (jsonObject.getIntValue("State") == 0) {

                    AlertDialog.Builder dialog = new AlertDialog.Builder(AssessHistoryActivity.this);
                    dialog.setTitle("提示");
                    dialog.setMessage("重新询价成功");

                    dialog.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            url = VISSConstants.HISTORICAL_INQUIRY_NEW;
                            // Offline, the confirmation just closes with a toast and the list
                            // keeps its current rows.
                            if (VissUtils.isNetworkConnected(AssessHistoryActivity.this)) {
                                // Reloads from page 1, which replaces the list.
                                index = 1;
                                getData(false, url, index);
                            } else {
                                Toast.makeText(AssessHistoryActivity.this, "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }).create().show();
                } else {
                    JSONObject date = jsonObject.getJSONObject("Data");
                    if (date != null) {
                        toast(date.getString("Error"));
                    } else {
                        toast(jsonObject.getString("Message"));
                    }
                }

            }
        });
    }


    /**
     * Views read mList directly, so any change to mList has to be followed by
     * notifyDataSetChanged, as getData does.
     */
    class AssessHistoryAdatper extends BaseAdapter {
        LayoutInflater inflater;
        ViewHoder viewHoder;
        Context context;

        public AssessHistoryAdatper(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The ViewHoder constructor stores itself as the view's tag, so the getTag call after
            // this branch returns the holder for both new and recycled rows.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.history_item, null);
                viewHoder = new ViewHoder(convertView);

            }
            viewHoder = (ViewHoder) convertView.getTag();

            viewHoder.tv_historyname.setText(mList.get(position).getProjectName());

            viewHoder.tv_foor.setText(mList.get(position).getDetailAddress());

            // The floor area is shown with a square-metre sign appended.
            viewHoder.tv_area.setText(mList.get(position).getFloorAcreage() + "㎡");

            // Concatenating with an empty string turns the formatted price value into text for
            // setText.
            viewHoder.tv_unitprice.setText("" + mList.get(position).getUnitPriceFormat());

            viewHoder.tv_totalprice.setText("" + mList.get(position).getTotalPriceFormat());

            viewHoder.tv_inquiryCompany.setText(mList.get(position).getCompanyName());

            viewHoder.tv_inquirer.setText(mList.get(position).getInquirerName());

            String time = mList.get(position).getAssessmentTimeSort();

            // The raw assessment time string is formatted by VissUtils.transTime before display.
            viewHoder.tv_data.setText(VissUtils.transTime(time));

            // Listeners are set again on every bind because recycled rows keep their old
            // listeners; the captured position refers to the row being shown now.
            viewHoder.iv_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (VissUtils.isNetworkConnected(AssessHistoryActivity.this)) {
                        // The re-inquiry uses the id of the row that was tapped.
                        postdata(mList.get(position).getId());
                    } else {
                        Toast.makeText(AssessHistoryActivity.this, "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            viewHoder.ll_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AssessHistoryBean item = mList.get(position);
                    Intent intent = new Intent(AssessHistoryActivity.this, SheetValuationHistoryActivity.class);
                    intent.putExtra("name", item.getProjectName());
                    intent.putExtra("address", item.getDetailAddress());
                    intent.putExtra("area", item.getFloorAcreage());
                    intent.putExtra("PropertyID", item.getPropertyID());
                    // Region and county codes are narrowed to int extras, so the receiving screen
                    // has to read them as int values.
                    intent.putExtra("RegionCode", (int) item.getRegionCode());
                    intent.putExtra("CountyCode", (int) item.getCountyCode());
                    startActivity(intent);
                }
            });

            return convertView;
        }

    }

    /**
     * Holds a row's child views, looked up once per inflated row; the constructor registers the
     * holder as the view tag, which getView depends on.
     */
    class ViewHoder {
        TextView tv_historyname, tv_foor, tv_area, tv_data, tv_unitprice, tv_totalprice;
        LinearLayout ll_name;
        ImageView iv_refresh;
        TextView tv_inquiryCompany, tv_inquirer;

        public ViewHoder(View view1) {
            tv_historyname = (TextView) view1.findViewById(R.id.tv_historyname);
            tv_foor = (TextView) view1.findViewById(R.id.tv_foor);
            tv_area = (TextView) view1.findViewById(R.id.tv_area);
            tv_data = (TextView) view1.findViewById(R.id.tv_data);
            tv_unitprice = (TextView) view1.findViewById(R.id.tv_unitprice);
            tv_totalprice = (TextView) view1.findViewById(R.id.tv_totalprice);
            ll_name = (LinearLayout) view1.findViewById(R.id.ll_name);
            iv_refresh = (ImageView) view1.findViewById(R.id.iv_refresh);
            tv_inquiryCompany = (TextView) view1.findViewById(R.id.tv_inquiryCompany);
            tv_inquirer = (TextView) view1.findViewById(R.id.tv_inquirer);
            view1.setTag(this);


        }
    }

    Enquiry bean = null;

    /**
     * Delivered on the main thread, so it can touch views and mList directly; a new filter resets
     * paging to page 1 and reloads with the current url, which replaces the list on success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void filterEvent(FilterEvent filterEvent) {
        filterData = filterEvent.getFilterData();
        index = 1;
        getData(false, url, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus drops its reference to this
        // activity.
        EventBus.getDefault().unregister(this);
    }

}
