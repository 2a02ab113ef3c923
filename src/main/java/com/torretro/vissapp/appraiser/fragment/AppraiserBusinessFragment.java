package com.torretro.vissapp.appraiser.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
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

public class AppraiserBusinessFragment extends Fragment {
    /**
     * Shared by the fragment and its adapter: setData swaps the contents while the list object
     * stays the same, so the adapter reads the new rows directly from it.
     */
    private final List<GetProductListBeanData> mList = new ArrayList<>();
    private ListView mListView;
    /**
     * Product type from the "productType" argument; it is only read when flag is true.
     */
    private int productType = 0;
    /**
     * Set only when the "productType" argument is non-zero, which turns on the dimming of rows
     * whose type differs from productType in getView.
     */
    private boolean flag = false;
    private AppraiserAdapter mAdapter;
    /**
     * Host activity, captured in onAttach; onActivityResult reports a finished order to it through
     * onBack.
     */
    private AppraiserResidentialFragment.Back back;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host activity to implement Back; attaching to any other activity
        // throws ClassCastException.
        back = (AppraiserResidentialFragment.Back) activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulls every slot before clearing, so the fragment holds no row objects once it is
        // destroyed.
        for (int i = 0; i < mList.size(); i++) {
            mList.set(i, null);
        }
        mList.clear();
        // Dropping the view and adapter means setData or getView must not run after onDestroy,
        // since both dereference these fields.
        mListView = null;
        mAdapter = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's own root layout parameters are not applied
        // against container.
        View view = inflater.inflate(R.layout.appraiser_listview, null);
        mListView = (ListView) view.findViewById(R.id.lv_productList);
        // With no arguments, or with productType 0, flag stays false and rows are never dimmed by
        // type; for example productType 2 dims every row whose type is 0 or 1.
        if (getArguments() != null) {
            if (getArguments().getInt("productType") != 0) {
                productType = getArguments().getInt("productType");
                flag = true;
            }
        }
        // The adapter is created here, so setData must not be called before onCreateView or
        // mAdapter is still null.
        mAdapter = new AppraiserAdapter();
        mListView.setAdapter(mAdapter);
        listener();
        return view;
    }

    /**
     * Installs the row click handler; onCreateView calls it once after the adapter is set.
     */
    public void listener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Product type 0 opens ShortCutActivity with request code 0, type 1 opens
                // EasyInquiryActivity with code 1, type 2 opens FullReportActivity with code 3,
                // and any other type does nothing; onActivityResult keys on these codes.
                switch (mList.get(position).getProductType()) {
                    case 0:
                        Intent intentShort = new Intent(getActivity(), ShortCutActivity.class);
                        // Ids are sent as strings, and "number" and "propertytype" are copied from
                        // the fragment arguments, which must therefore be non-null when a row is
                        // clicked even though onCreateView tolerates null arguments.
                        intentShort.putExtra("propertyId", String.valueOf(mList.get(position).getPropertyId()));
                        intentShort.putExtra("productId", String.valueOf(mList.get(position).getId()));
                        intentShort.putExtra("number", getArguments().getString("number"));
                        intentShort.putExtra("propertytype", getArguments().getLong("propertytype"));
                        startActivityForResult(intentShort, 0);//闪估
                        break;
                    case 1:
                        Intent intent = new Intent(getActivity(), EasyInquiryActivity.class);
                        intent.putExtra("propertyId", String.valueOf(mList.get(position).getPropertyId()));
                        intent.putExtra("productId", String.valueOf(mList.get(position).getId()));
                        intent.putExtra("number", getArguments().getString("number"));
                        intent.putExtra("propertytype", getArguments().getLong("propertytype"));
                        // The residential extra 100 asks EasyInquiryActivity for an inquiry sheet.
                        intent.putExtra("residential", 100);
                        startActivityForResult(intent, 1);//简评
                        break;
                    case 2:
                        Intent intentFull = new Intent(getActivity(), FullReportActivity.class);
                        // FullReportActivity sends ProductType as PropertyType and PropertyId as ProductId.
                        intentFull.putExtra("ProductType", (int) mList.get(position).getPropertyId());
                        intentFull.putExtra("PropertyId", (int) mList.get(position).getId());
                        // The full province, city and region list is loaded, wrapped in a
                        // GetAllAreasBean and serialized to a JSON string with fastjson so it can
                        // travel as a single string extra.
                        GetAllAreasBean areas = new GetAllAreasBean();
                        areas.setData(ProvinceCityRegionUtils.getProvinceCityRegionList(getActivity()));
                        intentFull.putExtra("area", JSON.toJSONString(areas));
                        intentFull.putExtra("propertyId", String.valueOf(mList.get(position).getPropertyId()));
                        intentFull.putExtra("productId", mList.get(position).getId());
                        intentFull.putExtra("residential", 200);
                        intentFull.putExtra("number", getArguments().getString("number"));
                        intentFull.putExtra("propertytype", getArguments().getLong("propertytype"));
                        // A "historybean" argument takes precedence: it is forwarded under the
                        // same key in the "history" bundle, and only without it is "bean"
                        // forwarded, renamed to "json", inside the "bundle" extra; with neither,
                        // no bundle is sent.
                        if (getArguments().getSerializable("historybean") != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("historybean", getArguments().getSerializable("historybean"));
                            intentFull.putExtra("history", bundle);

                        } else if (getArguments().getSerializable("bean") != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("json", getArguments().getSerializable("bean"));
                            intentFull.putExtra("bundle", bundle);
                        }
                        startActivityForResult(intentFull, 3);//完评
                        break;
                }

            }
        });
    }

    /**
     * Only result code 200 is handled; every other result code, including a cancel, is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branches below read extras from data without a null check, so a result of 200 must
        // always carry an Intent.
        switch (resultCode) {
            case 200:
                switch (requestCode) {
                    case 0:
                        // For a quick estimate the "short" flag must be 200, and the value passed
                        // on is read from "easy", which lets the next case report it as well.
                        if (data.getIntExtra("short", 0) == 200) {
                            back.onBack(data.getIntExtra("easy", 0));
                        }
                        // no break: ShortCutActivity relays its result under "easy", which case 1 handles
                    case 1:
                        // Whenever the callback fires, its argument is the same 200 that the test
                        // just checked.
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
                        // Full report results use the "full" key, matching request code 3 from the
                        // click handler.
                        if (data.getIntExtra("full", 0) == 200) {
                            back.onBack(data.getIntExtra("full", 0));
                        }
                        break;
                }
                break;

        }
    }

    /**
     * Replaces all rows with the given list, then redraws; the caller's list is copied element by
     * element into mList, not kept.
     */
    public void setData(List<GetProductListBeanData> orderForEstatePropertyListBeanDatas) {
        mList.clear();
        mList.addAll(orderForEstatePropertyListBeanDatas);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Adapts mList into rows of R.layout.appraiser_item, showing a title, up to four feature lines
     * and a price button whose colours and icons depend on the product type.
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

        /**
         * The position doubles as the row id, so ids are not stable across setData calls.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * setBackground needs API 16, which the annotations declare for this method.
         */
        @SuppressLint("NewApi")
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // New rows are inflated here, and the ViewHolder constructor stores itself as the
            // view's tag.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.appraiser_item, null);
                viewHolder = new ViewHolder(convertView);
            }
            // Reads the holder back from the tag in both the new and the recycled case.
            viewHolder = (ViewHolder) convertView.getTag();

            GetProductListBeanData data = mList.get(position);
            if (data.getContent() != null) {
                String content = data.getContent();
                // Drops the first three and last four characters, assuming the text is wrapped as
                // a paragraph; for example "<p>a||b</p>" becomes "a||b".
                if (content.startsWith("<p>")) {
                    content = content.substring(3, content.length() - 4);
                }

                // Features are separated by a double bar; "a||b||c" gives three parts, so free1 to
                // free3 are shown and free4 is hidden.
                String[] split = content.split("\\|\\|");
                switch (split.length) {
                    // An empty array arises when every part is empty, for example "||||", because
                    // split discards trailing empty strings; an empty content string instead gives
                    // one empty part.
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
                    // Four or more parts fill all four lines; a fifth part and any after it are
                    // not shown.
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
                viewHolder.free1.setVisibility(View.GONE);
                viewHolder.free2.setVisibility(View.GONE);
                viewHolder.free3.setVisibility(View.GONE);
                viewHolder.free4.setVisibility(View.GONE);
            }
            viewHolder.tv_titile.setText(data.getOutName());
            // Each row starts from the layout's grey separator, which a recycled row may have lost.
            viewHolder.view_line.setBackgroundColor(getResources().getColor(R.color.grey3));
            // The list's own background is recoloured here, so once any row is dimmed the whole
            // ListView keeps a translucent black background, not just this row.
            if (data.getProductType() != productType && flag) {
                viewHolder.view_line.setBackgroundColor(getResources().getColor(R.color.black));
                viewHolder.view_line.getBackground().setAlpha(100);
                // The alpha is applied after setting the colour, so the background drawable is
                // half transparent: 127 out of 255.
                mListView.setBackgroundColor(getResources().getColor(R.color.black));
                mListView.getBackground().setAlpha(127);
            }
            // When an "address" argument is present, every row except type 0 is dimmed the same
            // way, whatever flag says.
            if (getArguments().getString("address") != null) {
                if (data.getProductType() != 0) {
                    viewHolder.view_line.setBackgroundColor(getResources().getColor(R.color.black));
                    viewHolder.view_line.getBackground().setAlpha(100);
                    mListView.setBackgroundColor(getResources().getColor(R.color.black));
                    mListView.getBackground().setAlpha(127);
                }
            }

            // Each known type sets the button, icons and text colours of the row; for a type
            // outside 0 to 2 the row keeps whatever styling the recycled view last had.
            switch (data.getProductType()) {
                case 0:
                    viewHolder.button.setText(data.getPrice() + "");
                    viewHolder.button.setBackground(getResources().getDrawable(R.drawable.btn_quickreturnprice));
                    viewHolder.iv_yes.setImageResource(R.drawable.icon_yes_quickreturnprice);
                    viewHolder.iv_icon.setImageResource(R.drawable.icon_quickreturnprice);
                    viewHolder.tv_titile.setTextColor(getResources().getColor(R.color.green1));
                    viewHolder.tv_content.setTextColor(getResources().getColor(R.color.green1));
                    viewHolder.tv_content2.setTextColor(getResources().getColor(R.color.green1));
                    viewHolder.tv_content3.setTextColor(getResources().getColor(R.color.green1));
                    viewHolder.tv_content4.setTextColor(getResources().getColor(R.color.green1));
                    viewHolder.iv_free1.setImageResource(R.drawable.icon_yes_quickreturnprice);
                    viewHolder.iv_free2.setImageResource(R.drawable.icon_yes_quickreturnprice);
                    viewHolder.iv_free3.setImageResource(R.drawable.icon_yes_quickreturnprice);
                    viewHolder.iv_free4.setImageResource(R.drawable.icon_yes_quickreturnprice);
                    break;
                case 1:
                    viewHolder.button.setText(data.getPrice() + "");
                    viewHolder.button.setBackground(getResources().getDrawable(R.drawable.btn_simpleinquiry));
                    viewHolder.iv_yes.setImageResource(R.drawable.icon_yes_simpleinquiry);
                    viewHolder.iv_icon.setImageResource(R.drawable.icon_simpleinquiry);
                    viewHolder.tv_titile.setTextColor(getResources().getColor(R.color.dark_green));
                    viewHolder.tv_content.setTextColor(getResources().getColor(R.color.dark_green));
                    viewHolder.tv_content2.setTextColor(getResources().getColor(R.color.dark_green));
                    viewHolder.tv_content3.setTextColor(getResources().getColor(R.color.dark_green));
                    viewHolder.tv_content4.setTextColor(getResources().getColor(R.color.dark_green));
                    viewHolder.iv_free1.setImageResource(R.drawable.icon_yes_simpleinquiry);
                    viewHolder.iv_free2.setImageResource(R.drawable.icon_yes_simpleinquiry);
                    viewHolder.iv_free3.setImageResource(R.drawable.icon_yes_simpleinquiry);
                    viewHolder.iv_free4.setImageResource(R.drawable.icon_yes_simpleinquiry);

                    break;
                case 2:
                    viewHolder.button.setText(data.getPrice() + "");
                    viewHolder.button.setBackground(getResources().getDrawable(R.drawable.btn_completevaluationreport));
                    viewHolder.iv_yes.setImageResource(R.drawable.icon_yes_completevaluationreport);
                    viewHolder.iv_icon.setImageResource(R.drawable.icon_completevaluationreport);
                    viewHolder.tv_titile.setTextColor(getResources().getColor(R.color.purple));
                    viewHolder.tv_content.setTextColor(getResources().getColor(R.color.purple));
                    viewHolder.tv_content2.setTextColor(getResources().getColor(R.color.purple));
                    viewHolder.tv_content3.setTextColor(getResources().getColor(R.color.purple));
                    viewHolder.tv_content4.setTextColor(getResources().getColor(R.color.purple));
                    viewHolder.iv_free1.setImageResource(R.drawable.icon_yes_completevaluationreport);
                    viewHolder.iv_free2.setImageResource(R.drawable.icon_yes_completevaluationreport);
                    viewHolder.iv_free3.setImageResource(R.drawable.icon_yes_completevaluationreport);
                    viewHolder.iv_free4.setImageResource(R.drawable.icon_yes_completevaluationreport);
                    break;
            }
            // The returned view is the recycled convertView when one was passed in, otherwise the
            // newly inflated one.
            return convertView;
        }

        /**
         * Caches the child views of one row so getView can restyle a recycled row without
         * searching the layout again.
         */
        class ViewHolder {
            TextView tv_titile, tv_content, tv_content2, tv_content3, tv_content4;
            TextView button;
            ImageView iv_icon, iv_yes, iv_free1, iv_free2, iv_free3, iv_free4;
            LinearLayout linearLayout_root, free1, free2, free3, free4;
            View view_line;

            public ViewHolder(View convertView) {
                view_line = convertView.findViewById(R.id.view_line);
                linearLayout_root = (LinearLayout) convertView.findViewById(R.id.linear_root);
                tv_titile = (TextView) convertView.findViewById(R.id.title);
                tv_content = (TextView) convertView.findViewById(R.id.tv_free1);
                iv_icon = (ImageView) convertView.findViewById(R.id.icon_quickreturnprice);
                // iv_yes and iv_free1 are looked up with the same id, so both fields refer to one
                // ImageView.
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
                // Storing the holder as the tag is what lets getView fetch it on every call,
                // including the first.
                convertView.setTag(this);
            }
        }
    }

}
