/*
 * Shows a list of land-certificate attachments for the host activity and lets the user preview,
 * reclassify or delete each one. The host pushes rows in through setData, which must run after
 * onCreateView because it refreshes the adapter created there. The adapter reads two parallel
 * lists: the attachment beans, and one expand flag per row. The item click listener keeps at most
 * one flag true. Deleting goes through a confirmation dialog into menu, which posts the request
 * and, on success, calls the host's Back callback with 100.
 */
package com.torretro.vissapp.appraiser.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

// 土地证材料附件
public class AnnexLandFragment extends Fragment {
    private ListView mListView;
    private SharedPreferences sp;
    private AnnexAdapter mAdapter;
    /**
     * One flag per entry in all, index for index; setData rebuilds both together so getView can
     * read checked.get(i) for every row.
     */
    private final List<Boolean> checked = new ArrayList<>();// 控制点击事件
    private final List<AnnexListBeanData> all = new ArrayList<>();
    /**
     * Host callback used after a successful delete; it is set in onAttach.
     */
    private AppraiserResidentialFragment.Back back;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement AppraiserResidentialFragment.Back, otherwise this cast
        // throws ClassCastException when the fragment attaches.
        back = (AppraiserResidentialFragment.Back) activity;
    }

    /**
     * Replaces the whole list rather than appending, and resets every row to collapsed; for
     * example, three beans give checked = [false, false, false]. mAdapter is created in
     * onCreateView, so this must not be called before the view exists.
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
        View view = inflater.inflate(R.layout.listview_annex, null);
        init(view);
        mAdapter = new AnnexAdapter();
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no data the flags are empty and the click only refreshes the list.
                if (checked.size() != 0) {
                    // Tapping the open row closes it by clearing every flag.
                    if (checked.get(position)) {//展开
                        for (int i = 0; i < checked.size(); i++) {
                            checked.set(i, false);
                        }
                    } else {//收起
                        // Tapping a closed row clears all flags and then opens just that one. With
                        // three rows and row 0 open, tapping row 2 turns [true, false, false] into
                        // [false, false, true].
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
        // The "set" preferences supply DeviceId, userName and Token, which menu puts into the
        // request headers.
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
            // Rows have no stable id of their own, so the position is used.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A fresh row gets a ViewHolder, which stores itself as the view's tag; recycled rows
            // reuse that holder through the getTag call below.
            if (view == null) {
                view = View.inflate(getActivity(), R.layout.annex_item, null);
                new ViewHolder(view);
            }
            ViewHolder holder = (ViewHolder) view.getTag();
            final AnnexListBeanData bean = all.get(i);

            holder.memory.setText(VissUtils.getFileSize(bean.getSize()));//文件大小
            holder.tv_name.setText(bean.getFileName());//文件名
            // The address line is blanked so a recycled row does not keep earlier text.
            holder.tv_address.setText("");
            holder.tv_type.setText("土地证");
            //图片
            try {
                // Picks the first non-empty of the thumbnail, enlarged picture and file URL,
                // treating null and "" alike. Any exception while loading is caught so the row's
                // text still shows.
                String url = bean.getPictureThumbnailUrl();
                if (url == null || url.equals("")) {
                    url = bean.getPictureEnlargedUrl();
                }
                if (url == null || url.equals("")) {
                    url = bean.getFileUrl();
                }
                ImageUtils.load(url, holder.iv_icon);
            } catch (Exception e) {

            }

            //点击删除图标
            holder.delete.setOnClickListener(new View.OnClickListener() {
                // Listeners are set again on every bind so they act on the bean for this position,
                // not on whatever bean a recycled view showed before.
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setMessage("确定删除？");
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // A bean with no FileIdentity is passed on as "", which makes menu
                            // delete by Id instead.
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

            //点击图片
            holder.iv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the enlarged picture in a dialog; unlike the row icon there is no
                    // fallback URL here. Tapping the picture cancels the dialog.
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

            //点击分类
            holder.type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens SelectFileTypeActivity with the file's FileIdentity ("" when null) and
                    // Id as extras.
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

            // When checked is empty, the arrow and the detail area keep whatever state the
            // inflated or recycled view already had.
            if (checked.size() != 0) {
                // An open row shows the highlighted arrow and the detail area holding the type and
                // delete actions; a closed row hides that area with GONE so it takes no space.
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
     * Sends a delete request for one attachment when a network connection exists; otherwise it
     * only shows a network error toast. The body carries FileIdentity, or the Id when FileIdentity
     * is "", never both. FileIdentity must not be null, since equals is called on it; the delete
     * dialog passes "" instead of null.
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
            // Authorization is the stored user name and token joined by a colon, such as
            // "user:token"; values not stored become "", giving ":" when both are missing.
            seadersMap.put("Authorization", sp.getString("userName", "") + ":" + sp.getString("Token", ""));
            VissHttpPostRequest<String> request = new VissHttpPostRequest<String>(getActivity(), json, seadersMap, HomeActivity.class, new HttpListener() {
                @SuppressLint("ShowToast")
                @Override
                public void onHttpListener(String s) {
                    // The reply is parsed as JSON; a State of 0 counts as success, and any other
                    // value shows the server's Message text.
                    Log.i("===", "--result--annex" + s);
                    JSONObject jsonObject = JSONObject.parseObject(s);
                    if (jsonObject.getIntValue("State") == 0) {
                        Toast.makeText(getActivity(), "删除成功", 0).show();
                        // Tells the host activity with code 100; the fragment itself does not
                        // remove the row from all.
                        back.onBack(100);
                    } else {
                        Toast.makeText(getActivity(), jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Runs the request against the VISSConstants.DELETEFILE address; the listener above
            // handles the response.
            request.execute(VISSConstants.DELETEFILE);
        } else {
            Toast.makeText(getActivity(), "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
        }
    }

}
