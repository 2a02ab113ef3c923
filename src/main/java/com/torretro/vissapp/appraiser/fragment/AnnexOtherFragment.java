/*
 * Lists attachments of the "other" category for the host activity, with preview, reclassification
 * and deletion per row. setData fills two parallel lists, the beans and one expand flag per bean,
 * and must follow onCreateView since it refreshes the adapter created there. Tapping a row opens
 * it and closes every other; tapping it again closes it. A delete goes from a confirmation dialog
 * to menu, which posts the request and, on State 0, calls the host's Back callback with 100.
 */
package com.torretro.vissapp.appraiser.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpPostRequest;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.activity.HomeActivity;
import com.torretro.vissapp.appraiser.SelectFileTypeActivity;
import com.torretro.vissapp.javabean.AnnexListBeanData;
import com.torretro.vissapp.util.ImageUtils;
import com.torretro.vissapp.util.VissUtils;
import com.torretro.vissapp.util.XCRoundRectImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 其他附件
public class AnnexOtherFragment extends Fragment {
    private ListView mListView;
    private SharedPreferences sp;

    private AnnexAdapter mAdapter;
    /**
     * Expand flags, kept the same length as all and in the same order; at most one is true after
     * any click.
     */
    private final List<Boolean> checked = new ArrayList<>();// 控制点击事件
    private final List<AnnexListBeanData> all = new ArrayList<>();
    /**
     * Host callback for a finished delete, assigned in onAttach.
     */
    private AppraiserResidentialFragment.Back back;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to an activity that does not implement AppraiserResidentialFragment.Back fails
        // here with ClassCastException.
        back = (AppraiserResidentialFragment.Back) activity;
    }

    /**
     * Drops the current rows, copies newList and starts every row collapsed. An empty newList
     * leaves both lists empty, so the list shows nothing and row clicks change no flags.
     */
    public void setData(List<AnnexListBeanData> newList) {
        all.clear();
        checked.clear();
        all.addAll(newList);
        for (int i = 0; i < all.size(); i++) {
            checked.add(i, false);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent; init must run before the adapter is set because
        // it looks up mListView.
        View view = inflater.inflate(R.layout.listview_annex, null);
        init(view);
        mAdapter = new AnnexAdapter();
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (checked.size() != 0) {
                    // When the open row is tapped, every flag is cleared so all rows are closed.
                    if (checked.get(position)) {//展开
                        for (int i = 0; i < checked.size(); i++) {
                            checked.set(i, false);
                        }
                    } else {//收起
                        // When a closed row is tapped, all flags are cleared and then only this
                        // position is opened; with rows [false, true], tapping row 0 gives [true,
                        // false].
                        for (int i = 0; i < checked.size(); i++) {
                            checked.set(i, false);
                        }
                        checked.set(position, true);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        return view;
    }

    public void init(View view) {
        // Preferences read later by menu for DeviceId, userName and Token.
        sp = getActivity().getSharedPreferences("set", Context.MODE_PRIVATE);
        mListView = (ListView) view.findViewById(R.id.listview);
    }

    class AnnexAdapter extends BaseAdapter {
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
            // The position doubles as the row id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // New rows build a ViewHolder that saves itself with setTag, which the getTag call
            // below relies on for recycled rows too.
            if (view == null) {
                view = View.inflate(getActivity(), R.layout.annex_item, null);
                new ViewHolder(view);
            }
            ViewHolder holder = (ViewHolder) view.getTag();
            final AnnexListBeanData bean = all.get(i);

            holder.memory.setText(VissUtils.getFileSize(bean.getSize()));//文件大小
            holder.tv_name.setText(bean.getFileName());//文件名
            holder.tv_address.setText("");
            // Every row in this list gets the same fixed type label.
            holder.tv_type.setText("其他");

            try{
                // The icon source falls back from thumbnail to enlarged picture to file URL
                // whenever the value is null or empty. Exceptions from loading are caught, and the
                // row still shows its text.
                String url = bean.getPictureThumbnailUrl();
                if(url == null || url.equals(""))
                {
                    url = bean.getPictureEnlargedUrl();
                }
                if(url == null || url.equals(""))
                {
                    url = bean.getFileUrl();
                }
                ImageUtils.load(url, holder.iv_icon);

            }catch (Exception e){

            }
            //点击图片
            holder.iv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shows only the enlarged picture URL in a dialog, with no fallback; tapping
                    // the shown picture cancels it.
                    final View entry = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_photo_entry, null);
                    final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                    ImageView iv = (ImageView) entry.findViewById(R.id.large_image);
                    String url = bean.getPictureEnlargedUrl();
                    ImageUtils.load(url, iv);
                    dialog.setView(entry);
                    dialog.show();
                    entry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.cancel();
                        }
                    });
                }
            });

            //点击删除图标
            holder.delete.setOnClickListener(new View.OnClickListener() {
                // Bound again each time getView runs, so the captured bean is the one now at
                // position i, even for a recycled row.
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setMessage("确定删除？");
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // A null FileIdentity is turned into "", which makes menu send the Id
                            // instead.
                            if (bean.getFileIdentity() == null) {
                                menu("", bean.getId());
                            } else {
                                menu(bean.getFileIdentity(), bean.getId());
                            }
                        }
                    });
                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    dialog.create().show();
                }
            });

            //点击分类
            holder.type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts SelectFileTypeActivity, passing FileIdentity ("" if null) and Id as
                    // extras.
                    Intent intent = new Intent(getActivity(), SelectFileTypeActivity.class);
                    if (bean.getFileIdentity() == null) {
                        intent.putExtra("FileIdentity", "");
                    } else {
                        intent.putExtra("FileIdentity", bean.getFileIdentity());
                    }
                    intent.putExtra("Id", bean.getId());
                    startActivity(intent);
                }
            });

            // With no flags, the arrow and detail section are left untouched and keep the inflated
            // or recycled state.
            if (checked.size() != 0) {
                // Open rows show the highlighted arrow and the section with the type and delete
                // buttons; closed rows hide that section with GONE so it takes no space.
                if (checked.get(i)) {//展开
                    holder.drop.setImageDrawable(getResources().getDrawable(R.drawable.icon_dropdown_h));
                    holder.ll.setVisibility(View.VISIBLE);
                } else {//收起
                    holder.drop.setImageDrawable(getResources().getDrawable(R.drawable.icon_dropdown_n));
                    holder.ll.setVisibility(View.GONE);
                }
            }
            return view;
        }

        class ViewHolder {
            TextView memory;
            ImageView drop;
            LinearLayout ll;
            RelativeLayout type, delete;
            TextView tv_name, tv_address, tv_type;
            XCRoundRectImageView iv_icon;

            public ViewHolder(View view) {
                memory = (TextView) view.findViewById(R.id.memory);
                drop = (ImageView) view.findViewById(R.id.drop);
                ll = (LinearLayout) view.findViewById(R.id.linearlayout);
                type = (RelativeLayout) view.findViewById(R.id.type);
                delete = (RelativeLayout) view.findViewById(R.id.delete);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_address = (TextView) view.findViewById(R.id.tv_address);
                tv_type = (TextView) view.findViewById(R.id.tv_type);
                iv_icon = (XCRoundRectImageView) view.findViewById(R.id.iv_icon);
                view.setTag(this);
            }
        }
    }


    /**
     * Deletes one attachment on the server when a network connection is available; without one it
     * shows a toast and sends nothing. An empty FileIdentity makes the Id the only key in the
     * body; any other value is sent by itself. The caller must pass a non-null FileIdentity, since
     * equals is called on it.
     */
    public void menu(String FileIdentity, String Id) {
        if (VissUtils.isNetworkConnected(getActivity())) {
            JSONObject json = new JSONObject();
            if (FileIdentity.equals("")) {
                json.put("Id", Id);
            } else {
                json.put("FileIdentity", FileIdentity);
            }

            Map<String, String> seadersMap = new HashMap<>();
            seadersMap.put("DeviceId", sp.getString("DeviceId", ""));
            seadersMap.put("version", VISSConstants.VERSION);
            // The header is built from stored values as userName + ":" + Token, with "" for
            // anything not stored, so a missing user gives ":token".
            seadersMap.put("Authorization", sp.getString("userName", "") + ":" + sp.getString("Token", ""));
            VissHttpPostRequest<String> request = new VissHttpPostRequest<String>(getActivity(), json, seadersMap, HomeActivity.class, new HttpListener() {
                @Override
                public void onHttpListener(String s) {
                    // A reply whose State is 0 is treated as success; anything else puts the
                    // server's Message in a toast.
                    JSONObject jsonObject = JSONObject.parseObject(s);
                    if (jsonObject.getIntValue("State") == 0) {
                        Toast.makeText(getActivity(), "删除成功", 0).show();
                        // Only the host is told, with code 100; all is not changed here.
                        back.onBack(100);
                    } else {
                        Toast.makeText(getActivity(), jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Starts the request at VISSConstants.DELETEFILE; the HttpListener above receives the
            // reply.
            request.execute(VISSConstants.DELETEFILE);
        } else {
            Toast.makeText(getActivity(), "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
        }
    }
}
