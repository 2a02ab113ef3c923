/*
 * Searches past assessment records by text, narrowed by filter choices passed in the launching
 * Intent, and shows the results in a pull-to-refresh list. Typing, pulling down and pulling up all
 * lead into getData. getData builds a paged request from the current search text and filters,
 * posts it, and then either replaces or appends to mList, which the inner adapter reads. The field
 * index tracks the last requested page and is rolled back when the server rejects a later page.
 * Tapping a row opens the detail screen. Tapping a row's refresh icon calls postdata, which
 * requests a new price and reloads page 1 after the user confirms.
 */
package com.torretro.vissapp.appraiser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.torretro.vissapp.activity.SystemInquiryHistoryDetailsActivity;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.http.upload.VissHttpUtil;
import com.torretro.vissapp.javabean.AssessHistoryBean;
import com.torretro.vissapp.javabean.AssessHistoryBeanList;
import com.torretro.vissapp.javabean.AssessHistoryParam;
import com.torretro.vissapp.javabean.AssessHistorySearchParam;
import com.torretro.vissapp.javabean.FilterData;
import com.torretro.vissapp.util.VissUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * init is overridden from BaseActivity; it sets the layout and then wires the views, listeners and
 * adapter.
 */
public class SearchAssessHistoryActivity extends BaseActivity{
    private EditText mEditText_Search;
    private Button mBtn_Search_Cancel;
    private ListView mListView;
    private SearchAssessHistoryAdapter mAdatper;
    /**
     * Single backing list shared by the adapter, the row click handler and getData. A page 1
     * response clears it and later pages append, so list positions map directly to its indices.
     */
    private  List<AssessHistoryBean> mList=new ArrayList<>();
    private PullToRefreshListView mRefreshListView;
    /**
     * Endpoint used for every list request. postdata's confirm handler replaces it with
     * HISTORICAL_INQUIRY, so all later loads from this screen use that endpoint.
     */
    private String url= VISSConstants.HISTORICAL_INQUIRY_NEW;
    /**
     * 1-based number of the most recently requested page. It is reset to 1 on new text or a
     * pull-down, and incremented on a pull-up.
     */
    private int index=1;
    private int pageSize=20;
    /**
     * Created lazily on the first getData call and reused afterwards, so pageSize is set once and
     * only pageIndex and search are overwritten per request.
     */
    private AssessHistoryParam assessHistoryParam;
    /**
     * Read from the "filterData" Intent extra. It is null when no extra was passed, and then
     * requests carry only the search text.
     */
    private FilterData filterData;
    @Override
    public void init() {
        setContentView(R.layout.activity_search_assess_history);
        initView();
    }
    private void initView() {
        mBtn_Search_Cancel= (Button) findViewById(R.id.assess_history_search_cancel);
        mEditText_Search= (EditText) findViewById(R.id.assess_history_search_edit);
        mRefreshListView= (PullToRefreshListView) findViewById(R.id.assess_history_search_listview);
        mListView=mRefreshListView.getRefreshableView();
        filterData= (FilterData) getIntent().getSerializableExtra("filterData");
        // Mode BOTH enables pull-down to refresh and pull-up to load the next page. The label
        // calls below set the header layout (true,false) and the footer layout (false,true).
        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshListView.getLoadingLayoutProxy(true,false).setPullLabel("下拉刷新");
        mRefreshListView.getLoadingLayoutProxy(true,false).setRefreshingLabel("正在刷新");
        mRefreshListView.getLoadingLayoutProxy(true,false).setReleaseLabel("释放立即刷新");
        mRefreshListView.getLoadingLayoutProxy(false,true).setPullLabel("上拉加载");
        mRefreshListView.getLoadingLayoutProxy(false,true).setRefreshingLabel("正在加载");
        mRefreshListView.getLoadingLayoutProxy(false,true).setReleaseLabel("释放立即加载");
        mBtn_Search_Cancel.setOnClickListener(this);
        listener();
        mAdatper=new SearchAssessHistoryAdapter(this);
        mListView.setAdapter(mAdatper);
    }
    private void listener() {
        mEditText_Search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A blank field empties the list locally and returns without a request, so an
                // empty search never reaches the server.
                if(mEditText_Search.getText().toString().trim().length()==0){
                    mList.clear();
                    mAdatper.notifyDataSetChanged();
                    return ;

                }
                // Each text change restarts at page 1 so the response replaces mList instead of
                // appending to results for older text. isShow is false here, while the pull
                // handlers pass true.
                index=1;
                String wordsearch=mEditText_Search.getText().toString().trim();
                getData(false,url, index);
            }
        });
        mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the pull-to-refresh header takes the first list position
                position=position-1;
                Intent intent=new Intent(SearchAssessHistoryActivity.this, SystemInquiryHistoryDetailsActivity.class);
                intent.putExtra("id",mList.get(position).getId());
                intent.putExtra("propertyId",mList.get(position).getPropertyID());
                startActivity(intent);
            }
        });
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // The page counter is reset before the connectivity check. So after an offline
                // pull-down, a later pull-up still continues from page 2.
                index=1;
                if (VissUtils.isNetworkConnected(SearchAssessHistoryActivity.this)) {
                    getData( true,url, 1);
                } else {
                    Toast.makeText(SearchAssessHistoryActivity.this, "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
                    // The offline path must end the refresh itself, because getData, whose
                    // callback normally calls onRefreshComplete, is not called here.
                    mRefreshListView.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (VissUtils.isNetworkConnected(SearchAssessHistoryActivity.this)) {
                    // The counter advances only when online. Example: with index 3, a pull-up
                    // requests page 4; if the server rejects it, getData sets index back to 3, so
                    // the next pull-up requests page 4 again.
                    index++;
                    getData( true,url, index);
                } else {
                    Toast.makeText(SearchAssessHistoryActivity.this, "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
                    mRefreshListView.onRefreshComplete();
                }
            }
        });
    }
    /**
     * Posts one page request and handles its reply. isShow is forwarded to VissHttpUtil.post. A
     * pageindex of 1 replaces mList and a higher one appends to it. The callback then refreshes
     * the adapter and ends the pull-to-refresh animation.
     */
    public void  getData(boolean isShow , String url,int pageindex){
        if (assessHistoryParam ==null){
            assessHistoryParam =new AssessHistoryParam();
            assessHistoryParam.setPageSize(pageSize);
        }
        // The text is read from the field at call time, so pull-to-refresh and the reload after a
        // re-inquiry reuse whatever is currently typed.
        String wordsearch=mEditText_Search.getText().toString().trim();
        // A new search object is built for each call, so a filter left unset here is absent from
        // the request rather than carried over from an earlier one.
        AssessHistorySearchParam assessHistorySearchParam=new AssessHistorySearchParam();
        assessHistorySearchParam.setText(wordsearch);
        if(filterData !=null){
            if(filterData.getPropertyTypeList()!=null&&filterData.getPropertyTypeList().size()!=0){
                // Selected property types are joined by VissUtils.join with a comma separator into
                // one string. An empty or null list leaves the field unset.
                assessHistorySearchParam.setPropertyType(VissUtils.join(filterData.getPropertyTypeList().iterator(), ","));
            }
            if(filterData.getSelectedOwner()!=null&&filterData.getSelectedOwner().size()!=0){
                assessHistorySearchParam.setAssessmentBy(VissUtils.join(filterData.getSelectedOwner().iterator(), ","));
            }
            if(filterData.getSortModel()!=null&&!TextUtils.isEmpty(filterData.getSortModel().getValue())){
                // The sort model's value is sent as the region code. It is skipped when the model
                // is null or its value is empty.
                assessHistorySearchParam.setRegionCode(filterData.getSortModel().getValue());
            }
        }
        assessHistoryParam.setPageIndex(pageindex);
        assessHistoryParam.setSearch(assessHistorySearchParam);

        // The whole param object, including pageSize 20 and the nested search object, is converted
        // to a fastjson JSONObject for the POST body.
        VissHttpUtil.post(isShow,this,url, (JSONObject) JSON.toJSON(assessHistoryParam), new HttpListener() {
            @Override
            public void onHttpListener(String result) {
                JSONObject js= JSONObject.parseObject(result);
                Logger.d(js);
                // State 0 marks success. Any other value is treated as an error, whose text comes
                // from Data.Error when Data is present and otherwise from Message.
                if(js.getIntValue("State")==0){
                    JSONObject data=js.getJSONObject("Data");
                    // mList is cleared inside the callback, after the response arrives, so the old
                    // rows stay visible until the replacement page is ready.
                    if(pageindex==1){
                        mList.clear();
                    }
                    AssessHistoryBeanList assessHistoryBeanList= JSONObject.parseObject(data.toJSONString(), AssessHistoryBeanList.class);
                    mList.addAll(assessHistoryBeanList.getItems());
                    mAdatper.notifyDataSetChanged();
                }else{
                    JSONObject data=js.getJSONObject("Data");
                    if(data!=null){
                        toast(data.getString("Error"));
                    }else{
                        toast(js.getString("Message"));
                    }
                    // Rolls the shared page counter back to the page before the failed one, so the
                    // next pull-up asks for the failed page again. A failure on page 1 leaves
                    // index unchanged.
                    if(pageindex>1){
                        index=pageindex-1;
                    }
                }
                // Reached from both branches, so the header or footer spinner stops once any
                // parsed response arrives.
                mRefreshListView.onRefreshComplete();
            }
        });

    }
    /**
     * Sends a GET to INQUIRYPRICERESULT with the record id appended. On State 0 it shows a
     * confirmation dialog whose button reloads page 1. Otherwise it shows the server's error in
     * the same way getData does.
     */
    private void postdata(String id) {
          VissHttpUtil.get(this, VISSConstants.INQUIRYPRICERESULT +id, new HttpListener() {
            @Override
            public void onHttpListener(String result) {
                JSONObject js= JSONObject.parseObject(result);
                if(js.getIntValue("State")==0){

                    AlertDialog.Builder builder=new AlertDialog.Builder(SearchAssessHistoryActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage("重新询价成功");
                    builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // From here on, every getData call on this screen, including pulls and
                            // typing, uses HISTORICAL_INQUIRY instead of the endpoint set at
                            // construction.
                            url = VISSConstants.HISTORICAL_INQUIRY;

                            if (VissUtils.isNetworkConnected(SearchAssessHistoryActivity.this)) {
                                // Reloads from page 1 with the current search text and filters.
                                index=1;
                                getData(false,url, index);
                            } else {
                                Toast.makeText(SearchAssessHistoryActivity.this, "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).create().show();

                }else{
                    JSONObject data=js.getJSONObject("Data");
                    if(data!=null){
                        toast(data.getString("Error"));
                    }else{
                        toast(js.getString("Message"));
                    }
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.assess_history_search_cancel:
                finish();
                break;
        }
    }
    /**
     * Draws rows straight from the activity's mList. To change what is shown, edit mList and then
     * call notifyDataSetChanged.
     */
    class SearchAssessHistoryAdapter extends BaseAdapter{
        Context context;
        LayoutInflater inflater;
        ViewHoder viewHoder;

        public SearchAssessHistoryAdapter(Context context) {
            inflater=LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList == null ? null : mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no id of their own, so the list position serves as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A row view is inflated only when no recycled view is offered. A recycled view
            // already carries its holder as its tag.
            if(convertView==null){
                convertView=inflater.inflate(R.layout.history_item,null);
                // the holder attaches itself to the view as its tag
                new ViewHoder(convertView);
            }
            viewHoder= (ViewHoder) convertView.getTag();
            viewHoder.tv_historyname.setText(mList.get(position).getProjectName());
            viewHoder.tv_foor.setText(mList.get(position).getDetailAddress());
            // The floor area is shown as its string form followed by an "m" suffix.
            viewHoder.tv_area.setText(mList.get(position).getFloorAcreage()+"m");
            viewHoder.tv_unitprice.setText(mList.get(position).getUnitPriceFormat());
            viewHoder.tv_totalprice.setText(mList.get(position).getTotalPriceFormat());
            viewHoder.tv_inquiryCompany.setText(mList.get(position).getCompanyName());
            viewHoder.tv_inquirer.setText(mList.get(position).getInquirerName());
            String time=mList.get(position).getAssessmentTimeSort();
            // The sortable assessment time string is converted for display by VissUtils.transTime.
            viewHoder.tv_data.setText(VissUtils.transTime(time));
            // A new click listener is set on every bind and replaces the one from the view's
            // previous position, so a recycled row re-inquires the record it currently shows.
            viewHoder.iv_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (VissUtils.isNetworkConnected(SearchAssessHistoryActivity.this)) {
                        postdata(mList.get(position).getId());
                    } else {
                        Toast.makeText(SearchAssessHistoryActivity.this, "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return convertView;
        }
    }
    /**
     * Caches a row's child views so that binding a recycled row skips findViewById. Constructing
     * one stores it as the view's tag, which getView then reads back.
     */
    class  ViewHoder {
        TextView tv_historyname;
        TextView tv_foor;
        TextView tv_area;
        TextView tv_data;
        TextView tv_inquiryCompany;
        TextView tv_inquirer;
        TextView tv_unitprice;
        TextView tv_totalprice;
        LinearLayout ll_name;
        ImageView iv_refresh;
        public  ViewHoder(View view){
            tv_historyname = (TextView) view.findViewById(R.id.tv_historyname);
            tv_foor = (TextView) view.findViewById(R.id.tv_foor);
            tv_area = (TextView) view.findViewById(R.id.tv_area);
            tv_data = (TextView) view.findViewById(R.id.tv_data);
            tv_unitprice = (TextView) view.findViewById(R.id.tv_unitprice);
            tv_totalprice = (TextView) view.findViewById(R.id.tv_totalprice);
            ll_name = (LinearLayout) view.findViewById(R.id.ll_name);
            iv_refresh = (ImageView) view.findViewById(R.id.iv_refresh);
            tv_inquiryCompany=(TextView) view.findViewById(R.id.tv_inquiryCompany);
            tv_inquirer=(TextView) view.findViewById(R.id.tv_inquirer);
            view.setTag(this);
        }
    }
}
