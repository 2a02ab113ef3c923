/*
 * Lets the user pick one assessment template from a grid and opens InquiryHTMLActivity with it.
 * init reads an optional PropertyBean and assessment Id from the intent. If the network is up, it
 * requests the template list for that Id with the device id, version and user:token stored in the
 * set preferences, and appends the entries to the grid's list. A grid tap only records the
 * position in index. The assess button turns that position into the template's HTML and value and
 * forwards them with the assessment Id, the property bean and every extra of the incoming intent.
 */
package com.torretro.vissapp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpGetRequest;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.javabean.ChoiceInquiryStyleBean;
import com.torretro.vissapp.javabean.ChoiceInquiryStyleBeanData;
import com.torretro.vissapp.javabean.PropertyBean;
import com.torretro.vissapp.util.VissUtils;

import java.util.ArrayList;
import java.util.List;

public class ChoiceInquiryStyleActivity extends BaseActivity implements
        View.OnClickListener {
    private LinearLayout back;
    private TextView tv_assess;
    private GridView gv_name;// 单选GridView
    private final List<ChoiceInquiryStyleBeanData> list = new ArrayList<>();
    private GridviewAdapter adapter;
    /**
     * Stays as "" when the launching intent has no Id; it is appended as is to the template URL
     * and sent on as AssessmentId.
     */
    private String Id = "";
    /**
     * -1 means nothing has been chosen yet; the assess button refuses to continue until a tap sets
     * it.
     */
    private int index = -1;// 单选GridView标识
    private SharedPreferences sp;

    PropertyBean mPropertyBean;

    @Override
    public void init() {
        setContentView(R.layout.activity_choice_inquiry_style);
        sp = getSharedPreferences("set", MODE_PRIVATE);
        tv_assess = (TextView) findViewById(R.id.tv_assess);
        back = (LinearLayout) findViewById(R.id.back);
        gv_name = (GridView) findViewById(R.id.gv_name);
        tv_assess.setOnClickListener(this);
        back.setOnClickListener(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mPropertyBean = (PropertyBean) extras.getSerializable("propertyBean");
        }
        if (getIntent().getStringExtra("Id") != null) {
            Id = getIntent().getStringExtra("Id");
        }
        adapter = new GridviewAdapter();
        gv_name.setAdapter(adapter);
        // Without a connection no request is made and the grid stays empty, though the tap
        // listener is still wired below.
        if (VissUtils.isNetworkConnected(this)) {
            getTemplates();
        } else {
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this, "网络异常，请检查网络设置", 0).show();
        }
        listener();

    }

    public void listener() {
        gv_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Only stores the position; getView draws no selection state.
                index = position;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_assess:
                if (index != -1) {
                    Intent intent = new Intent(this, InquiryHTMLActivity.class);
                    // ProjectName and propertyType travel on to the picture screen
                    intent.putExtras(getIntent());
                    Bundle bundle=new Bundle();
                    if(mPropertyBean!=null){
                        bundle.putSerializable("propertyBean", mPropertyBean);
                    }
                    // Example: tapping the third cell sets index 2, so the HTML and value of
                    // list.get(2) are sent.
                    intent.putExtra("html", list.get(index).getHtmlText());
                    //具体模板id号
                    Log.i("===", list.get(index).getValue() + "");
                    intent.putExtra("TemplateId", list.get(index).getValue()
                            + "");
                    //评估id号
                    intent.putExtra("AssessmentId", Id);
                    //物业信息
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    toast("请选择模板");
                }
                break;
        }
    }

    class GridviewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Same holder pattern as a recycled row: the holder tags itself in its constructor,
            // and iv_name is looked up but never set.
            if (convertView == null) {
                convertView = View.inflate(ChoiceInquiryStyleActivity.this,
                        R.layout.gridview_item, null);
                new ViewHolder(convertView);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.tv_name.setText(list.get(position).getName());

            return convertView;
        }
    }

    class ViewHolder {
        ImageView iv_name;
        TextView tv_name;

        public ViewHolder(View view) {
            this.iv_name = (ImageView) view.findViewById(R.id.iv_name);
            this.tv_name = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(this);
        }
    }

    public void getTemplates() {
        // 获取评估模板
        new VissHttpGetRequest<String>(this, HomeActivity.class,
                new HttpListener() {

                    @Override
                    public void onHttpListener(String json) {
                        loger("templates---" + json);
                        loger("length---" + json.length());
                        JSONObject obj = JSON.parseObject(json);
                        // State 0 marks success. getIntValue yields 0 when the key is absent, so a
                        // reply without State also takes the success path.
                        int state = obj.getIntValue("State");
                        if (state == 0) {
                            ChoiceInquiryStyleBean bean = JSONObject
                                    .parseObject(json, ChoiceInquiryStyleBean.class);

                            // Entries are appended to whatever the list already holds rather than
                            // replacing it.
                            list.addAll(bean.getData());
                            Log.i("===", "choice--size--" + list.size());
                            adapter.notifyDataSetChanged();
                        } else {
                            // Failure text comes from Data.Error when Data is an object, otherwise
                            // from the top-level Message.
                            JSONObject objData = obj.getJSONObject("Data");

                            if (objData != null) {
                                toast(objData.getString("Error"));
                            } else {
                                toast(obj.getString("Message"));
                            }

                        }
                    }
                }).execute(
                VISSConstants.GETTEMPLATES + Id,
                sp.getString("DeviceId", ""),
                VISSConstants.VERSION,
                sp.getString("userName", "") + ":"
                        + sp.getString("Token", ""));
    }

}
