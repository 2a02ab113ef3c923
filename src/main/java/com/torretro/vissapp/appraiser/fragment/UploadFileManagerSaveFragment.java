/*
 * Lists the current user's uploaded annexes from the server and lets the user expand one row at a
 * time to delete it or move it to another business. getAnnex replaces the rows in `all` and
 * rebuilds the parallel `checked` flags. A row click stores that row's FileIdentity and Id in
 * fields and toggles the flags, and the adapter shows the action bar only for the flagged row. The
 * delete button confirms, then menuHttp posts a delete and refetches on success. The list is
 * fetched both when the view is created and on each resume.
 */
package com.torretro.vissapp.appraiser.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpGetRequest;
import com.galrotro.android.vissapi.VissHttpPostRequest;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.activity.HomeActivity;
import com.torretro.vissapp.activity.LoginActivity;
import com.torretro.vissapp.appraiser.SelectRightBusinessActivity;
import com.torretro.vissapp.javabean.AnnexListBean;
import com.torretro.vissapp.javabean.AnnexListBeanData;
import com.torretro.vissapp.util.ImageUtils;
import com.torretro.vissapp.util.VissUtils;
import com.torretro.vissapp.util.XCRoundRectImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadFileManagerSaveFragment extends Fragment {

    /**
     * Preferences file "set", read for the DeviceId, userName and Token values sent with every
     * request.
     */
    private SharedPreferences sp;
    private ListView mListView;
    private ListAdapter adapter;
    /**
     * Annex rows currently shown; every successful fetch clears and refills it.
     */
    private final List<AnnexListBeanData> all = new ArrayList<>();
    /**
     * One flag per entry of `all`, index for index; at most one is true, and it marks the row
     * whose action bar is expanded.
     */
    private final List<Boolean> checked = new ArrayList<>();
    /**
     * Set by the last row click and read by the delete and move buttons of whichever row is
     * pressed, not taken from that button's own row.
     */
    private String FileIdentity;//印章类型
    private String Id;//附件id

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.upload_file_manager_listview, null);
        mListView = (ListView) inflate.findViewById(R.id.listview_upload);
        // init must run before getAnnex, because getAnnex reads sp and its callback notifies the
        // adapter.
        init();
        getAnnex();
        listener();
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        getAnnex();
    }

    public void init() {
        sp = getActivity().getSharedPreferences("set", Context.MODE_PRIVATE);
        adapter = new ListAdapter();
        mListView.setAdapter(adapter);
    }

    public void listener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FileIdentity = all.get(position).getFileIdentity();//印章类型
                Id = all.get(position).getId();//附件id
                // `checked` is empty until a fetch succeeds, so clicks before then only record
                // FileIdentity and Id. Clicking the open row closes all rows; clicking another
                // clears all and opens it. For example, with three rows and [false,true,false],
                // clicking row 2 gives [false,false,true], and clicking row 1 instead gives all
                // false.
                if (checked.size() != 0) {
                    if (checked.get(position) == true) {
                        for (int i = 0; i < checked.size(); i++) {
                            checked.set(i, false);
                        }
                    } else {
                        for (int i = 0; i < checked.size(); i++) {
                            checked.set(i, false);
                        }
                        checked.set(position, true);

                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

    }


    /**
     * Reads `all` and `checked` directly, so callers change those lists and then call
     * notifyDataSetChanged.
     */
    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {


            return all.size();
        }

        @Override
        public Object getItem(int i) {
            return all.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.annex_manager_item, null);
                // The constructor stores the holder as the view's tag, which the getTag cast below
                // depends on for new and recycled views alike.
                new ViewHolder(convertView);
            }
            final ViewHolder holder = (ViewHolder) convertView.getTag();
            final AnnexListBeanData bean = all.get(position);
            // A failure while filling the name or loading the thumbnail is only logged, and the
            // row still renders.
            try {

                holder.tv_name.setText(bean.getFileName());
                Log.i("===", "url-" + bean.getPictureThumbnailUrl());
                ImageUtils.load(bean.getPictureThumbnailUrl(), holder.iv_icon);
            } catch (Exception e) {
                e.printStackTrace();

            }

            // When `checked` is empty, a recycled row keeps whatever visibility and arrow icon it
            // had before.
            if (checked.size() != 0) {
                if (checked.get(position) == true) {
                    holder.ll.setVisibility(View.VISIBLE);
                    holder.iv_drop.setImageDrawable(getResources().getDrawable(R.drawable.icon_dropdown_h));
                } else {
                    holder.ll.setVisibility(View.GONE);
                    holder.iv_drop.setImageDrawable(getResources().getDrawable(R.drawable.icon_dropdown_n));
                }
            }
            // Listeners are set on every getView call, so a recycled row's buttons never keep an
            // earlier handler.
            holder.re_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                    alertDialog.setMessage("确定删除？");
                    alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // A null FileIdentity is mapped to "" so that menuHttp deletes by Id
                            // and its equals call is not made on null.
                            if (FileIdentity == null) {
                                menuHttp("", Id);
                            } else {
                                menuHttp(FileIdentity, Id);
                            }
                        }
                    });
                    alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
                    alertDialog.create().show();

                }
            });
            holder.re_move.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), SelectRightBusinessActivity.class);
                    // Passes the Id of the last clicked row to the business picker.
                    intent.putExtra("Id", Id);
                    startActivity(intent);

                }
            });
            return convertView;
        }

        class ViewHolder {
            XCRoundRectImageView iv_icon;
            TextView tv_name;
            TextView tv_address;
            TextView tv_type;//编号
            TextView tv_size;//大小
            LinearLayout ll;
            RelativeLayout re_move, re_delete;
            ImageView iv_drop;

            public ViewHolder(View view) {
                iv_icon = (XCRoundRectImageView) view.findViewById(R.id.am_icon);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_address = (TextView) view.findViewById(R.id.tv_address);
                tv_type = (TextView) view.findViewById(R.id.tv_type);
                tv_size = (TextView) view.findViewById(R.id.tv_size);
                ll = (LinearLayout) view.findViewById(R.id.linearlayout);
                re_move = (RelativeLayout) view.findViewById(R.id.move);
                re_delete = (RelativeLayout) view.findViewById(R.id.delete);
                iv_drop = (ImageView) view.findViewById(R.id.drop);
                view.setTag(this);
            }

        }
    }

    /**
     * Fetches the user's annex list. It does nothing, after a toast, when offline. The request is
     * sent only when a logged-in user model has a non-empty Id. Only a State of 0 replaces the
     * data; other states leave the list unchanged.
     */
    public void getAnnex() {
        if (!VissUtils.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(),
                    "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }

        VissHttpGetRequest<String> request = new VissHttpGetRequest<>(getActivity(), HomeActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String response) {
                JSONObject object = JSONObject.parseObject(response);
                if (object.getIntValue("State") == 0) {
                    AnnexListBean bean = JSONObject.parseObject(response, AnnexListBean.class);
                    all.clear();
                    checked.clear();
                    all.addAll(bean.getData());
                    // Rebuilds one false flag per row so indexes match `all`; for example, three
                    // rows give [false,false,false], so every row is collapsed after a refresh.
                    for (int i = 0; i < all.size(); i++) {
                        checked.add(i, false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        if (LoginActivity.lb != null && LoginActivity.lb.getUserModel() != null && !TextUtils.isEmpty(LoginActivity.lb.getUserModel().getString("Id"))) {
            // The user Id is appended to the list URL, followed by the device id, the version and
            // an authorization value of the form "userName:Token".
            request.execute(VISSConstants.GETUSERFILES + LoginActivity.lb.getUserModel().getString("Id"),
                    sp.getString("DeviceId", ""),
                    VISSConstants.VERSION,
                    sp.getString("userName", "") + ":" + sp.getString("Token", ""));
        }
    }


    /**
     * Posts a delete with the same three headers as getAnnex. The body carries FileIdentity when
     * one is given, otherwise the annex Id, never both. fileIdentity must be non-null because
     * equals is called on it.
     */
    public void menuHttp(final String fileIdentity, final String id) {
        if (!VissUtils.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(),
                    "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject json = new JSONObject();
        Map<String, String> header = new HashMap<>();
        header.put("DeviceId", sp.getString("DeviceId", ""));
        header.put("version", VISSConstants.VERSION);
        header.put("Authorization", sp.getString("userName", "") + ":" + sp.getString("Token", ""));
        if (fileIdentity.equals("")) {
            json.put("Id", id);
        } else {
            json.put("FileIdentity", fileIdentity);
        }
        VissHttpPostRequest<String> requst = new VissHttpPostRequest<String>(json, header, HomeActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String response) {
                JSONObject object = JSONObject.parseObject(response);
                // The activity check keeps the toast and refetch from running once the fragment
                // has no activity; a successful refetch also collapses every row.
                if (object.getIntValue("State") == 0 && getActivity() != null) {
                    Toast.makeText(getActivity(), "成功", Toast.LENGTH_SHORT).show();
                    getAnnex();

                }

            }
        });
        requst.execute(VISSConstants.DELETEFILE);

    }
}
