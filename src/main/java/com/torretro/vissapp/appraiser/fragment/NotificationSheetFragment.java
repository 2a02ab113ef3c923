/*
 * Shows a paged, pull-to-refresh list of completed evaluation-report items fetched from a remote
 * list endpoint, ten per page, and lets the user hand a chosen item to the appraiser-service
 * screen. onCreateView wires the list, loads page 1 and registers listeners. After that, pull-down
 * reloads page 1 and pull-up asks for the next page, both sharing the index field and the all list
 * that the inner adapter reads. A response with State 0 either replaces (page 1) or extends all
 * and then notifies the adapter; any other State shows the server's Message. Tapping a row opens a
 * confirm dialog that packs that row into a TwistModel and starts AppraiserServiceActivity.
 */
package com.torretro.vissapp.appraiser.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.torretro.vissapp.activity.AppraiserServiceActivity;
import com.torretro.vissapp.activity.HomeActivity;
import com.torretro.vissapp.enums.ProductTypeEnum;
import com.torretro.vissapp.enums.ReturnPriceStateEnum;
import com.torretro.vissapp.enums.TwistEnum;
import com.torretro.vissapp.javabean.EasyInquiryBean;
import com.torretro.vissapp.javabean.InquirySheetDetailsBean;
import com.torretro.vissapp.javabean.TwistModel;
import com.torretro.vissapp.util.VissUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 评估报告返回 展示页
 */
public class NotificationSheetFragment extends Fragment {

    /**
     * Preferences file "set", opened in init; supplies DeviceId, userName and Token for every list
     * request, each defaulting to an empty string when missing.
     */
    private SharedPreferences sp;

    /**
     * Page number of the last page requested and not failed, starting at 1.
     */
    private int index = 1;

    /**
     * 数据
     */
    private final List<InquirySheetDetailsBean> all = new ArrayList<>();

    /**
     * Reads straight from all, so it must be notified after all changes, which both response
     * handlers do.
     */
    private ListAdapter adapter;

    /**
     * Pull-to-refresh wrapper; its onRefreshComplete is called at the end of every response, and
     * on the offline path of getCompleteData2, so the refresh indicator stops.
     */
    private PullToRefreshListView mListView;

    /**
     * Inner ListView of mListView; this is the view that actually holds the adapter.
     */
    private ListView lv;

    /**
     * Raw body of the latest response, parsed right after it is stored.
     */
    private String data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent; the layout must contain R.id.listview for the cast below.
        View view = inflater.inflate(R.layout.listview, null);

        // 得到PullToRefreshListView
        mListView = (PullToRefreshListView) view.findViewById(R.id.listview);

        // Must run before the first request: it opens sp and creates adapter, both read by the
        // request and its callback.
        init();

        //网络请求
        getCompleteData(index);

        // Registered after the initial load is sent; the first page's response arrives later
        // through the callback.
        listener();

