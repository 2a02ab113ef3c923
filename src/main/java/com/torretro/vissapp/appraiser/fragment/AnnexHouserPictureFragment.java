/*
 * Lists the annex records handed in through setData, each row showing a size, a name, the fixed
 * label "房屋照片" and a thumbnail, and lets at most one row at a time expand to reveal its type and
 * delete actions. The lists all and checked are kept index-aligned: setData refills both, the
 * item-click listener rewrites checked, and the adapter reads both in getView. Tapping a thumbnail
 * opens the enlarged picture in a dialog. The type action starts SelectFileTypeActivity with the
 * row's identifiers. Delete asks for confirmation and then menu sends the request; after a
 * successful delete the host activity is told through its Back callback.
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

public class AnnexHouserPictureFragment extends Fragment {

    //选中状态
    private final List<Boolean> checked = new ArrayList<>();
    //数据源
    private final List<AnnexListBeanData> all = new ArrayList<>();
    /**
     * Opened in init; menu reads the device id, user name and token from it to build the request
     * headers.
     */
    private SharedPreferences sp;
    private ListView mListView;
    private AnnexAdapter mAdapter;

    /**
     * The host activity, set in onAttach; it receives onBack(100) after a successful delete.
     */
    private AppraiserResidentialFragment.Back back;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host activity implements
        // AppraiserResidentialFragment.Back.
        back = (AppraiserResidentialFragment.Back)activity;

    }

    //创建view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview_annex, null);
        // init has to run before the adapter is attached: it finds the ListView in this layout and
        // opens the preferences that menu uses later.
        init(view);
        mAdapter = new AnnexAdapter();
        mListView.setAdapter(mAdapter);
        //点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no data loaded, checked is empty and a click only refreshes the list.
                if(checked.size() != 0) {
                    // Works as a single-choice toggle. For example, with checked
                    // [false,true,false], tapping row 1 clears every entry so the row collapses,
                    // while tapping row 2 gives [false,false,true].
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
        // Both lists are cleared and checked is rebuilt to the size of all, every entry false.
        // This keeps every position the adapter or the click handler reads valid in checked, and
        // starts all rows collapsed.
        all.clear();
        checked.clear();
        all.addAll(data);
        for (int i = 0; i < all.size(); i++) {
            checked.add(i, false);
        }
        // mAdapter is created in onCreateView, so setData must be called only after the view has
        // been created.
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
            // The item id is simply the row position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row is inflated only when no recycled view is offered. The ViewHolder constructor
            // stores itself as the row's tag, so a recycled row gets its holder back through
            // getTag without repeating findViewById.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.annex_item, null);
                holder = new ViewHolder(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final AnnexListBeanData bean = all.get(position);
            // getSize is cast to long for VissUtils.getFileSize, which produces the displayed size
            // text.
            holder.memory.setText(VissUtils.getFileSize((long) bean.getSize()));
            holder.tv_name.setText(bean.getFileName());
            // The address is cleared on every bind, so a recycled row keeps no text from an
            // earlier item.
            holder.tv_address.setText("");
            holder.tv_type.setText("房屋照片");
            try {
                // Uses the first non-null, non-empty URL among thumbnail, enlarged picture and
                // file. For example, an empty thumbnail and a null enlarged URL fall through to
                // getFileUrl. Any exception from this lookup or from ImageUtils.uploadAnnex is
                // caught, and the row still shows its text.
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
            // Listeners are reattached on every bind, so a recycled row acts on the bean it shows
            // now.
            holder.iv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_photo_entry, null);
                    final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                    ImageView image = (ImageView)dialogView.findViewById(R.id.large_image);
                    // Only the enlarged URL is used here, without the fallbacks applied to the row
                    // thumbnail.
                    ImageUtils.load(bean.getPictureEnlargedUrl(),image);
                    dialog.setView(dialogView);
                    dialog.show();
                    // A tap anywhere on the dialog's content closes it.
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
                            // A null FileIdentity is passed on as "", which makes menu delete by
                            // Id instead.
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
                    // A null identity becomes "", so the FileIdentity extra is always present
                    // alongside Id.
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
                // The selected row shows the highlighted dropdown icon and its action layout ll.
                // Every other row gets the normal icon and ll GONE, which also resets a recycled
                // row that was expanded before.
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
         * Caches the row's child views; tv_type is looked up through the picture library's R
         * class.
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
        // When offline, a toast is shown and no request is built or sent.
        if (!VissUtils.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject obj = new JSONObject();
        final Map<String, String> map = new HashMap<>();
        // Headers carry the device id, the version constant and an Authorization value of the form
        // "userName:Token". Each preference defaults to "" when missing, so a user "a" with token
        // "t" gives "a:t".
        map.put("DeviceId", sp.getString("DeviceId", ""));
        map.put("version", VISSConstants.VERSION);
        map.put("Authorization", sp.getString("userName", "") + ":" + sp.getString("Token", ""));
        // identity must not be null, because equals is called on it; the callers pass "" when
        // there is none. The body carries only one key: Id when identity is empty, otherwise
        // FileIdentity, so id is ignored whenever an identity exists.
        if (identity.equals("")) {
            obj.put("Id",id);
        }else {
            obj.put("FileIdentity",identity);
        }
        // The request is built from the body, the headers and HomeActivity.class, then executed
        // against VISSConstants.DELETEFILE; the listener receives the response as a string.
        new VissHttpPostRequest<HomeActivity>(getActivity(), obj, map, HomeActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String result) {
                JSONObject obj = JSONObject.parseObject(result);
                // A State of 0 counts as success: a toast is shown, then back.onBack(100) notifies
                // the host. Any other State shows the server's Message text.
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
