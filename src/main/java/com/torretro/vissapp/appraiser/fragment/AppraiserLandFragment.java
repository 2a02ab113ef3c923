/*
 * Shows a list of appraisal products in a ListView and opens the matching screen when a row is
 * tapped. The host calls setData to replace the list. The inner adapter then renders each row from
 * mList, splitting its content into up to four feature lines and styling the row by product type.
 * Rows can be dimmed depending on the fragment's arguments. A tap on a product of type 0, 1 or 2
 * starts ShortCutActivity, EasyInquiryActivity or FullReportActivity for a result, and
 * onActivityResult passes results coded 200 to the host's Back callback.
 */
package com.torretro.vissapp.appraiser.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.appraiser.EasyInquiryActivity;
import com.torretro.vissapp.appraiser.FullReportActivity;
import com.torretro.vissapp.appraiser.ShortCutActivity;
import com.torretro.vissapp.area.ProvinceCityRegionUtils;
import com.torretro.vissapp.javabean.GetAllAreasBean;
import com.torretro.vissapp.javabean.GetProductListBeanData;

import java.util.ArrayList;
import java.util.List;

public class AppraiserLandFragment extends Fragment {
    private ListView mListView;
    /**
     * Filled only through setData. The adapter reads it directly for row counts, items and click
     * targets.
     */
    private List<GetProductListBeanData> mList = new ArrayList<>();
    /**
     * The product type asked for through the arguments; it stays 0 when none was passed.
     */
    private int productType = 0;
    private AppraiserAdapter mAdapter;
    /**
     * The host activity, cast in onAttach; it receives the values forwarded from onActivityResult.
     */
    private AppraiserResidentialFragment.Back back;
    /**
     * True only when the arguments carried a nonzero productType; getView dims rows only while it
     * is set.
     */
    private boolean flag = false;

