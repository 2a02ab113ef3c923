/*
 * Fetches the signed-in user's stored attachments from the server, shows them in a list where one
 * row can be marked, and opens the next screen for the marked file. init builds the list and its
 * adapter, registers the click handler, then calls getAnnex. The request callback refills all and
 * checked together, so both lists always have the same length, and the adapter reads both lists
 * when drawing rows. temporary handles the back and upload buttons and starts either
 * UploadAnnexActivity or SelectFileTypeActivity with request code 100. onActivityResult passes a
 * finished result back up the chain.
 */
package com.torretro.vissapp.appraiser;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpGetRequest;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.activity.HomeActivity;
import com.torretro.vissapp.activity.LoginActivity;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.javabean.AnnexListBean;
import com.torretro.vissapp.javabean.AnnexListBeanData;
import com.torretro.vissapp.util.ImageUtils;
import com.torretro.vissapp.util.VissUtils;
import com.torretro.vissapp.util.XCRoundRectImageView;

import java.util.ArrayList;
import java.util.List;

public class TemporaryFileActivity extends BaseActivity {

    private ListView listView;

    /**
     * One entry per attachment returned by the server; the adapter draws rows from this list.
     */
    private List<AnnexListBeanData> all = new ArrayList<>();
    private TemporaryAdapter adapter;
    /**
     * Selection flag for the row at the same position in all; getAnnex rebuilds it with every flag
     * false.
     */
    private List<Boolean> checked = new ArrayList<>();

    private String carray;

