/*
 * Presents annex files of the identity-card category, labelled "身份证", as a list in which tapping a
 * row expands it and collapses all others. The adapter draws each row from two parallel lists: all
 * holds the beans and checked holds the expanded flags, and setData sizes them together. Each row
 * can open its enlarged picture in a dialog, open SelectFileTypeActivity with its Id and
 * FileIdentity, or be deleted after confirmation. menu sends the delete request with credentials
 * from the "set" preferences and reports success to the attached activity's Back.onBack.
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

public class AnnexIdentityFragment extends Fragment {


    //选中状态
    private final List<Boolean> checked = new ArrayList<>();
    //数据源
    private final List<AnnexListBeanData> all = new ArrayList<>();
    /**
     * Provides DeviceId, userName and Token for the headers built in menu; it is assigned in init.
     */
    private SharedPreferences sp;
    private ListView mListView;
    private AnnexAdapter mAdapter;

    /**
     * Set in onAttach; receives onBack(100) once the server confirms a delete.
     */
    private AppraiserResidentialFragment.Back back;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement AppraiserResidentialFragment.Back, otherwise this cast
        // throws ClassCastException.
        back = (AppraiserResidentialFragment.Back)activity;

    }

    //创建view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview_annex, null);
        // Must come before setAdapter, because mListView is only found by init.
        init(view);
        mAdapter = new AnnexAdapter();
        mListView.setAdapter(mAdapter);
        //点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skipped when no data is loaded, since checked is empty then; the list still
                // refreshes.
                if(checked.size() != 0) {
                    // Tapping the expanded row clears every flag. Tapping another row clears every
                    // flag and sets only that one, so at most one entry is ever true. For example,
                    // [true,false] with a tap on 1 gives [false,true].
                    if (checked.get(position)) {
                        //当前已选中 全部改为不选中
                        for (int i = 0; i < checked.size(); i++) {
                            checked.set(i, false);
                        }
                    } else {
                        //更改所有为不选中状态
                        for (int i = 0; i < checked.size(); i++) {
                            checked.set(i, false);
                        }
                        //点击选中
                        checked.set(position, true);
                    }
                }
                //刷新页面
                mAdapter.notifyDataSetChanged();
            }
        });
        return view;
    }

    //加载数据源
    public void setData(List<AnnexListBeanData> data) {
        // checked is rebuilt with one false per bean, so its size always matches all and every row
        // starts collapsed.
        all.clear();
        checked.clear();
        all.addAll(data);
        for (int i = 0; i < all.size(); i++) {
            checked.add(i, false);
        }
        // Depends on mAdapter, which exists only after onCreateView has run.
        mAdapter.notifyDataSetChanged();
    }

    //初始化
    public void init(View view) {
        // Mode 0 is Context.MODE_PRIVATE.
        sp = getActivity().getSharedPreferences("set", 0);
        mListView = (ListView) view.findViewById(R.id.listview);
    }

    class AnnexAdapter extends BaseAdapter {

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
            ViewHolder holder = null;
            // A recycled row already carries its ViewHolder as a tag, set in the ViewHolder
            // constructor.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.annex_item, null);
                holder = new ViewHolder(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final AnnexListBeanData bean = all.get(position);
            // The size is cast to long and formatted by VissUtils.getFileSize.
            holder.memory.setText(VissUtils.getFileSize((long) bean.getSize()));
            holder.tv_name.setText(bean.getFileName());
            // Cleared each time, so a reused row shows no leftover address.
            holder.tv_address.setText("");
            holder.tv_type.setText("身份证");
            try {
                // Falls back from thumbnail to enlarged URL to file URL whenever the current value
                // is null or "". Exceptions from the lookup or from ImageUtils.uploadAnnex are
                // swallowed, so the text fields stay filled.
                String fileUrl = bean.getPictureThumbnailUrl();
                if (fileUrl == null || fileUrl.equals("")) {
                    fileUrl = bean.getPictureEnlargedUrl();
                }
                if (fileUrl == null || fileUrl.equals("")) {
                    fileUrl = bean.getFileUrl();
                }
                ImageUtils.uploadAnnex(fileUrl, holder.iv_icon);
            }catch (Exception e){

            }
            // bean is final and captured per bind, so a reused row's listeners act on the bean it
            // currently shows.
            holder.iv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_photo_entry, null);
                    final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                    ImageView image = (ImageView)dialogView.findViewById(R.id.large_image);
                    // Loads the enlarged URL directly, with none of the row's fallbacks.
                    ImageUtils.load(bean.getPictureEnlargedUrl(),image);
                    dialog.setView(dialogView);
                    dialog.show();
                    // A tap on the dialog content cancels the dialog.
                    dialogView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
                }
            });
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()); // 先得到构造器
                    builder.setMessage("确定删除？"); // 设置内容
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // "" stands for no identity, so menu falls back to deleting by Id.
                            if (bean.getFileIdentity() == null) {
                                menu("", bean.getId());
                            } else {
                                menu(bean.getFileIdentity(), bean.getId());
                            }
                        }
                    });
                    // 设置参数
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    // 创建对话框
                    AlertDialog dialog = builder.create();
                    dialog.show(); // 显示对话框
                }
            });
            holder.type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), SelectFileTypeActivity.class);
                    // Null is replaced with "", so SelectFileTypeActivity always receives both
                    // extras.
                    if (bean.getFileIdentity() == null) {
                        intent.putExtra("FileIdentity", "");
                    } else {
                        intent.putExtra("FileIdentity", bean.getFileIdentity());
                    }
                    intent.putExtra("Id", bean.getId());
                    startActivity(intent);
                }
            });
            //刷新
            if (checked.size() != 0) {
                // The expanded row gets the highlighted icon and a visible ll; all other rows get
                // the normal icon and a GONE ll, so a recycled row never stays expanded.
                if (checked.get(position)) {
                    //选中
                    holder.drop.setImageDrawable(getResources().getDrawable(R.drawable.icon_dropdown_h));
                    holder.ll.setVisibility(View.VISIBLE);
                } else {
                    holder.drop.setImageDrawable(getResources().getDrawable(R.drawable.icon_dropdown_n));
                    holder.ll.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        /**
         * Holds the row's child views and tags the row with itself for reuse.
         */
        class ViewHolder {
            TextView memory;
            ImageView drop;
            RelativeLayout type, delete;
            LinearLayout ll;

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
                tv_type = (TextView) view.findViewById(com.luck.picture.lib.R.id.tv_type);
                iv_icon = (XCRoundRectImageView) view.findViewById(R.id.iv_icon);
                view.setTag(this);
            }
        }
    }

    //删除文件
    public void menu(final  String identity, String id) {
        // Without a network connection, the user gets a toast and nothing is sent.
        if (!VissUtils.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject obj = new JSONObject();
        final Map<String, String> map = new HashMap<>();
        map.put("DeviceId", sp.getString("DeviceId", ""));
        map.put("version", VISSConstants.VERSION);
        // Authorization is the user name and token joined by ":", each "" if absent; for example
        // "a" and "t" give "a:t".
        map.put("Authorization", sp.getString("userName", "") + ":" + sp.getString("Token", ""));
        // A null identity would throw here, which is why callers pass "". The body holds just one
        // key: FileIdentity when an identity is given, otherwise Id.
        if (identity.equals("")) {
            obj.put("Id",id);
        }else {
            obj.put("FileIdentity",identity);
        }
        // Built with the body, the headers and HomeActivity.class, and executed against
        // VISSConstants.DELETEFILE; the listener gets the response text.
        new VissHttpPostRequest<HomeActivity>(getActivity(), obj, map, HomeActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String result) {
                JSONObject obj = JSONObject.parseObject(result);
                // Success is State 0: a toast is shown and the host is called with onBack(100).
                // Otherwise the server's Message is shown.
                if (obj.getIntValue("State") == 0) {
                    Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                    back.onBack(100);
                } else {
                    Toast.makeText(getActivity(), obj.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            }
        }).execute(VISSConstants.DELETEFILE);
    }

}
