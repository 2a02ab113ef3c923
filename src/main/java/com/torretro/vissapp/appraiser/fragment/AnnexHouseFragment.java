/*
 * Lists property certificate attachments in rows that expand to offer preview, retype and delete
 * actions. setData loads the beans into `all` and builds a matching `checked` list of expand
 * flags, which the click handler and the adapter share. A confirmed delete goes through menu,
 * which posts a request with credentials taken from the "set" preferences and calls the host's
 * Back callback when State is 0. The hosting activity must implement Back, and setData relies on
 * the adapter made in onCreateView.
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

public class AnnexHouseFragment extends Fragment {
    private ListView mListView;
    private SharedPreferences sp;
    private AnnexAdapter mAdapter;
    /**
     * Holds the expand flags, index-aligned with all. The click handler allows at most one row to
     * be open.
     */
    private final List<Boolean> checked = new ArrayList<>();
    /**
     * Holds the attachment beans for the list. It is cleared and refilled by setData.
     */
    private final List<AnnexListBeanData> all = new ArrayList<>();
    /**
     * The host activity, seen through Back, which receives the success code after a delete.
     */
    private AppraiserResidentialFragment.Back back;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException unless the host activity implements Back.
        back = (AppraiserResidentialFragment.Back) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.listview_annex,null);
        // Runs before the adapter is attached because it is what assigns mListView.
        init(rootView);
        mAdapter = new AnnexAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the open row closes it. Tapping any other row closes all rows and opens
                // that one. So [T,F] becomes [F,F] on tap 0, and [F,T] on tap 1. An empty flag
                // list means nothing is loaded yet.
                if(checked.size() != 0){
                    if(checked.get(position)){
                        for(int i = 0;i < checked.size();i++) {
                            checked.set(i, false);
                        }
                    }else{
                        for(int i = 0;i < checked.size();i++) {
                            checked.set(i, false);
                        }
                        checked.set(position,true);
                    }
                }

                mAdapter.notifyDataSetChanged();
            }
        });
        return rootView;
    }
    /**
     * Requires onCreateView to have run, because it notifies mAdapter. It refills checked with one
     * false per bean, so both lists stay the same length for position lookups.
     */
    public void setData(List<AnnexListBeanData> beanData){
        all.clear();
        checked.clear();
        all.addAll(beanData);
        for(int i = 0; i < all.size(); i++) {
            checked.add(i,false);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void init(View rootView){
        // Holds the device id, user name and token that menu uses for headers.
        sp = getActivity().getSharedPreferences("set", Context.MODE_PRIVATE);

        mListView = (ListView) rootView.findViewById(R.id.listview);
    }

    /**
     * Sends a delete for one attachment when a network connection exists, and otherwise only shows
     * a toast. It keys the body by FileIdentity when identity is non-empty, and by Id otherwise.
     * For example, ("abc", "7") gives {"FileIdentity":"abc"}.
     */
    public void menu(String identity, String id){
        if(!VissUtils.isNetworkConnected(getActivity())){
            Toast.makeText(getActivity(),"网络异常，请检查网络设置",Toast.LENGTH_SHORT).show();
        }else{
            JSONObject mJson=new JSONObject();
            Map<String,String> map=new HashMap<>();
            map.put("DeviceId", sp.getString("DeviceId", ""));
            map.put("version", VISSConstants.VERSION);
            // The header is the user name and token joined by a colon, so "u1" and "t9" give
            // "u1:t9".
            map.put("Authorization",sp.getString("userName", "") + ":" + sp.getString("Token",""));
            // identity must be non-null. The callers in this class substitute "" for a null
            // identity.
            if(identity.equals("")){
                mJson.put("Id",id);
            }else {
                mJson.put("FileIdentity",identity);
            }

            VissHttpPostRequest<?> httpPost =new VissHttpPostRequest<>(getActivity(), mJson, map, HomeActivity.class, new HttpListener(){
                @Override
                public void onHttpListener(String result) {
                    JSONObject mJson= JSONObject.parseObject(result);
                    int State=mJson.getIntValue("State");
                    // Only State 0 counts as success. Other states show the server's Message text.
                    if(State==0){
                        Toast.makeText(getActivity(),"删除成功",Toast.LENGTH_SHORT).show();

                        // Signals the host with 100. The row stays in all until the host supplies
                        // new data.
                        back.onBack(100);
                    }else{
                        Toast.makeText(getActivity(),mJson.getString("Message"),Toast.LENGTH_SHORT).show();
                    }
                }
            });
            httpPost.execute(VISSConstants.DELETEFILE);
        }
    }

    /**
     * Binds each entry of all to an annex_item row and shows or hides that row's action bar
     * according to checked.
     */
    class AnnexAdapter extends BaseAdapter{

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
            // Uses the position as the id, so an id refers to a slot rather than to a particular
            // attachment.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Creates a view and holder only when no recycled row is offered. Otherwise it reuses
            // the holder stored in the tag.
            if(view == null){
                view = View.inflate(getActivity(), R.layout.annex_item,null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            }else {
                holder = (ViewHolder) view.getTag();
            }

            final AnnexListBeanData bean = all.get(i);
            holder.memory.setText(VissUtils.getFileSize((long) bean.getSize()));
            holder.tv_name.setText(bean.getFileName());
            // Cleared on each bind so that a reused row does not show stale text.
            holder.tv_address.setText("");

            holder.tv_type.setText("房产证");

            // Thumbnail first, then the enlarged picture, then the file itself
            try {
                // If the choice or loading of the icon throws, the exception is swallowed and the
                // rest of the row still binds.
                String thumbNailUrl = bean.getPictureThumbnailUrl();
                if(thumbNailUrl == null || thumbNailUrl.equals("")){
                    thumbNailUrl = bean.getPictureEnlargedUrl();
                }
                String picUrl;
                // When both the thumbnail and the enlarged URL are null or "", the icon comes from
                // the file URL.
                if(thumbNailUrl == null || thumbNailUrl.equals("")){
                    picUrl = bean.getFileUrl();
                }else {
                    picUrl = thumbNailUrl;
                }
                ImageUtils.uploadAnnex(picUrl,holder.iv_icon);
            } catch (Exception e) {}

            // Listeners are rebound on every call so that a recycled row acts on its current bean.
            holder.iv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_photo_entry, null);
                    final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                    ImageView imageView = (ImageView) v.findViewById(R.id.large_image);
                    // Opens the enlarged URL, whichever URL supplied the row icon.
                    ImageUtils.load(bean.getPictureEnlargedUrl(), imageView);
                    alertDialog.setView(v);
                    alertDialog.show();
                    // A tap on the dialog's picture dismisses it.
                    v.setOnClickListener(new View.OnClickListener() {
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
                                    // A missing identity is passed as "", which makes menu delete
                                    // by Id.
                                    if (bean.getFileIdentity() == null){
                                        menu("",bean.getId());
                                    }else {
                                        menu(bean.getFileIdentity(),bean.getId());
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
                    // Passes "" instead of null, together with the Id, to the type selection
                    // screen.
                    if(bean.getFileIdentity() == null){
                        intent.putExtra("FileIdentity","");
                    }else {
                        intent.putExtra("FileIdentity",bean.getFileIdentity() );
                    }
                    intent.putExtra("Id",bean.getId());
                    startActivity(intent);
                }
            });


            // Shows the highlighted arrow and the action bar for the one open row, and the plain
            // arrow with the bar hidden for the others.
            if(checked.size() != 0){
                if(checked.get(i)){
                    holder.drop.setImageDrawable(getResources().getDrawable(R.drawable.icon_dropdown_h));
                    holder.ll.setVisibility(View.VISIBLE);
                }else{
                    holder.drop.setImageDrawable(getResources().getDrawable(R.drawable.icon_dropdown_n));
                    holder.ll.setVisibility(View.GONE);
                }
            }
            return view;
        }

        /**
         * Holds the looked-up child views of one row. tv_type is resolved through the picture
         * library's R class.
         */
        class ViewHolder{
            public LinearLayout ll;
            public RelativeLayout type,delete;
            public TextView memory,tv_name,tv_address,tv_type;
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
