/*
 * Shows the rooms on one floor, fetched from the server, and returns the user's choice to the
 * calling screen with result code 0x9. init reads the floor and unit extras, starts getData, and
 * attaches RoomNoAdatper to the list. When the response has State 0, its Data.RoomInfos array is
 * stored in jsonArray and message 0 is posted to mHandler, which tells the adapter to redraw from
 * that array. Tapping a row returns that room's JSON text under "data". The submit button returns
 * the typed room number under "value".
 */
package com.torretro.vissapp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.torretro.vissapp.inquiry_history.SystemInquiryActivity;
import com.torretro.vissapp.util.VissUtils;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.helper.StringUtil;

public class SelectRoomNoActivity extends BaseActivity implements View.OnClickListener {


    private EditText mEditText_RommNo;
    private Button mButton_submit;
    private LinearLayout mLinearLayout_back;
    private ListView mListView;
    private JSONArray jsonArray;
    private int propertyId;
    private final List<Boolean> selected = new ArrayList<>();
    /**
     * The adapter reads the jsonArray field directly and keeps no list of its own, so replacing
     * jsonArray and calling notifyDataSetChanged is all a refresh needs.
     */
    private final RoomNoAdatper mAdapter = new RoomNoAdatper();
    /**
     * floorUnit and roomUnit are text suffixes added to row labels; getStringExtra gives null when
     * the caller leaves them out, and getView checks for that.
     */
    private String floorUnit = "";
    private String roomUnit = "";

    private SharedPreferences sp = null;
    private String unitNo = "";