    @Override   //碎片关联
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement AppraiserResidentialFragment.Back, or this cast throws
        // ClassCastException when the fragment attaches.
        back = (AppraiserResidentialFragment.Back) activity;
    }

    @Override    //碎片销毁
    public void onDestroy() {
        super.onDestroy();
        // Each slot is nulled before the list is cleared. After this, and after mAdapter is nulled
        // below, setData can no longer be called, because it dereferences mAdapter.
        for (int i = 0; i < mList.size(); i++) {
            mList.set(i, null);
        }
        mList.clear();
        mListView = null;
        mAdapter = null;
    }

    @Override   //碎片创建
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.appraiser_listview, null);
        //初始化ListView
        mListView = (ListView) inflate.findViewById(R.id.lv_productList);

        // Bundle.getInt returns 0 for a missing key, so an absent productType and an explicit 0
        // both leave flag false and switch off dimming.
        if (getArguments() != null && getArguments().getInt("productType") != 0) {
            productType = getArguments().getInt("productType");
            flag = true;
        }
        // The adapter exists only from here on, so setData must not be called before onCreateView
        // has run.
        mAdapter = new AppraiserAdapter();
        mListView.setAdapter(mAdapter);
        //开启监听
        listener();
        return inflate;
    }

    //条目监听
    public void listener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Dispatches on the tapped item's product type. Types 0, 1 and 2 each start a
                // different activity with request codes 0, 1 and 3; any other type does nothing.
                switch (mList.get(position).getProductType()) {
                    case 0:
                        Intent intent = new Intent(getActivity(), ShortCutActivity.class);
                        intent.putExtra("productType", String.valueOf(mList.get(position).getPropertyId()));
                        intent.putExtra("productId", String.valueOf(mList.get(position).getId()));

                        // These reads assume the fragment was created with arguments. getString
                        // returns null for a missing key, and getLong returns 0.
                        intent.putExtra("address", getArguments().getString("address"));
                        intent.putExtra("number", getArguments().getString("number"));
                        intent.putExtra("propertytype", getArguments().getLong("propertytype"));
                        startActivityForResult(intent, 0);
                        break;

                    case 1:
                        Intent intent1 = new Intent(getActivity(), EasyInquiryActivity.class);
                        intent1.putExtra("propertyId", String.valueOf(mList.get(position).getPropertyId()));
                        intent1.putExtra("productId", String.valueOf(mList.get(position).getId()));
                        intent1.putExtra("number", getArguments().getString("number"));
                        intent1.putExtra("propertytype", getArguments().getLong("propertytype"));
                        // The residential extra 100 asks EasyInquiryActivity for an inquiry sheet.
                        intent1.putExtra("residential", 100);
                        startActivityForResult(intent1, 1);
                        break;

                    case 2:
                        Intent intent2 = new Intent(getActivity(), FullReportActivity.class);
                        // FullReportActivity sends ProductType as PropertyType and PropertyId as ProductId.
                        intent2.putExtra("ProductType", (int) mList.get(position).getPropertyId());
                        intent2.putExtra("PropertyId", (int) mList.get(position).getId());
                        // Builds the full province/city/region list and passes it to the report
                        // screen as a JSON string, serialised by fastjson.
                        GetAllAreasBean areas = new GetAllAreasBean();
                        areas.setData(ProvinceCityRegionUtils.getProvinceCityRegionList(getActivity()));
                        intent2.putExtra("area", JSON.toJSONString(areas));
                        intent2.putExtra("propertyId", String.valueOf(mList.get(position).getPropertyId()));
                        intent2.putExtra("productId", String.valueOf(mList.get(position).getId()));
                        intent2.putExtra("residential", 200);
                        intent2.putExtra("number", getArguments().getString("number"));
                        intent2.putExtra("propertytype", getArguments().getLong("propertytype"));
                        // A "historybean" argument takes precedence. It travels wrapped in a
                        // nested Bundle under "history", while a "bean" argument travels under
                        // "bundle" with the key "json". When neither is present, no extra bundle
                        // is attached.
                        if (getArguments().getSerializable("historybean") != null) {
                            Bundle bundle1 = new Bundle();
                            bundle1.putSerializable("historybean", getArguments().getSerializable("historybean"));
                            intent2.putExtra("history", bundle1);
                        } else if (getArguments().getSerializable("bean") != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("json", getArguments().getSerializable("bean"));
                            intent2.putExtra("bundle", bundle);
                        }
                        // Request code 3 is what onActivityResult matches to read the "full"
                        // extra.
                        startActivityForResult(intent2, 3);
                        break;
                }


            }
        });
    }

    // 重写 onActivityResult() 方法。即当 B Activity 执行完关闭 finish() 后所要执行的回调方法
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result code of 200 is handled. Cancelled or other results are ignored, and so is
        // any data they carry.
        if (resultCode != 200) {
            return;
        }
        switch (requestCode) {
            case 0:
                // Here "short" is tested but the "easy" extra is what gets forwarded, which is 0
                // when absent. Because control then continues into case 1, a result with short=200
                // and easy=200 calls back.onBack twice, each time with 200.
                if (data.getIntExtra("short", 0) == 200) {
                    back.onBack(data.getIntExtra("easy", 0));
                }
                // no break: ShortCutActivity relays its result under "easy", which case 1 handles
            case 1:
                // Every branch passes the same extra it tested, so the host only ever receives 200
                // from these checks.
                if (data.getIntExtra("easy", 0) == 200) {
                    back.onBack(data.getIntExtra("easy", 0));
                }
                break;
            case 2:
                if (data.getIntExtra("easy", 0) == 200) {
                    back.onBack(data.getIntExtra("easy", 0));
                }
                break;
            case 3:
                // Matches the report screen started with request code 3.
                if (data.getIntExtra("full", 0) == 200) {
                    back.onBack(data.getIntExtra("full", 0));
                    }
                break;
        }
    }

    /**
     * Reads mList on every call, so it reflects setData without holding its own copy.
     */
    class AppraiserAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id; the click listener also looks items up by
            // position.
            return position;
        }

        @SuppressLint("NewApi")
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // A fresh row is inflated only when there is no recycled view. The ViewHolder
            // constructor stores itself as the view's tag, so the getTag call below works for both
            // new and recycled rows.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.appraiser_item, null);
                viewHolder = new ViewHolder(convertView);
            }
            viewHolder = (ViewHolder) convertView.getTag();

            //初始化数据
            GetProductListBeanData bean = mList.get(position);

            String content = bean.getContent();
            if (content != null) {
                // Strips the first three and the last four characters when the text begins with
                // "<p>". For example, "<p>A||B</p>" becomes "A||B" and then splits into ["A",
                // "B"], which shows two feature lines.
                if(content.startsWith("<p>")){
                    content = content.substring("<p>".length(),content.length()-"</p>".length());
                }
                // The regex splits on a literal "||", and trailing empty pieces are dropped. So
                // "||" yields zero pieces (case 0 below), and an empty string yields one empty
                // piece (case 1).
                String[] split = content.split("\\|\\|");

                // Each case shows exactly as many feature lines as there are pieces and hides the
                // rest, so a recycled row never keeps lines from a previous item.
                switch (split.length) {
                    case 0:
                        viewHolder.free1.setVisibility(View.GONE);
                        viewHolder.free2.setVisibility(View.GONE);
                        viewHolder.free3.setVisibility(View.GONE);
                        viewHolder.free4.setVisibility(View.GONE);
                        break;

                    case 1:
                        viewHolder.free1.setVisibility(View.VISIBLE);
                        viewHolder.free2.setVisibility(View.GONE);
                        viewHolder.free3.setVisibility(View.GONE);
                        viewHolder.free4.setVisibility(View.GONE);
                        viewHolder.tv_content.setText(split[0]);
                        break;

                    case 2:
                        viewHolder.free1.setVisibility(View.VISIBLE);
                        viewHolder.free2.setVisibility(View.VISIBLE);
                        viewHolder.free3.setVisibility(View.GONE);
                        viewHolder.free4.setVisibility(View.GONE);
                        viewHolder.tv_content.setText(split[0]);
                        viewHolder.tv_content2.setText(split[1]);
                        break;

                    case 3:
                        viewHolder.free1.setVisibility(View.VISIBLE);
                        viewHolder.free2.setVisibility(View.VISIBLE);
                        viewHolder.free3.setVisibility(View.VISIBLE);
                        viewHolder.free4.setVisibility(View.GONE);

                        viewHolder.tv_content.setText(split[0]);
                        viewHolder.tv_content2.setText(split[1]);
                        viewHolder.tv_content3.setText(split[2]);
                        break;

                    case 4:
                    // Five or more pieces fall here, and only the first four are shown.
                    default:
                        viewHolder.free1.setVisibility(View.VISIBLE);
                        viewHolder.free2.setVisibility(View.VISIBLE);
                        viewHolder.free3.setVisibility(View.VISIBLE);
                        viewHolder.free4.setVisibility(View.VISIBLE);

                        viewHolder.tv_content.setText(split[0]);
                        viewHolder.tv_content2.setText(split[1]);
                        viewHolder.tv_content3.setText(split[2]);
                        viewHolder.tv_content4.setText(split[3]);
                        break;
                }
            } else {
                // Null content hides all four feature lines.
                viewHolder.free1.setVisibility(View.GONE);
                viewHolder.free2.setVisibility(View.GONE);
                viewHolder.free3.setVisibility(View.GONE);
                viewHolder.free4.setVisibility(View.GONE);
            }
            // Each row starts from the layout's grey separator, which a recycled row may have lost.
            viewHolder.view_line.setBackgroundColor(getResources().getColor(R.color.grey3));
            //根据传递过来的参数,改变某些item背景
            if ((bean.getProductType() != productType) && flag) {
                // Dims rows whose type differs from the requested one. The list's own background
                // also turns black at alpha 127 (50*2+27, out of 255), and nothing later in
                // getView restores it for other rows.
                viewHolder.view_line.setBackgroundColor(getResources().getColor(com.luck.picture.lib.R.color.black));
                viewHolder.view_line.getBackground().setAlpha(100);
                mListView.setBackgroundColor(getResources().getColor(com.luck.picture.lib.R.color.black));
                mListView.getBackground().setAlpha(50 * 2 + 27);
            }

            // Whenever an address argument is present, every product that is not type 0 is dimmed
            // the same way, whatever flag is set to.
            if (getArguments().getString("address") != null) {
                if (bean.getProductType() != 0) {
                    viewHolder.view_line.setBackgroundColor(getResources().getColor(com.luck.picture.lib.R.color.black));
                    viewHolder.view_line.getBackground().setAlpha(100);
                    mListView.setBackgroundColor(getResources().getColor(com.luck.picture.lib.R.color.black));
                    mListView.getBackground().setAlpha(50 * 2 + 27);
                }
            }

            viewHolder.tv_titile.setText(bean.getOutName());
            // Types 0, 1 and 2 each get their own button drawable, icons and text colour. Any
            // other type keeps whatever styling the recycled view last had.
            switch (bean.getProductType()) {
                case 0:
                    // The price is turned into button text by string concatenation, which also
                    // avoids setText treating a number as a resource id.
                    viewHolder.button.setText("" + bean.getPrice());
                    viewHolder.button.setBackground(getResources().getDrawable(R.drawable.btn_quickreturnprice));
                    viewHolder.iv_yes.setImageResource(R.drawable.icon_yes_quickreturnprice);
                    viewHolder.iv_icon.setImageResource(R.drawable.icon_quickreturnprice);
                    viewHolder.tv_titile.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.green1));
                    viewHolder.tv_content.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.green1));
                    viewHolder.tv_content2.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.green1));
                    viewHolder.tv_content3.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.green1));
                    viewHolder.tv_content4.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.green1));
                    viewHolder.iv_free1.setImageResource(R.drawable.icon_yes_quickreturnprice);
                    viewHolder.iv_free2.setImageResource(R.drawable.icon_yes_quickreturnprice);
                    viewHolder.iv_free3.setImageResource(R.drawable.icon_yes_quickreturnprice);
                    viewHolder.iv_free4.setImageResource(R.drawable.icon_yes_quickreturnprice);
                    break;

                case 1:
                    viewHolder.button.setText("" + bean.getPrice());
                    viewHolder.button.setBackground(getResources().getDrawable(R.drawable.btn_simpleinquiry));
                    viewHolder.iv_yes.setImageResource(R.drawable.icon_yes_simpleinquiry);
                    viewHolder.iv_icon.setImageResource(R.drawable.icon_simpleinquiry);
                    viewHolder.tv_titile.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.dark_green));
                    viewHolder.tv_content.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.dark_green));
                    viewHolder.tv_content2.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.dark_green));
                    viewHolder.tv_content3.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.dark_green));
                    viewHolder.tv_content4.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.dark_green));
                    viewHolder.iv_free1.setImageResource(R.drawable.icon_yes_simpleinquiry);
                    viewHolder.iv_free2.setImageResource(R.drawable.icon_yes_simpleinquiry);
                    viewHolder.iv_free3.setImageResource(R.drawable.icon_yes_simpleinquiry);
                    viewHolder.iv_free4.setImageResource(R.drawable.icon_yes_simpleinquiry);


                    break;

                case 2:
                    viewHolder.button.setText("" + bean.getPrice());
                    viewHolder.button.setBackground(getResources().getDrawable(R.drawable.btn_completevaluationreport));
                    viewHolder.iv_yes.setImageResource(R.drawable.icon_yes_completevaluationreport);
                    viewHolder.iv_icon.setImageResource(R.drawable.icon_completevaluationreport);
                    viewHolder.tv_titile.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.purple));
                    viewHolder.tv_content.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.purple));
                    viewHolder.tv_content2.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.purple));
                    viewHolder.tv_content3.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.purple));
                    viewHolder.tv_content4.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.purple));
                    viewHolder.iv_free1.setImageResource(R.drawable.icon_yes_completevaluationreport);
                    viewHolder.iv_free2.setImageResource(R.drawable.icon_yes_completevaluationreport);
                    viewHolder.iv_free3.setImageResource(R.drawable.icon_yes_completevaluationreport);
                    viewHolder.iv_free4.setImageResource(R.drawable.icon_yes_completevaluationreport);
                    break;
            }
            return convertView;
        }

        /**
         * Caches the row's child views once per inflated row, so that getView does not repeat the
         * findViewById lookups.
         */
        class ViewHolder {

            LinearLayout linearLayout_root;
            View view_line;
            TextView tv_titile, tv_content, tv_content2, tv_content3, tv_content4;
            TextView button;
            ImageView iv_icon, iv_free1, iv_free2, iv_free3, iv_free4, iv_yes;
            LinearLayout free1, free2, free3, free4;

            public ViewHolder(View convertView) {
                view_line = convertView.findViewById(R.id.view_line);
                linearLayout_root = (LinearLayout) convertView.findViewById(R.id.linear_root);
                tv_titile = (TextView) convertView.findViewById(com.lzy.imagepicker.R.id.title);
                tv_content = (TextView) convertView.findViewById(R.id.tv_free1);
                iv_icon = (ImageView) convertView.findViewById(R.id.icon_quickreturnprice);
                // iv_yes and iv_free1 are both looked up with R.id.iv_free1, so they refer to the
                // same ImageView. In getView, the iv_free1 assignment is the one that finally sets
                // the image.
                iv_yes = (ImageView) convertView.findViewById(R.id.iv_free1);
                button = (TextView) convertView.findViewById(R.id.free);
                tv_content2 = (TextView) convertView.findViewById(R.id.tv_free2);
                tv_content3 = (TextView) convertView.findViewById(R.id.tv_free3);
                tv_content4 = (TextView) convertView.findViewById(R.id.tv_free4);
                free1 = (LinearLayout) convertView.findViewById(R.id.free1);
                free2 = (LinearLayout) convertView.findViewById(R.id.free2);
                free3 = (LinearLayout) convertView.findViewById(R.id.free3);
                free4 = (LinearLayout) convertView.findViewById(R.id.free4);
                iv_free1 = (ImageView) convertView.findViewById(R.id.iv_free1);
                iv_free2 = (ImageView) convertView.findViewById(R.id.iv_free2);
                iv_free3 = (ImageView) convertView.findViewById(R.id.iv_free3);
                iv_free4 = (ImageView) convertView.findViewById(R.id.iv_free4);
                // getView depends on this tag to get the holder back from recycled views.
                convertView.setTag(this);
            }
        }
    }

    /**
     * Replaces the whole list rather than appending, then redraws the rows. It must be called on
     * the UI thread, after onCreateView and before onDestroy.
     */
    public void setData(List<GetProductListBeanData> appraiserData) {
        mList.clear();
        // The list's contents are copied into mList, so later changes to the caller's list do not
        // reach the adapter unless setData is called again.
        mList.addAll(appraiserData);
        Log.i("===", "fra--" + appraiserData.size());
        Log.i("===", "list=--" + mList.size());
        mAdapter.notifyDataSetChanged();
    }
}
