/*
 * Lets the user search units and return the chosen one to the caller. init reads the project,
 * property, region and a preselected unit number from the launching intent. getData then posts a
 * search with those values, the typed keyword and headers from the "set" preferences. Its callback
 * keeps at most 20 parsed items in list and posts message 0 to mHandler. The handler adds a check
 * flag per item, marking the one whose value text equals unitNo, and refreshes the adapter. Row
 * taps move the check mark, and the complete view returns the selected value and name with result
 * code 100.
 */
package com.torretro.vissapp.inquiry_history;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpPostRequest;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.activity.HomeActivity;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.javabean.InquiryHistoryBeanUnitId;
import com.torretro.vissapp.util.VissUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**询价房间，调用接口获取单元id 集合
 */
public class SelectUnitIdActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEditText_Search_Unit;
    private Button mButton_Search;
    private ListView mListView;
    private UnitIdAdapter mAdapter;
    /**
     * Index into list of the row that the complete view returns. Row taps set it, and so does the
     * handler, which resets it to 0 before looking for the row matching unitNo. With no match the
     * first row is still returned, even though no row shows a check mark.
     */
    private int flag;//当前选中的内容
    JSONArray all = null;
    /**
     * Selection flags read by the adapter by row position; the row click listener clears every
     * flag and then sets the tapped one.
     */
    private final List<Boolean> checked = new ArrayList<>();
    /**
     * Unit number passed in under "unitNO"; stays empty when that extra is absent, and is compared
     * with each item's value text to preselect a row.
     */
    private String unitNo = "";
    private String projectId = "";
    private String regionCode = "";
    /**
     * Preferences named "set", which supply DeviceId, userName and Token for the request headers.
     */
    private SharedPreferences sp = null;
    private int propertyId;
    /**
     * Rows shown by the adapter; a successful search that carries a Data array clears and refills
     * it.
     */
    private List<InquiryHistoryBeanUnitId> list = new ArrayList<>();
    @Override
    public void init() {
        setContentView(R.layout.activity_select_unitid);
        sp = getSharedPreferences("set", Context.MODE_PRIVATE);
        mEditText_Search_Unit = (EditText) findViewById(R.id.et_unit_number);
        // On Enter key down the soft keyboard is hidden and a new search runs; returning false
        // leaves the key event unconsumed.
        mEditText_Search_Unit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(SelectUnitIdActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    getData();
                }
                return false;
            }
        });
        mButton_Search = (Button) findViewById(R.id.search_unitId);
        mButton_Search.setOnClickListener(this);
        if(getIntent().getStringExtra("unitNO")!=null){
            unitNo = getIntent().getStringExtra("unitNO");
        }
        projectId = getIntent().getStringExtra("projectId");
        // Falls back to 92 when the intent carries no propertyId.
        propertyId = getIntent().getIntExtra("propertyId", 92);
        regionCode = getIntent().getStringExtra("regionCode");
        getData();
        mListView = (ListView) findViewById(R.id.listview_unitid);
        mAdapter = new UnitIdAdapter();
        mListView.setAdapter(mAdapter);
        listener();
    }
    public void listener(){
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every flag is cleared first, so the check below always passes and exactly one
                // row ends up marked.
                flag = position;
                for (int i = 0; i < checked.size(); i++) {
                    checked.set(i,false);
                }
                if (!checked.get(position)) {
                    checked.set(position,true);
                }
                mAdapter.notifyDataSetChanged();
            }

        });
    }
    //主线程更新UI
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is sent after a State 0 response; a flag is inserted at each index, true
            // only where the item's value text equals unitNo.
            if(msg.what == 0){
                flag = 0;
                for (int i = 0; i < list.size(); i++) {
                    Object value = list.get(i).getValue();
                    String s = "";
                    // Integer values become their decimal text, e.g. 305 gives "305"; anything
                    // else goes through String.valueOf, so a null value becomes "null".
                    if (value instanceof Integer){
                         s += ((Integer) value).intValue()+"";
                    }else{
                        s = String.valueOf(value);
                    }
                    if(s.equals(unitNo)){
                        checked.add(i, true);
                        flag = i;
                    }else{
                        checked.add(i, false);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    };
    private void getData() {
        // Without a network connection a toast is shown and no request is sent.
        if(!VissUtils.isNetworkConnected(this)){
            Toast.makeText(this,"网络异常，请检查网络设置",Toast.LENGTH_SHORT).show();
            return;
        }
        // The trimmed keyword is sent as Name, so an empty box sends an empty name.
        String name = mEditText_Search_Unit.getText().toString().trim();
        JSONObject param = new JSONObject();
        param.put("ProjectId", projectId);
        param.put("PropertyId", propertyId);
        param.put("Name", name);
        param.put("RegionCode", regionCode);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("DeviceId", sp.getString("DeviceId", ""));
        headers.put("version", VISSConstants.VERSION);
        // Authorization joins the stored user name and token with a colon, e.g. "u" and "t" give
        // "u:t"; a missing entry contributes an empty string.
        headers.put("Authorization", sp.getString("userName", "")+":"+sp.getString("Token", ""));
       VissHttpPostRequest<SelectUnitIdActivity> request = new VissHttpPostRequest<>(this, param, headers, HomeActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String result) {
                Log.i("===",result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                // State 0 is handled as success; any other value shows the response's Message as a
                // toast and leaves list unchanged.
                int state = jsonObject.getIntValue("State");
                if(state == 0){
                    // If Data parses to null, list keeps its old items, but the handler is still
                    // messaged below and rebuilds the flags.
                    JSONArray array = JSONArray.parseArray(jsonObject.getString("Data"));
                    if(array!=null){
                        list.clear();
                        // With 20 or more results the hint asks the user to narrow the search with
                        // a keyword, since only 20 rows are kept below.
                        if (array.size() > 20||array.size()==20) {
                            mEditText_Search_Unit.setHint("查询更多楼栋请输入关键字查询");
                        }
                        for (int i = 0; i < array.size(); i++) {
                            InquiryHistoryBeanUnitId inquiryHistoryBeanUnitId = JSONObject.parseObject(array.getJSONObject(i).toString(), InquiryHistoryBeanUnitId.class);
                            // An item is added while the list holds fewer than 20 items, so up to 20
                            // are kept: 30 results keep the first 20.
                            if (list.size() < 20) {
                                list.add(inquiryHistoryBeanUnitId);
                            }
                        }
                    }
                    mHandler.sendEmptyMessage(0);
                }else{
                    Toast.makeText(SelectUnitIdActivity.this,jsonObject.getString("Message"),Toast.LENGTH_SHORT).show();
                }
            }
        });
        request.execute(VISSConstants.SearchFloors);
    }
    //点击事件
    public void unitid(View view){
        // Back closes the screen without setting a result; complete returns the row at flag.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.complete:
                // Nothing is returned when the list is empty or flag points past its end.
                if(list.size()==0||flag>=list.size()){
                    return;
                }
                InquiryHistoryBeanUnitId beanUnitId = list.get(flag);
                Object value = beanUnitId.getValue();
                String s = "";
                // Same value-to-text conversion as in the handler, so an Integer 305 is returned
                // as "305".
                if (value instanceof Integer){
                    s += ((Integer) value).intValue();
                }else{
                    s = String.valueOf(value);
                }
                Intent intent =new Intent();
                intent.putExtra("unitNO", s);
                intent.putExtra("name",beanUnitId.getName());
                // Result code 100 carries unitNO and name back to the caller.
                setResult(100, intent);
                finish();
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_unitId://查询
                getData();
                break;
            default:
                break;
        }
    }

    //adapter
    class UnitIdAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list == null ? null : list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null){
                // The ViewHolder constructor stores itself as the view's tag, which is how getTag
                // below finds it for new and recycled views alike.
                convertView = View.inflate(SelectUnitIdActivity.this, R.layout.organization_item, null);
                new ViewHolder(convertView);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            InquiryHistoryBeanUnitId inquiryHistoryBeanUnitId = list.get(position);
            holder.tv_name.setText(inquiryHistoryBeanUnitId.getName());
            //设置选中
            if(checked.size()!=0){
                if (checked.get(position)) {
                    holder.iv_select.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_select.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        class ViewHolder {
            TextView tv_name;
            ImageView iv_select;

            public ViewHolder(View view) {
                tv_name = (TextView) view.findViewById(R.id.tv);
                iv_select = (ImageView) view.findViewById(R.id.iv_selected);
                view.setTag(this);
            }
        }
    }
}
