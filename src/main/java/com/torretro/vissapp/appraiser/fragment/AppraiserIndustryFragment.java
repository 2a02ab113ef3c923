/*
 * Shows a list of valuation products in a ListView and, when a row is tapped, opens one of three
 * activities chosen by the row's product type (0, 1 or 2). The host activity supplies the rows
 * through setData. The fragment's arguments supply the values each launch copies into its Intent:
 * number, propertytype, address, historybean or bean. Results that come back with result code 200
 * go to the host through the Back callback captured in onAttach. setData relies on the adapter
 * built in onCreateView, so it works only between onCreateView and onDestroy.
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

public class AppraiserIndustryFragment extends Fragment {
    /**
     * Rows the adapter reads. setData refills this same list object in place rather than replacing
     * it, so the adapter never needs a new reference.
     */
    private List<GetProductListBeanData> mList = new ArrayList<>();
    private AppraiserAdapter mAdapter;
    private ListView mListView;

    /**
     * Callback into the host activity. It is set in onAttach and used only by onActivityResult.
     */
    private AppraiserResidentialFragment.Back back;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement AppraiserResidentialFragment.Back, otherwise this cast
        // throws ClassCastException at attach time.
        back = (AppraiserResidentialFragment.Back) activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Entries are nulled one by one before the clear, and the view and adapter references are
        // dropped. Any setData call after this point would hit the null adapter.
        for (int i = 0; i < mList.size(); i++) {
            mList.set(i, null);
        }
        mList.clear();
        mListView = null;
        mAdapter = null;
    }

    /**
     * productType holds the type passed in the arguments, and flag records that one was passed.
     * getInt returns 0 for a missing key, so a passed type of 0 looks the same as none and leaves
     * flag false.
     */
    private int productType = 0;
    private boolean flag = false;// 判断是否进行传值

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the XML layout parameters of the root are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.appraiser_listview, null);
        mListView = (ListView) view.findViewById(R.id.lv_productList);
        if (getArguments() != null && getArguments().getInt("productType") != 0) {
            productType = getArguments().getInt("productType");
            flag = true;
        }
        // The adapter is created here, and setData notifies it, so setData must not run before
        // this point.
        mAdapter = new AppraiserAdapter();
        mListView.setAdapter(mAdapter);
        listener();
        return view;
    }

    /**
     * 监听事件
     */
    public void listener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Routes by product type. Type 0 opens ShortCutActivity with request code 0, type
                // 1 opens EasyInquiryActivity with code 1, and type 2 opens FullReportActivity
                // with code 3. Any other type does nothing. These codes are the ones
                // onActivityResult switches on.
                switch (mList.get(position).getProductType()) {
                    case 0://快速估价
                        Intent intent0 = new Intent(getActivity(), ShortCutActivity.class);
                        // The extra named productType carries the item's property id as a string,
                        // not its product type.
                        intent0.putExtra("productType", String.valueOf(mList.get(position).getPropertyId()));
                        intent0.putExtra("productId", String.valueOf(mList.get(position).getId()));
                        // address is copied only for type 0. In getView, an address in the
                        // arguments dims every row whose type is not 0.
                        intent0.putExtra("address", getArguments().getString("address"));
                        intent0.putExtra("number", getArguments().getString("number"));
                        // Bundle.getLong returns 0 when the arguments hold no propertytype, so
                        // that is what gets forwarded in that case.
                        intent0.putExtra("propertytype", getArguments().getLong("propertytype"));
                        startActivityForResult(intent0, 0);
                        break;
                    case 1://简易询价
                        Intent intent1 = new Intent(getActivity(), EasyInquiryActivity.class);
                        intent1.putExtra("propertyId", String.valueOf(mList.get(position).getPropertyId()));
                        intent1.putExtra("productId", String.valueOf(mList.get(position).getId()));
                        intent1.putExtra("number", getArguments().getString("number"));
                        intent1.putExtra("propertytype", getArguments().getLong("propertytype"));
                        // The "residential" extra 100 asks EasyInquiryActivity for an inquiry sheet.
                        intent1.putExtra("residential", 100);
                        startActivityForResult(intent1, 1);
                        break;
                    case 2://完整评估
                        Intent intentf = new Intent(getActivity(), FullReportActivity.class);
                        // FullReportActivity sends ProductType as PropertyType and PropertyId as ProductId.
                        intentf.putExtra("ProductType", (int) mList.get(position).getPropertyId());
                        // Both ids are narrowed to int for these two extras. They are also sent
                        // unnarrowed as strings under propertyId and productId below.
                        intentf.putExtra("PropertyId", (int) mList.get(position).getId());
                        // The list from ProvinceCityRegionUtils.getProvinceCityRegionList is
                        // wrapped in a GetAllAreasBean and serialized with fastjson, so it travels
                        // as one String extra.
                        GetAllAreasBean areas = new GetAllAreasBean();
                        areas.setData(ProvinceCityRegionUtils.getProvinceCityRegionList(getActivity()));
                        intentf.putExtra("area", JSON.toJSONString(areas));
                        intentf.putExtra("propertyId", String.valueOf(mList.get(position).getPropertyId()));
                        intentf.putExtra("productId", String.valueOf(mList.get(position).getId()));
                        intentf.putExtra("residential", 200);
                        intentf.putExtra("number", getArguments().getString("number"));
                        intentf.putExtra("propertytype", getArguments().getLong("propertytype"));
                        // historybean takes precedence over bean. A history record goes out in the
                        // history extra, keyed historybean. Otherwise bean goes out in the bundle
                        // extra, re-keyed as json. With neither, no bundle extra is added.
                        if (getArguments().getSerializable("historybean") != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("historybean", getArguments().getSerializable("historybean"));
                            intentf.putExtra("history", bundle);
                        } else if (getArguments().getSerializable("bean") != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("json", getArguments().getSerializable("bean"));
                            intentf.putExtra("bundle", bundle);
                        }
                        startActivityForResult(intentf, 3);
                        break;
                }
            }
        });
    }

    /**
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with resultCode 200 are handled, and data must then be non-null because
        // every case reads extras from it. Cases 1 to 3 forward the value they just checked, so
        // onBack receives 200 whenever they call it.
        if (resultCode == 200) {
            switch (requestCode) {
                case 0:
                    // Case 0 checks short but forwards easy. For example, short=200 with easy=0
                    // calls onBack(0) once, and the fall-through into case 1 then adds nothing.
                    if (data.getIntExtra("short", 0) == 200) {
                        back.onBack(data.getIntExtra("easy", 0));
                    }
                    // no break: ShortCutActivity relays its result under "easy", which case 1 handles
                case 1:
                    // Reached directly for request code 1 and by fall-through for request code 0.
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
                    // Matches request code 3, used for FullReportActivity, whose outcome is read
                    // from the full extra.
                    if (data.getIntExtra("full", 0) == 200) {
                        back.onBack(data.getIntExtra("full", 0));
                    }
                    break;
            }
        }
    }

    /**
     * Copies the entries of list into mList instead of keeping list itself, so later changes to
     * the caller's list stay hidden until setData runs again. A null list throws
     * NullPointerException at addAll.
     */
    public void setData(List<GetProductListBeanData> list) {
        mList.clear();
        mList.addAll(list);
        Log.i("===", "fra--" + list.size());
        Log.i("===", "list=--" + mList.size());
        // mAdapter is null before onCreateView and after onDestroy, so a call outside that window
        // throws NullPointerException here.
        mAdapter.notifyDataSetChanged();
    }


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
            // Ids are just row positions, so the same id can refer to a different product after
            // setData.
            return position;
        }

        /**
         * setBackground, used below, needs API level 16, which these two annotations mark.
         */
        @SuppressLint("NewApi")
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder viewHolder;
            // A row is inflated only when no view is offered for recycling. The ViewHolder
            // constructor stores itself as the view's tag, which the else branch reads back.
            if (view == null) {
                view = View.inflate(getActivity(), R.layout.appraiser_item, null);
                viewHolder = new ViewHolder(view);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            GetProductListBeanData data = mList.get(position);
            String content = data.getContent();
            if (data.getContent() != null) {
                // A leading <p> is removed by dropping the first three and last four characters,
                // which assumes the text ends with </p>. For example, <p>A||B</p> becomes A||B.
                if (content.startsWith("<p>")) {
                    content = content.substring(3, content.length() - 4);
                }
                // Splits on the literal || into up to four visible lines. A||B gives two parts, so
                // free1 and free2 show A and B while free3 and free4 are hidden. Parts past the
                // fourth are ignored. A string made only of separators, such as ||, splits to an
                // empty array and hides all four lines.
                String s[] = content.split("\\|\\|");
                switch (s.length) {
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
                        viewHolder.tv_content.setText(s[0]);
                        break;
                    case 2:
                        viewHolder.free1.setVisibility(View.VISIBLE);
                        viewHolder.free2.setVisibility(View.VISIBLE);
                        viewHolder.free3.setVisibility(View.GONE);
                        viewHolder.free4.setVisibility(View.GONE);
                        viewHolder.tv_content.setText(s[0]);
                        viewHolder.tv_content2.setText(s[1]);
                        break;
                    case 3:
                        viewHolder.free1.setVisibility(View.VISIBLE);
                        viewHolder.free2.setVisibility(View.VISIBLE);
                        viewHolder.free3.setVisibility(View.VISIBLE);
                        viewHolder.free4.setVisibility(View.GONE);
                        viewHolder.tv_content.setText(s[0]);
                        viewHolder.tv_content2.setText(s[1]);
                        viewHolder.tv_content3.setText(s[2]);
                        break;
                    default:
                        viewHolder.free1.setVisibility(View.VISIBLE);
                        viewHolder.free2.setVisibility(View.VISIBLE);
                        viewHolder.free3.setVisibility(View.VISIBLE);
                        viewHolder.free4.setVisibility(View.VISIBLE);
                        viewHolder.tv_content.setText(s[0]);
                        viewHolder.tv_content2.setText(s[1]);
                        viewHolder.tv_content3.setText(s[2]);
                        viewHolder.tv_content4.setText(s[3]);
                        break;
                }
            } else {
                // Null content hides every line. The TextViews keep any text left from a recycled
                // row, but it is not visible.
                viewHolder.free1.setVisibility(View.GONE);
                viewHolder.free2.setVisibility(View.GONE);
                viewHolder.free3.setVisibility(View.GONE);
                viewHolder.free4.setVisibility(View.GONE);
            }
            // Each row starts from the layout's grey separator, which a recycled row may have lost.
            viewHolder.view_line.setBackgroundColor(getResources().getColor(R.color.grey3));
            //产品类型与传入的不同时，改变item的背景色
            if (data.getProductType() != productType && flag) {
                // Applies when a type was passed in the arguments and this row's type differs.
                // With productType 1, for example, rows of types 0 and 2 get a black separator at
                // alpha 100. The black background at alpha 127 is set on the whole ListView, not
                // just this row.
                viewHolder.view_line.setBackgroundColor(getResources().getColor(R.color.black));
                viewHolder.view_line.getBackground().setAlpha(100);
                mListView.setBackgroundColor(getResources().getColor(R.color.black));
                mListView.getBackground().setAlpha(127);
            }

            // A second, independent dimming rule. When the arguments carry an address, every row
            // whose type is not 0 gets the same black styling, so only type 0 rows keep the grey
            // separator.
            if (getArguments().getString("address") != null && data.getProductType() != 0) {
                viewHolder.view_line.setBackgroundColor(getResources().getColor(R.color.black));
                viewHolder.view_line.getBackground().setAlpha(100);
                mListView.setBackgroundColor(getResources().getColor(R.color.black));
                mListView.getBackground().setAlpha(127);
            }
            viewHolder.tv_titile.setText(data.getOutName());
            // Each known type sets its own price label, button background, icons and text colour.
            // A type outside 0 to 2 keeps whatever styling the recycled row last had.
            switch (data.getProductType()) {
                case 0://快速估价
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
                case 1://简易询价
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
                case 2://完整评估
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
            return view;
        }

        /**
         * Caches a row's child views so that recycled rows skip the findViewById lookups.
         */
        class ViewHolder {
            View view_line;
            LinearLayout linearLayout_root;
            TextView tv_titile, tv_content, button, tv_content2, tv_content3, tv_content4;
            ImageView iv_icon, iv_yes;
            LinearLayout free1, free2, free3, free4;
            ImageView iv_free1, iv_free2, iv_free3, iv_free4;

            public ViewHolder(View view) {
                view_line = view.findViewById(R.id.view_line);
                linearLayout_root = (LinearLayout) view.findViewById(R.id.linear_root);
                tv_titile = (TextView) view.findViewById(R.id.title);
                tv_content = (TextView) view.findViewById(R.id.tv_free1);
                iv_icon = (ImageView) view.findViewById(R.id.icon_quickreturnprice);
                // iv_yes uses the same id as iv_free1 below, so both fields hold the same
                // ImageView, and whichever setImageResource runs last decides its image.
                iv_yes = (ImageView) view.findViewById(R.id.iv_free1);
                button = (TextView) view.findViewById(R.id.free);
                tv_content2 = (TextView) view.findViewById(R.id.tv_free2);
                tv_content3 = (TextView) view.findViewById(R.id.tv_free3);
                tv_content4 = (TextView) view.findViewById(R.id.tv_free4);
                free1 = (LinearLayout) view.findViewById(R.id.free1);
                free2 = (LinearLayout) view.findViewById(R.id.free2);
                free3 = (LinearLayout) view.findViewById(R.id.free3);
                free4 = (LinearLayout) view.findViewById(R.id.free4);
                iv_free1 = (ImageView) view.findViewById(R.id.iv_free1);
                iv_free2 = (ImageView) view.findViewById(R.id.iv_free2);
                iv_free3 = (ImageView) view.findViewById(R.id.iv_free3);
                iv_free4 = (ImageView) view.findViewById(R.id.iv_free4);
                // getView reads this tag back when it receives a recycled convertView, so without
                // it the cast there would get null.
                view.setTag(this);
            }
        }

    }

}