    @Override
    public void init() {
        setContentView(R.layout.activity_select_room_no);
        sp = SelectRoomNoActivity.this.getSharedPreferences("set", MODE_PRIVATE);
        mEditText_RommNo = (EditText) findViewById(R.id.et_room_number);
        mListView = (ListView) findViewById(R.id.listview_room_numer);
        mButton_submit = (Button) findViewById(R.id.btn_submit);
        mLinearLayout_back = (LinearLayout) findViewById(R.id.linearlayout_back);
        floorUnit = getIntent().getStringExtra("floorUnit");
        roomUnit = getIntent().getStringExtra("roomUnit");
        unitNo = getIntent().getStringExtra("unitNo");
        // Falls back to 92 when the caller passes no "propertyId" extra; getData sends this value
        // as the propertyType query parameter.
        propertyId = getIntent().getIntExtra("propertyId", 92);
        mButton_submit.setOnClickListener(this);
        mLinearLayout_back.setOnClickListener(this);

        // getData only starts the request, and the rows arrive later through mHandler. Attaching
        // the adapter afterwards still works because getCount returns 0 while jsonArray is null.
        getData();

        mListView.setAdapter(mAdapter);

        //设置listview的item的点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The clicked position indexes straight into jsonArray, because the adapter's count is
            // that array's size. Both exits use result code 0x9, so the caller must tell a picked
            // row from typed text by the extra key, "data" or "value".
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject jsonOBJ = jsonArray.getJSONObject(position);
                Intent intent = new Intent(SelectRoomNoActivity.this, SystemInquiryActivity.class);
                intent.putExtra("data", jsonOBJ.toString());
                setResult(0x9, intent);
                finish();
            }
        });
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_submit:
                submitData();
                break;
            case R.id.linearlayout_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The text is trimmed but not checked, so an empty field still finishes the screen and returns
     * an empty "value".
     */
    private void submitData() {
        String roomNo = mEditText_RommNo.getText().toString().trim();
        Intent intent = new Intent(SelectRoomNoActivity.this,SystemInquiryActivity.class);
        intent.putExtra("value", roomNo);
        setResult(0x9,intent);
        finish();
    }

    private void getData() {
        String URL = VISSConstants.GetRooms;

        // The slots are filled in a fixed order: URL with query, device id, version, then the
        // "userName:Token" credential. The whole array goes to request.execute as it stands.
        String parama[] = new String[4];

        URL += "?propertyType=" + propertyId + "&floorId=" + unitNo;
        parama[0] = URL;
        parama[1] = sp.getString("DeviceId", "");
        parama[2] = VISSConstants.VERSION;
        parama[3] = sp.getString("userName", "") + ":" + sp.getString("Token", "");

        // With no network, the screen shows a toast and sends no request, so jsonArray stays null
        // and the list stays empty.
        if (!VissUtils.isNetworkConnected(this)) {
            Toast.makeText(SelectRoomNoActivity.this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        VissHttpGetRequest<HomeActivity> request = new VissHttpGetRequest<>(SelectRoomNoActivity.this,
                HomeActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String json) {

                Log.i("===", json);
                JSONObject jsonOBJ = JSONObject.parseObject(json);
                int state = jsonOBJ.getIntValue("State");
                // Only State 0 is read as success. Data and then RoomInfos are each JSON text
                // nested inside the reply. If either one is blank, nothing changes and no message
                // is shown.
                if (state == 0) {
                    String data = jsonOBJ.getString("Data");

                    if (!StringUtil.isBlank(data)) {
                        JSONObject jsonOBJ1 = JSONObject.parseObject(data);

                        String roomInfos = jsonOBJ1.getString("RoomInfos");
                        if (!StringUtil.isBlank(roomInfos)) {
                            jsonArray = JSONArray.parseArray(roomInfos);


                            // The refresh goes through mHandler instead of calling the adapter
                            // here. The Handler was built while the activity was constructed, so
                            // notifyDataSetChanged runs on that thread's looper.
                            mHandler.sendEmptyMessage(0);
                        }
                    }

                } else {
                    String message = jsonOBJ.getString("Message");
                    Toast.makeText(SelectRoomNoActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
        request.execute(parama);
    }


    class ViewHolder {
        TextView tv_value;
    }

    class RoomNoAdatper extends BaseAdapter {
        @Override
        public int getCount() {
            return jsonArray == null ? 0 : jsonArray.size();
        }

        @Override
        public Object getItem(int position) {
            return jsonArray == null ? null : jsonArray.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Points at the holder of the row bound most recently; each getView call replaces it
         * before using it.
         */
        ViewHolder holder;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(SelectRoomNoActivity.this, R.layout.room_number_item, null);

                holder.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            JSONObject jsonOBJ = jsonArray.getJSONObject(position);

            // A room with a missing or empty RoomNumber gets a blank row, not a skipped one. That
            // row still takes its position and can still be clicked.
            if (jsonOBJ.getString("RoomNumber") == null || jsonOBJ.getString("RoomNumber").length() == 0) {
                holder.tv_value.setVisibility(View.GONE);
            } else {
                // a recycled view may have been hidden for an empty room number
                holder.tv_value.setVisibility(View.VISIBLE);

                if (jsonOBJ.getString("UnitNumber") == null || jsonOBJ.getString("UnitNumber").length() == 0) {
                    // With no UnitNumber, only the room number and roomUnit are shown, and
                    // roomUnit is appended only when set.
                    holder.tv_value.setText(jsonOBJ.getString("RoomNumber") + ((roomUnit != null && !roomUnit
                            .equals("null") && !roomUnit.equals("")) ? roomUnit : ""));
                } else {
                    // Example: UnitNumber "3" and RoomNumber "201" with no floorUnit give "3-201".
                    // With floorUnit "F" and roomUnit "R" they give "3F201R". The text "null" is
                    // treated the same as a missing suffix.
                    String str = jsonOBJ.getString("UnitNumber") + ((floorUnit != null && !floorUnit
                            .equals("null") && !floorUnit.equals("")) ? floorUnit : "-")
                            + jsonOBJ.getString("RoomNumber") + ((roomUnit != null && !roomUnit
                            .equals("null") && !roomUnit.equals("")) ? roomUnit : "");

                    holder.tv_value.setText(str);
                }

            }
            return convertView;
        }
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                mAdapter.notifyDataSetChanged();
            }
        }
    };
}