        return view;
    }

    @Override
    public void onDestroy() {
        // Every entry is set to null and then the list is cleared, so the adapter count drops to
        // zero; the view and preference references are then dropped.
        super.onDestroy();

        // 集合释放空间
        for (int i = 0; i < all.size(); i++) {
            all.set(i, null);
        }
        all.clear();

        mListView = null;
        adapter = null;

        sp = null;
        lv = null;
        data = null;

    }

    /**
     * 初始化功能
     */
    public void init() {

        // Private preference file shared by name with whatever writes DeviceId, userName and
        // Token.
        sp = getActivity().getSharedPreferences("set", Activity.MODE_PRIVATE);

        adapter = new ListAdapter();

        // 设置刷新模式，默认是下拉刷新
        mListView.setMode(PullToRefreshBase.Mode.BOTH);

        // ----------添加　ListView 提示功能----------
        mListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
        mListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");

        // The (false, true) proxy is the footer layout used by pull-up loading, while the three
        // lines above label the header used by pull-down.
        mListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
        mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");
        // ----------添加　ListView 提示功能----------


        lv = mListView.getRefreshableView();

        // Rows come from all through ListAdapter; the list starts empty until the first response.
        lv.setAdapter(adapter);// 设置适配器
    }

    /**
     * Listener 方法
     */
    public void listener() {

        // 设置点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Click positions run one ahead of all here, so position 1 maps to all.get(0); the
                // same shifted index is used for the message and for the confirmed bean.
                final int position2 = position -1 ;

                //转到评估师服务界面的
                AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                builder.setTitle("转估价师服务");
                // DetailAddress of the tapped row is quoted inside the confirmation text.
                builder.setMessage("是否对【" + all.get(position2).getDetailAddress()+"】业务进行转估价师服务？");
                builder.setPositiveButton("是的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The bean is read again when "是的" is pressed, using the position captured
                        // at tap time.
                        InquirySheetDetailsBean bean = all.get(position2);

                        Intent intent = new Intent(getActivity(), AppraiserServiceActivity.class);
                        Bundle bundle = new Bundle();

                        TwistModel twistModel = new TwistModel();

                        twistModel.setPropertyType(bean.getPropertyType());
                        twistModel.setNumber(bean.getNumber());
                        twistModel.setInquirySheetDetailsBean(bean);
                        twistModel.setProductId(bean.getProductId());
                        // Both values are enum ordinals, so reordering the constants of
                        // ProductTypeEnum or TwistEnum changes the numbers placed in the model.
                        twistModel.setProductType(ProductTypeEnum.EVALUATE_REPROT.ordinal());
                        twistModel.setTwistReason(TwistEnum.CompletedEvaluateReportToAppraiserService.ordinal());

                        bundle.putSerializable("twistModel", twistModel);

                        intent.putExtras(bundle);

                        // The whole TwistModel, including the bean, travels as one Serializable
                        // extra under "twistModel" with request code 100.
                        startActivityForResult(intent, 100);
                    }
                });
                builder.setNegativeButton("不用了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新
                getCompleteData2(1);
                // index is reset after the request is sent; the reply is handled later in the
                // callback, which keys on the Pageindex argument, not on index.
                index = 1;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载
                index += 1;
                // index is raised before the call, e.g. from 3 to 4, so page 4 is requested and
                // index already names it.
                getCompleteData2(index); //获取更多数据
            }
        });
    }

    /**
     * 数据加载
     *
     * @param Pageindex 页码
     */

    public void getCompleteData2(final int Pageindex) {
        // Offline, the toast is shown and the refresh ends. No request is sent and the list is left untouched.
        if (!VissUtils.isNetworkConnected(getActivity())) {
            Toast.makeText(this.getActivity(), "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            // Rolls back a pull-up only when index still names this page, e.g. 4 back to 3, so the
            // next pull-up asks for page 4 again; page 1 never rolls back.
            if (Pageindex > 1 && index == Pageindex) {
                index--;
            }
            mListView.onRefreshComplete();
            return;
        }

        // Built with only a listener, unlike getCompleteData, which also passes the activity and
        // HomeActivity.class.
        VissHttpGetRequest<String> request = new VissHttpGetRequest<String>(new HttpListener() {
            @Override
            public void onHttpListener(String response) {
                data = response;

                JSONObject jsonObj = JSONObject.parseObject(data);

                int state = jsonObj.getIntValue("State");

                if (state == 0) {

                    // The Data object is turned back into a JSON string and parsed into
                    // EasyInquiryBean, whose items are appended below.
                    EasyInquiryBean easyInquiryBean = JSONObject.parseObject(jsonObj.getJSONObject("Data").toJSONString(),EasyInquiryBean.class);

                    // Page 1 replaces the list, so a pull-down drops every page that was loaded
                    // before.
                    if(Pageindex==1)
                    {
                        all.clear();
                    }

                    all.addAll(easyInquiryBean.getItems());

                    adapter.notifyDataSetChanged();

                } else {

                    Toast.makeText(getActivity(), jsonObj.getString("Message"), Toast.LENGTH_SHORT).show();
                    // Same rollback rule as the offline branch, applied when the server returns a
                    // non-zero State.
                    if (Pageindex > 1 && index == Pageindex) {
                        index--;
                    }
                }

                mListView.onRefreshComplete();

            }
        });

        // Arguments are URL, device id, version and "userName:Token"; for page 2 the URL ends with
        // "?Pageindex=2&PageSize=10".
        request.execute(new String[]{VISSConstants.COMPLETEDLIST3 + "?Pageindex=" +Pageindex +"&PageSize=10", sp.getString("DeviceId", ""), VISSConstants.VERSION, sp.getString("userName", "") + ":" + sp.getString("Token", "")});


    }

    /**
     * 数据加载
     */
    public void getCompleteData(final int Pageindex) {

        // Initial load only: offline just shows the toast, with no refresh to finish and no index
        // change.
        if (!VissUtils.isNetworkConnected(getActivity())) {
            Toast.makeText(this.getActivity(), "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }

        //网络请求模块
        VissHttpGetRequest<String> request = new VissHttpGetRequest<String>(getActivity(), HomeActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String response) {
                data = response;

                JSONObject jsonObj = JSONObject.parseObject(data);

                int state = jsonObj.getIntValue("State");

                if (state == 0) {
                    // Same parsing as getCompleteData2; with Pageindex 1, as called from
                    // onCreateView, the list is replaced.
                    EasyInquiryBean easyInquiryBean = JSONObject.parseObject(jsonObj.getJSONObject("Data").toJSONString(),EasyInquiryBean.class);

                    if(Pageindex==1)
                    {
                        all.clear();
                    }

                    all.addAll(easyInquiryBean.getItems());

                    adapter.notifyDataSetChanged();

                } else {

                    // No rollback here, since this path is used for the first page and index stays
                    // at 1.
                    Toast.makeText(getActivity(), jsonObj.getString("Message"), Toast.LENGTH_SHORT).show();
                }

                mListView.onRefreshComplete();
            }
        });

        // Same request arguments as getCompleteData2, so both paths hit the same paged endpoint
        // with page size 10.
        request.execute(new String[]{VISSConstants.COMPLETEDLIST3 + "?Pageindex=" +Pageindex +"&PageSize=10", sp.getString("DeviceId", ""), VISSConstants.VERSION, sp.getString("userName", "") + ":" + sp.getString("Token", "")});

    }

    /**
     * 继承BaseAdapter
     */
    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Count follows all directly, so it is zero after onDestroy or before the first
            // response.
            return all.size();
        }

        @Override
        public Object getItem(int position) {
            return all.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just its position in all, not a server id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            // A new row view is inflated only when none is recycled; the ViewHolder constructor
            // tags it.
            if (convertView == null) {

                convertView = View.inflate(getActivity(), R.layout.inquiry_sheet_item, null);

                holder = new ViewHolder(convertView);
            }

            // Both new and recycled views carry their holder as tag, so this lookup serves both
            // cases.
            holder = (ViewHolder) convertView.getTag();

            InquirySheetDetailsBean bean = all.get(position);

            //设置显示值
            //地址

            holder.tv_address.setText(bean.getDetailAddress());

            holder.tv_proposer.setText(bean.getProposer());

            // 日期

            String date = bean.getTimePoint();

            // Keeps the first ten characters of TimePoint, so the value must be at least ten
            // characters long.
            String date2 = date.substring(0,10);

            holder.tv_date.setText(date2);

            //总价、单价
            double point1 = bean.getAssessTotalPrice();

            double point2 = bean.getAssessSinglePrice();

            // 按状态决定是否显示价格
            ReturnPriceStateEnum enumstate = ReturnPriceStateEnum.valueByCode(bean.getStateType());

            // Prices are shown only for BCZL through YWC; the first group shows "--", and any
            // other state sets neither label.
            switch (enumstate){

                case ALL:
                case DFP:
                case PGZ:
                case PGCXZ:
                case SHZ:
                case SHCXZ:
                case GZCXZ:
                case WFPG:
                case YGQ:
                    holder.tv_money.setText("--");
                    holder.tv_moneyd.setText("--");
                    break;
                case BCZL:
                case GZDFP:
                case GZZ:
                case YCX:
                case YGZ:
                case YWC:
                    // A zero total shows "0" instead of "0.0"; a single price such as 8500.9 is
                    // cast to int and shows "8500".
                    holder.tv_money.setText(  point1 ==0? "0":""+bean.getAssessTotalPrice());
                    holder.tv_moneyd.setText( point2==0? "0":""+(int)bean.getAssessSinglePrice());
                    break;
                default:
                    break;
            }

            //面积
            holder.tv_floor.setText(" - "+bean.getFloorAcreage()+"㎡");

            //委托书号
            holder.tv_number.setText(bean.getNumber());

            //色条
            ReturnPriceStateEnum  enum2= ReturnPriceStateEnum.valueByCode(bean.getStateType());

            // Only YGZ and YWC set the colour bar, the state label and its colour. Every other
            // status puts back the grey colour bar and clears the state label.
            switch (enum2) {
                case YGZ:
                case YWC:
                    // The bar colour and the label colour both come from the enum's colour
                    // resource.
                    holder.view.setBackgroundColor(getResources().getColor(enum2.getColor()));
                    holder.tv_state.setText(enum2.getStateName());
                    holder.tv_state.setTextColor(getResources().getColor(enum2.getColor()));
                    break;
                default:
                    // Recycled rows get the grey bar back and an empty label, so an earlier YGZ or
                    // YWC row's look does not carry over.
                    holder.view.setBackgroundColor(getResources().getColor(R.color.grey4));
                    holder.tv_state.setText("");
                    break;
            }
            return convertView;
        }

        class ViewHolder {

            /**
             * 控件
             */
            View view;
            TextView tv_address;
            TextView tv_proposer;
            TextView tv_date;
            TextView tv_money;
            TextView tv_moneyd;
            TextView tv_floor;
            TextView tv_state;
            TextView tv_number;

            RelativeLayout details;
            RelativeLayout print;
            RelativeLayout reminder;
            RelativeLayout log;
            RelativeLayout reinquiry;
            RelativeLayout client;
            RelativeLayout upload;
            RelativeLayout seal;
            RelativeLayout seal_cancel;
            RelativeLayout cancel;
            RelativeLayout more;
            LinearLayout linear;

            /**
             * Looks up every child once per inflated row; the ids must exist in inquiry_sheet_item
             * for the casts to succeed.
             */
            public ViewHolder(View convertView) {
                view = convertView.findViewById(R.id.color);
                tv_address = (TextView) convertView.findViewById(R.id.tv_address);
                tv_proposer = (TextView) convertView.findViewById(R.id.tv_name);
                tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                tv_money = (TextView) convertView.findViewById(R.id.tv_money);
                tv_moneyd = (TextView) convertView.findViewById(R.id.tv_moneyd);
                tv_floor = (TextView) convertView.findViewById(R.id.tv_floor);
                tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                tv_number = (TextView) convertView.findViewById(R.id.number);
                details = (RelativeLayout) convertView.findViewById(R.id.details);
                print = (RelativeLayout) convertView.findViewById(R.id.print);
                reminder = (RelativeLayout) convertView.findViewById(R.id.reminder);
                log = (RelativeLayout) convertView.findViewById(R.id.log);
                reinquiry = (RelativeLayout) convertView.findViewById(R.id.reinquiry);
                client = (RelativeLayout) convertView.findViewById(R.id.client);
                upload = (RelativeLayout) convertView.findViewById(R.id.upload);
                seal = (RelativeLayout) convertView.findViewById(R.id.seal);
                seal_cancel = (RelativeLayout) convertView.findViewById(R.id.seal_cancel);
                cancel = (RelativeLayout) convertView.findViewById(R.id.cancel);
                more = (RelativeLayout) convertView.findViewById(R.id.more);
                linear = (LinearLayout) convertView.findViewById(R.id.add);

                // Storing the holder as the tag is what lets getView read it back with getTag for
                // recycled rows.
                convertView.setTag(this);
            }
        }
    }


}