    private SharedPreferences sp;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listView = null;
        all = null;
        adapter = null;
        sp = null;
        checked = null;
        carray = null;
    }

    /**
     * Position of the most recently clicked row. As an int field it starts at 0 before any click,
     * and the non-upload branch of temporary reads it.
     */
    private int index;

    @Override
    public void init() {
        setContentView(R.layout.activity_temporary_file);
        // Holds the DeviceId, userName and Token values that getAnnex sends with its request.
        sp=getSharedPreferences("set",MODE_PRIVATE);
        listView = (ListView) findViewById(R.id.listview);
        adapter = new TemporaryAdapter();
        listView.setAdapter(adapter);
        // The handler is attached before any data arrives, so the list is empty until the response
        // is handled.
        listener();
        getAnnex();
    }

    public void listener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                index = position;
                // Clearing every flag first keeps at most one row marked. For example, clicking
                // row 2 after row 0 turns [true,false,false] into all false, then into
                // [false,false,true].
                for (int j = 0; j < all.size(); j++) {
                    checked.set(j, false);
                }
                if (!checked.get(position)) {
                    checked.set(position, true);
                }
                // Redraws the rows so that getView shows the selected icon only on the new row.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Receives the clicked view and decides what to do from its id.
     */
    public void temporary(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.upload:
                // With no attachments this only shows a toast and starts no screen.
                if (all.size() == 0) {
                    toast("没有附件");
                } else {
                    // When HomeActivity.home is 100 the upload screen opens; path, paths and
                    // record are copied from the incoming intent only when they are present.
                    if (HomeActivity.home == 100) {
                        intent = new Intent(TemporaryFileActivity.this,UploadAnnexActivity.class);
                        intent.putExtra("carray",carray);
                        if (getIntent().getStringExtra("path")!=null) {
                            intent.putExtra("path",getIntent().getStringExtra("path"));
                        }
                        if (getIntent().getStringArrayListExtra("paths")!=null) {
                            intent.putStringArrayListExtra("paths", getIntent().getStringArrayListExtra("paths"));
                        }
                        if (getIntent().getStringExtra("record")!=null) {
                            intent.putExtra("record",getIntent().getStringExtra("record"));
                        }
                    } else {
                        // Otherwise the id of the row at index is sent as numberId, and the
                        // caller's own numberId is forwarded under the key ModuleElementKey.
                        intent = new Intent(TemporaryFileActivity.this,SelectFileTypeActivity.class);
                        intent.putExtra("numberId",all.get(index).getId());
                        if (getIntent().getStringExtra("numberId")!=null) {
                            intent.putExtra("ModuleElementKey",getIntent().getStringExtra("numberId"));
                        }
                        if (getIntent().getStringExtra("record")!=null) {
                            intent.putExtra("record",getIntent().getStringExtra("record"));
                        }
                    }
                    // Both targets receive temporary=100 and are started for a result, so their
                    // answer comes back to onActivityResult.
                    intent.putExtra("temporary",100);
                    startActivityForResult(intent,100);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result 200 carrying select 200 (upload 200 from the upload screen) is passed up:
        // this screen returns select 200 and closes, so the whole chain unwinds. Any other result
        // code returns early and skips super.
        switch (resultCode) {
            case 200:
                if (data != null){
                    // Reads select first, falls back to upload, and uses 0 when neither extra is
                    // present.
                    int i = data.getIntExtra("select", data.getIntExtra("upload", 0));
                    if (i == 200) {
                        Intent intent = new Intent();
                        intent.putExtra("select", 200);
                        setResult(200, intent);
                        finish();
                    }
                }
                break;
            default:
                return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void getAnnex() {

        // Without a network the request is not sent, and the list keeps whatever it already shows.
        if (VissUtils.isNetworkConnected(this)) {
            // The execute arguments are the user-files URL with the user's Id appended, the stored
            // device id, the API version, and a "userName:Token" string.
            new VissHttpGetRequest<>(this, HomeActivity.class, new HttpListener() {
                @Override
                public void onHttpListener(String json) {
                    int state = JSONObject.parseObject(json).getIntValue("State");
                    // Only State 0 updates the list; any other state leaves all and checked
                    // unchanged.
                    if (state == 0) {
                        AnnexListBean all = JSONObject.parseObject(json, AnnexListBean.class);
                        // Both lists are cleared before they are refilled, so positions stay
                        // aligned and every new row starts unselected.
                        TemporaryFileActivity.this.all.clear();
                        TemporaryFileActivity.this.checked.clear();
                        TemporaryFileActivity.this.all.addAll(all.getData());
                        for (int i=0;i<TemporaryFileActivity.this.all.size();i++) {
                            TemporaryFileActivity.this.checked.add(i,false);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }).execute(new String[]{VISSConstants.GETUSERFILES + LoginActivity.lb.getUserModel().getString("Id"),
                    sp.getString("DeviceId", ""), VISSConstants.VERSION, sp.getString("userName", "") + ":" + sp.getString("Token", "")});
        } else {
            Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
        }
    }

    class TemporaryAdapter extends BaseAdapter {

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
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Only a newly inflated row gets a ViewHolder, which stores itself as the view's tag;
            // recycled rows get their holder back through getTag.
            if (view == null) {
                view = View.inflate(TemporaryFileActivity.this, R.layout.temporary_file_item, null);
                new ViewHolder(view);
            }
            ViewHolder holder = (ViewHolder) view.getTag();
            AnnexListBeanData data = all.get(position);

            // A failure while binding the name, icon or size is printed, and the row is still
            // returned.
            try {
                holder.tv_name.setText(data.getFileName());
                ImageUtils.uploadAnnex(data.getFileUrl(), holder.iv_icon);
                holder.tv_size.setText(VissUtils.getFileSize((long) (data.getSize())));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // When checked is empty, the selected icon keeps whatever visibility it was inflated
            // or recycled with.
            if (checked.size() != 0) {
                if (checked.get(position)) {
                    holder.selected.setVisibility(View.VISIBLE);
                } else {
                    holder.selected.setVisibility(View.GONE);
                }
            }

            return view;
        }

        /**
         * Caches the four child views of a row so they are not looked up again on every getView
         * call.
         */
        class ViewHolder{
            ImageView selected;
            XCRoundRectImageView iv_icon;
            TextView tv_name,tv_size;
            public ViewHolder(View view) {
                selected = (ImageView) view.findViewById(R.id.selected);
                iv_icon = (XCRoundRectImageView) view.findViewById(R.id.iv_icon);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_size = (TextView) view.findViewById(R.id.tv_size);
                view.setTag(this);
            }
        }
    }

}
