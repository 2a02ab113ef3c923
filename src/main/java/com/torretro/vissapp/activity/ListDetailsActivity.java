/*
 * Shows the details of one community. init reads the ids, source and region code from the
 * launching intent's extras and, only when the network is up, calls getData, whose callback parses
 * the JSON reply into a Community. The callback fills two shared lists, images for the ViewPager
 * and all for the ListView, then notifies both adapters, which read those lists on every count.
 * The page-change listener reads picture names from the same community, so it depends on the
 * callback having set it. The two header rows open CaseActivity, and the assess button finishes
 * with result code 100.
 */
package com.torretro.vissapp.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpGetRequest;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.bean.Login;
import com.torretro.vissapp.javabean.Community;
import com.torretro.vissapp.javabean.Community_List;
import com.torretro.vissapp.javabean.GroupFeildList;
import com.torretro.vissapp.javabean.Imgs;
import com.torretro.vissapp.util.ImageUtils;
import com.torretro.vissapp.util.VissUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 列表详情页面
 * 接收参数：小区id等，向服务端请求小区详情
 */
public class ListDetailsActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_assess;
    private TextView tv_return;
    private ImageView iv_back;
    private ListView mlist;
    private ViewPager mViewPager;
    private TextView tv_ld_address;
    private TextView village_name;//小区名称
    //DetailsAdapter是listview的数据适配器
    private DetailsAdapter adapter;
    //泛型为GroupFeildList的集合
    private final List<GroupFeildList> all = new ArrayList<>();
    /**
     * One ImageView per entry of community.getImgs(), in the same order, so a ViewPager position
     * is also an index into getImgs(), which onPageSelected relies on.
     */
    private final List<ImageView> images = new ArrayList<>();

    //物业类型id
    private String propertyTypeId;
    //小区id
    public static String CommunityId;
    private LinearLayout ll_listing;
    private LinearLayout ll_closing;
    protected int lastPosition;
    private MyViewPager mAdapter;
    private SharedPreferences sp;
    private SharedPreferences viss;
    //服务端返回的小区详情
    private Community community;
    /**
     * Set by the DetailsAdapter constructor, so the adapter must be built before getView runs.
     */
    LayoutInflater inflater;

    /**
     * Taken from the "infoList" extra.
     */
    public Community_List myList = null;
    //参数来源
    private String from;
    //区域码
    private String regionCode = "";

    @Override
    public void init() {
        setContentView(R.layout.activity_list_details);
        //返回键、return、小区名字、和viewpager和listview都需要初始化

        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_return = (TextView) findViewById(R.id.tv_return);
        village_name = (TextView) findViewById(R.id.village_name);
        btn_assess = (Button) findViewById(R.id.btn_assess);
        mViewPager = (ViewPager) findViewById(R.id.ld_viewpager);
        tv_ld_address = (TextView) findViewById(R.id.ld_address);
        iv_back.setOnClickListener(this);
        tv_return.setOnClickListener(this);
        btn_assess.setOnClickListener(this);
        //ListView的操作
        mlist = (ListView) findViewById(R.id.lv_village);
        //将top布局转化成view显示
        View view = LayoutInflater.from(this).inflate(R.layout.top, null);
        //打开或者创建名为viss的文件
        viss = getSharedPreferences("viss", 100);
        ll_listing = (LinearLayout) view.findViewById(R.id.ll_listing);
        ll_closing = (LinearLayout) view.findViewById(R.id.ll_closing);
        mlist.addHeaderView(view);

        /*
        * 使用intent取出页面参数
        * */
        Intent intent = getIntent();
        // getExtras() is dereferenced directly, so the caller must always pass a bundle.
        propertyTypeId = intent.getExtras().getString("propertyTypeId");
        CommunityId = intent.getExtras().getString("CommunityId");
        from = intent.getExtras().getString("from");
        regionCode = intent.getExtras().getString("RegionCode");

        // The "set" preferences supply the DeviceId, userName and Token that getData sends.
        sp = getSharedPreferences("set", Context.MODE_PRIVATE);
        myList = (Community_List) intent.getExtras().get("infoList");
        // Without a connection no request is made, only a toast is shown, and both lists stay
        // empty, so the pager and list show nothing.
        if (VissUtils.isNetworkConnected(this)) {
            getData();
        } else {
            Toast.makeText(this, "网络连接错误，请检查网络设置", Toast.LENGTH_SHORT).show();
        }

        /*
        * tips：viewpager和listview
        * */

        mAdapter = new MyViewPager();
        mViewPager.setAdapter(mAdapter);
        adapter = new DetailsAdapter(this);
        mlist.setAdapter(adapter);

        /*
        *添加监听
        * */
        listener();
    }


    private void listener() {
        // Both header rows open CaseActivity with the same extras except "hang": "1" from the
        // listing row and "2" from the closing row.
        ll_listing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ListDetailsActivity.this, CaseActivity.class);
                intent.putExtra("hang", "1");
                intent.putExtra("name", village_name.getText());
                intent.putExtra("CommunitId", CommunityId);
                intent.putExtra("RegionCode", regionCode);
                startActivity(intent);
            }
        });
        ll_closing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ListDetailsActivity.this, CaseActivity.class);
                intent.putExtra("hang", "2");
                intent.putExtra("name", village_name.getText());
                intent.putExtra("CommunitId", CommunityId);
                intent.putExtra("RegionCode", regionCode);
                startActivity(intent);
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Shows the picture type name of the newly selected image, using the same index as
                // the images list.
                tv_ld_address.setText(((Imgs) community.getImgs().get(position)).getPictureTypeName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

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
            case R.id.btn_assess:
                // Returns result code 100 with an empty intent to the activity that started this
                // one.
                setResult(100, new Intent());
                finish();
                break;
        }
    }

    /* 从服务器获取数据的方法，根据接收的参数请求数据
    */
    public void getData() {
        VissHttpGetRequest<?> request = new VissHttpGetRequest<>(this, HomeActivity.class, from, new HttpListener() {

            @Override
            public void onHttpListener(String listString) {
                // The listener receives the raw response text, which is parsed as a JSON object.
                JSONObject jsonObject = JSONObject.parseObject(listString);
                // With fastjson, getIntValue yields 0 when "State" is absent.
                int cb_state = jsonObject.getIntValue("State");
                loger("details--" + listString);
                //cb_state==0为请求服务器成功
                if (cb_state == 0) {
                    jsonObject = jsonObject.getJSONObject("Data");
                //将Data解析为小区对象
                community = JSONArray.parseObject(jsonObject.toJSONString(), Community.class);
                String CommunityName = community.getProjectName();
                //viewpage
                for (int i = 0; i < community.getImgs().size(); i++) {
                    ImageView img = new ImageView(ListDetailsActivity.this);
                    img.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageUtils.load(img, R.drawable.img_banner1);
                    images.add(img);
                    if (i == 0) {
                        tv_ld_address.setText(((Imgs) community.getImgs().get(0)).getPictureTypeName());
                    }
                }
                village_name.setText(CommunityName);
                all.addAll(community.getProjectdata().getGroupfeildlist());
                // Both adapters are notified only after images and all are filled, so the pager
                // and the list pick up the data together.
                adapter.notifyDataSetChanged();
                mAdapter.notifyDataSetChanged();
                }
            }

        });
        //请求参数：请求地址、设备id、版本号、用户名:Token、默认物业类型id、小区id
        String url = VISSConstants.PLOT_DETAILS + CommunityId + "&propertyTypeId=" + Login.loginBean.getDefaultPropertyTypeId();
        Log.i("CommunityActivity", url);
        // Arguments in order: URL, device id, version, "userName:Token", default property type id,
        // community id; missing preferences fall back to "".
        request.execute(url, sp.getString("DeviceId", "")
                , VISSConstants.VERSION,
                sp.getString("userName", "") + ":" + sp.getString("Token", ""),
                String.valueOf(Login.loginBean.getDefaultPropertyTypeId()), CommunityId);
    }

    /**
     * ViewPager的图片适配器
     */
    class MyViewPager extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The prebuilt view is attached and returned as the page key; isViewFromObject matches
            // by identity.
            container.addView(images.get(position));
            return images.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached; it stays in images, so the same instance is attached
            // again when the page returns.
            container.removeView(images.get(position));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Description: 详情页面的listview数据适配器
     */
    class DetailsAdapter extends BaseAdapter {

        public DetailsAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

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
            // Only a newly inflated row gets a ViewHolder, which stores itself as the view's tag;
            // recycled rows reuse that tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.details, null);
                new ViewHolder(convertView);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            GroupFeildList gl = all.get(position);
            holder.tv_fieldname.setText(gl.getFieldNameCn());
            holder.tv_fieldvalue.setText(gl.getFieldValue());

            return convertView;
        }

        /**
         * Holds the two text views of a row so findViewById runs once per inflated row.
         */
        class ViewHolder {
            TextView tv_fieldname;
            TextView tv_fieldvalue;

            public ViewHolder(View v) {
                tv_fieldname = (TextView) v.findViewById(R.id.tv_fieldname);
                tv_fieldvalue = (TextView) v.findViewById(R.id.tv_fieldvalue);
                v.setTag(this);
            }
        }
    }
}
