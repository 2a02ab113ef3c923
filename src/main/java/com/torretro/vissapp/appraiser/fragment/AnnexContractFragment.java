/*
 * Shows a list of contract attachments in which each row can expand to offer preview, retype and
 * delete actions. The host passes attachment beans to setData, which fills `all` and a parallel
 * `checked` list of expand flags. The item click handler and the adapter both read that shared
 * state. Deleting asks for confirmation, then menu posts a request signed with values from the
 * "set" preferences and, when State is 0, notifies the host activity through its Back callback.
 * The host activity must implement Back, and setData needs the adapter that onCreateView creates.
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

public class AnnexContractFragment extends Fragment {
    private ListView mListView;
    private SharedPreferences sp;
    private AnnexAdapter mAdapter;
    /**
     * Holds one expand flag per entry of all, at the same index. The item click handler keeps at
     * most one of them true.
     */
    private final List<Boolean> checked = new ArrayList<>();
    /**
     * Holds the attachments being shown. setData replaces them as a whole.
     */
    private final List<AnnexListBeanData> all = new ArrayList<>();
    /**
     * The host activity, seen through the Back interface, which is told when a delete succeeds.
     */
    private AppraiserResidentialFragment.Back back;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement Back, so
        // every activity that hosts this fragment must implement it.
        back = (AppraiserResidentialFragment.Back) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.listview_annex, null);
        // init must run before setAdapter because it is the step that finds mListView.
        init(rootView);
        mAdapter = new AnnexAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Works as an accordion. With checked [F,T,F], tapping row 1 clears every flag,
                // and tapping row 2 gives [F,F,T]. The size check skips work while no data has
                // been set.
                if (checked.size() != 0) {
                    if (checked.get(position)) {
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

                // Rebinds every visible row so that each arrow icon and action bar matches its new
                // flag.
                mAdapter.notifyDataSetChanged();
            }
        });
        return rootView;
    }

    /**
     * Must be called after onCreateView, since it refreshes mAdapter. Rebuilding checked alongside
     * all keeps their sizes equal, which the position lookups in the click handler and getView
     * rely on.
     */
    public void setData(List<AnnexListBeanData> beanData) {
        all.clear();
        checked.clear();
        all.addAll(beanData);
        for (int i = 0; i < all.size(); i++) {
            // Every row starts collapsed after new data arrives.
            checked.add(i, false);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void init(View rootView) {
        // Supplies the device id, user name and token that menu puts into request headers.
        sp = getActivity().getSharedPreferences("set", Context.MODE_PRIVATE);

        mListView = (ListView) rootView.findViewById(R.id.listview);
    }

    /**
     * Deletes one attachment on the server and, if the device is offline, shows a toast instead of
     * sending. A non-empty identity is sent as FileIdentity; otherwise the id is sent as Id. For
     * example, ("", "42") gives the body {"Id":"42"}.
     */
    public void menu(String identity, String id) {
        if (!VissUtils.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
        } else {
            JSONObject mJson = new JSONObject();
            Map<String, String> map = new HashMap<>();
            map.put("DeviceId", sp.getString("DeviceId", ""));
            map.put("version", VISSConstants.VERSION);
            // Joins the stored user name and token with a colon, so "u1" and "t9" give "u1:t9".
            map.put("Authorization", sp.getString("userName", "") + ":" + sp.getString("Token", ""));
            // identity must not be null. Callers pass an empty string instead, which selects the
            // Id key.
            if (identity.equals("")) {
                mJson.put("Id", id);
            } else {
                mJson.put("FileIdentity", identity);
            }

            VissHttpPostRequest<?> httpPost = new VissHttpPostRequest<>(getActivity(), mJson, map, HomeActivity.class, new HttpListener() {
                @SuppressLint("ShowToast")
                @Override
                public void onHttpListener(String result) {
                    JSONObject mJson = JSONObject.parseObject(result);
                    int State = mJson.getIntValue("State");
                    // A State of 0 means success. Any other value shows the server's Message.
                    if (State == 0) {
                        Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();

                        // Passes 100 to the host activity. This fragment does not remove the row
                        // itself, so the list changes only when setData runs again.
                        back.onBack(100);
                    } else {
                        Toast.makeText(getActivity(), mJson.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            httpPost.execute(VISSConstants.DELETEFILE);
        }
    }

    /**
     * Binds each entry of all to an annex_item row and reads checked to decide whether that row's
     * action bar is shown.
     */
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
            // Uses the position as the id, so ids do not stay with an attachment across setData
            // calls.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Inflates and tags a ViewHolder only for a new row. Recycled rows reuse their holder
            // and skip the findViewById lookups.
            if (view == null) {
                view = View.inflate(getActivity(), R.layout.annex_item, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final AnnexListBeanData bean = all.get(i);
            holder.memory.setText(VissUtils.getFileSize((long) bean.getSize()));
            holder.tv_name.setText(bean.getFileName());
            // Cleared on every bind so that a recycled row does not keep text from an earlier
            // item.
            holder.tv_address.setText("");

            holder.tv_type.setText("合同");
            // Thumbnail first, then the enlarged picture, then the file itself
            String thumbNailUrl = bean.getPictureThumbnailUrl();
            // If the thumbnail is null and the enlarged URL is "", the file URL is used for the
            // icon.
            if (thumbNailUrl == null || thumbNailUrl.equals("")) {
                thumbNailUrl = bean.getPictureEnlargedUrl();
            }
            String picUrl;
            if (thumbNailUrl == null || thumbNailUrl.equals("")) {
                picUrl = bean.getFileUrl();
            } else {
                picUrl = thumbNailUrl;
            }
            ImageUtils.uploadAnnex(picUrl, holder.iv_icon);
            // Listeners are set again on each bind because a recycled view would otherwise act on
            // the bean of the row it showed before.
            holder.iv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_photo_entry, null);
                    final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                    ImageView imageView = (ImageView) view.findViewById(R.id.large_image);
                    // The large view always loads the enlarged URL, even when the row's icon came
                    // from the thumbnail or the file URL.
                    ImageUtils.load(bean.getPictureEnlargedUrl(), imageView);
                    alertDialog.setView(view);
                    alertDialog.show();
                    // Tapping anywhere on the enlarged picture closes the dialog.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.cancel();
                        }
                    });
                }
            });


            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("确定删除？");

                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    // A null identity becomes "", so that menu deletes by Id.
                                    if (bean.getFileIdentity() == null) {
                                        menu("", bean.getId());
                                    } else {
                                        menu(bean.getFileIdentity(), bean.getId());
                                    }
                                }
                            });

                    builder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }
            });

            holder.type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), SelectFileTypeActivity.class);
                    // Sends "" rather than null for a missing identity, together with the Id, to
                    // the type selection screen.
                    if (bean.getFileIdentity() == null) {
                        intent.putExtra("FileIdentity", "");
                    } else {
                        intent.putExtra("FileIdentity", bean.getFileIdentity());
                    }
                    intent.putExtra("Id", bean.getId());
                    startActivity(intent);
                }
            });


            // An expanded row shows the highlighted arrow and the action bar. A collapsed row
            // shows the plain arrow and hides the bar.
            if (checked.size() != 0) {
                if (checked.get(i)) {
                    holder.drop.setImageDrawable(getResources().getDrawable(R.drawable.icon_dropdown_h));
                    holder.ll.setVisibility(View.VISIBLE);
                } else {
                    holder.drop.setImageDrawable(getResources().getDrawable(R.drawable.icon_dropdown_n));
                    holder.ll.setVisibility(View.GONE);
                }
            }
            return view;
        }

        /**
         * Caches the row's child views. tv_type is looked up through the picture library's R
         * class, not the app's own.
         */
        class ViewHolder {
            public LinearLayout ll;
            public RelativeLayout type, delete;
            public TextView memory, tv_name, tv_address, tv_type;
            public XCRoundRectImageView iv_icon;
            public ImageView drop;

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
            }
        }
    }
}
