/*
 * Shows a list of product rows and opens a product-specific screen when one is tapped, passing
 * along data from the fragment's arguments. The host fills mList through setData, and
 * AppraiserAdapter draws each row from it. Each row's content text is split into up to four
 * feature lines, colored by product type, and dimmed when it does not match the requested type. A
 * tap starts one of three activities for a result, each with its own request code.
 * onActivityResult handles only result code 200 and forwards the reported value to the host
 * activity through the Back callback captured in onAttach.
 */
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

/**
 * 放ListView控件
 */

public class AppraiserOfficeFragment extends Fragment {
    private ListView mListView;
    private AppraiserAdapter mAdapter;
    /**
     * Backing data shared by the adapter and the click listener; setData replaces its contents in
     * place, so both keep reading the same list object.
     */
    private List<GetProductListBeanData> mList = new ArrayList<>();

    /**
     * Host activity callback set in onAttach; onActivityResult passes it the value a launched
     * screen reported.
     */
    private AppraiserResidentialFragment.Back back;
    /**
     * Product type the caller asked for; stays 0 when the argument is missing or is 0.
     */
    private int productType = 0;
    /**
     * True only when a nonzero productType argument was given; getView uses it to dim rows of
     * other types.
     */
    private boolean flag = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host activity implements
        // AppraiserResidentialFragment.Back.
        back = (AppraiserResidentialFragment.Back) activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases row data and drops the view and adapter references once the fragment is
        // destroyed.
        for (int i = 0; i < mList.size(); i++) {
            mList.set(i, null);
        }
        mList.clear();
        mListView = null;
        mAdapter = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.appraiser_listview, null);
        mListView = (ListView) view.findViewById(R.id.lv_productList);
        // getInt returns 0 both for a missing key and for a stored 0, so only a nonzero type turns
        // on flag.
        if (getArguments() != null && getArguments().getInt("productType") != 0) {
            productType = getArguments().getInt("productType");
            flag = true;
        }
        // The adapter is created here, so setData can only be called after onCreateView has run.
        mAdapter = new AppraiserAdapter();
        mListView.setAdapter(mAdapter);
        // The listener reads mList and getArguments when a row is tapped, not when it is
        // registered, so it sees data set later by setData.
        listener();
        return view;
    }

    public void listener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The product type picks the target screen and request code. Type 0 opens
                // ShortCutActivity with code 0. Type 1 opens EasyInquiryActivity with residential
                // 100 and code 1. Type 2 opens FullReportActivity with code 3. Any other type
                // does nothing. Fragment arguments must be present when a row is clicked.
                switch (mList.get(position).getProductType()) {
                    case 0:
                        Intent intent = new Intent(getActivity(), ShortCutActivity.class);
                        intent.putExtra("productId", String.valueOf(mList.get(position).getId()));
                        intent.putExtra("propertyId", String.valueOf(mList.get(position).getPropertyId()));
                        // Only the quick-price path forwards the address argument.
                        intent.putExtra("address", getArguments().getString("address"));
                        intent.putExtra("number", getArguments().getString("number"));
                        intent.putExtra("propertytype", getArguments().getLong("propertytype"));
                        startActivityForResult(intent, 0);
                        break;
                    case 1:
                        Intent intent2 = new Intent(getActivity(), EasyInquiryActivity.class);
                        intent2.putExtra("propertyId", String.valueOf(mList.get(position).getPropertyId()));
                        intent2.putExtra("productId", String.valueOf(mList.get(position).getId()));
                        intent2.putExtra("number", getArguments().getString("number"));
                        intent2.putExtra("propertytype", getArguments().getLong("propertytype"));
                        intent2.putExtra("residential", 100);
                        startActivityForResult(intent2, 1);
                        break;
                    case 2:
                        Intent intent3 = new Intent(getActivity(), FullReportActivity.class);
                        // FullReportActivity sends ProductType as PropertyType and PropertyId as ProductId.
                        intent3.putExtra("ProductType", (int) mList.get(position).getPropertyId());
                        intent3.putExtra("PropertyId", (int) mList.get(position).getId());
                        GetAllAreasBean areas = new GetAllAreasBean();
                        // Builds the full province, city and region list and sends it as a JSON
                        // string inside the intent.
                        areas.setData(ProvinceCityRegionUtils.getProvinceCityRegionList(getActivity()));
                        intent3.putExtra("area", JSON.toJSONString(areas));
                        intent3.putExtra("propertyId", String.valueOf(mList.get(position).getPropertyId()));
                        intent3.putExtra("productId", String.valueOf(mList.get(position).getId()));
                        intent3.putExtra("residential", 200);
                        intent3.putExtra("number", getArguments().getString("number"));
                        intent3.putExtra("propertytype", getArguments().getLong("propertytype"));
                        // A history bean takes priority over a plain bean. The history bean is
                        // wrapped under the extra "history" with key "historybean", and the plain
                        // bean under "bundle" with key "json". If neither exists, no bundle is
                        // added.
                        if (getArguments().getSerializable("historybean") != null) {
                            Bundle mBundle = new Bundle();
                            mBundle.putSerializable("historybean", getArguments().getSerializable("historybean"));
                            intent3.putExtra("history", mBundle);
                        } else if (getArguments().getSerializable("bean") != null) {
                            Bundle mBundle = new Bundle();
                            mBundle.putSerializable("json", getArguments().getSerializable("bean"));
                            intent3.putExtra("bundle", mBundle);
                        }
                        // Request code 3, not 2, identifies this screen in onActivityResult.
                        startActivityForResult(intent3, 3);
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 is handled. Any other code returns before data is read, so a null
        // data intent on those results is never touched.
        if (resultCode != 200) {
            return;
        }
        switch (requestCode) {
            case 0:
                // For request 0, a "short" of 200 forwards the "easy" value, which is 0 if that
                // extra is missing.
                if (data.getIntExtra("short", 0) == 200) {
                    back.onBack(data.getIntExtra("easy", 0));
                }
                // no break: ShortCutActivity relays its result under "easy", which case 1 handles
            case 1:
                // Forwards only when "easy" equals 200, so the value given to onBack here is
                // always 200.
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
                // The full-report screen reports under "full"; as above, onBack only ever receives
                // 200 from this branch.
                if (data.getIntExtra("full", 0) == 200) {
                    back.onBack(data.getIntExtra("full", 0));
                }
                break;

        }
    }

    /**
     * Replaces the list contents in place and redraws. data must not be null, since addAll would
     * throw.
     */
    public void setData(List<GetProductListBeanData> data) {
        mList.clear();
        mList.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Draws rows straight from mList. Visibility, text, color and images are set again on every
     * call, because ListView hands back recycled rows that still show an earlier item's state.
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
            // Row ids are just positions, so an id no longer points to the same product after
            // setData.
            return position;
        }

        @SuppressLint("NewApi")
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row only when there is none to recycle. The ViewHolder constructor
            // stores itself as the view's tag, which getTag reads back below.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.appraiser_item, null);
                new ViewHolder(convertView);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            GetProductListBeanData bean = mList.get(position);
            // A null content hides all four feature lines.
            if (bean.getContent() != null) {
                String str = bean.getContent();
                String content;
                //去掉首尾的<p></p>标签，再按"||"拆分
                if (str.startsWith("<p>")) {
                    // Assumes the text also ends with the four-character closing tag: for
                    // "<p>a||b</p>" (length 11), substring(3, 7) yields "a||b".
                    content = str.substring(3, str.length() - 4);
                } else {
                    content = str;
                }
                // String.split drops trailing empty strings. So "a||b" gives 2 pieces and "a||"
                // gives 1. Text made only of delimiters, such as "||", gives 0, and an empty
                // string gives 1 empty piece.
                String[] split = content.split("\\|\\|");
                // The piece count decides how many of the four feature lines are visible. Each
                // case sets all four visibilities, so a recycled row cannot keep lines from its
                // previous item.
                switch (split.length) {
                    case 0:
                        holder.free1.setVisibility(View.GONE);
                        holder.free2.setVisibility(View.GONE);
                        holder.free3.setVisibility(View.GONE);
                        holder.free4.setVisibility(View.GONE);
                        break;
                    case 1:
                        holder.free1.setVisibility(View.VISIBLE);
                        holder.free2.setVisibility(View.GONE);
                        holder.free3.setVisibility(View.GONE);
                        holder.free4.setVisibility(View.GONE);
                        holder.tv_content.setText(split[0]);
                        break;
                    case 2:
                        holder.free1.setVisibility(View.VISIBLE);
                        holder.free2.setVisibility(View.VISIBLE);
                        holder.free3.setVisibility(View.GONE);
                        holder.free4.setVisibility(View.GONE);
                        holder.tv_content.setText(split[0]);
                        holder.tv_content2.setText(split[1]);
                        break;
                    case 3:
                        holder.free1.setVisibility(View.VISIBLE);
                        holder.free2.setVisibility(View.VISIBLE);
                        holder.free3.setVisibility(View.VISIBLE);
                        holder.free4.setVisibility(View.GONE);
                        holder.tv_content.setText(split[0]);
                        holder.tv_content2.setText(split[1]);
                        holder.tv_content3.setText(split[2]);
                        break;
                    case 4:
                    // Five or more pieces still show only the first four.
                    default:
                        holder.free1.setVisibility(View.VISIBLE);
                        holder.free2.setVisibility(View.VISIBLE);
                        holder.free3.setVisibility(View.VISIBLE);
                        holder.free4.setVisibility(View.VISIBLE);
                        holder.tv_content.setText(split[0]);
                        holder.tv_content2.setText(split[1]);
                        holder.tv_content3.setText(split[2]);
                        holder.tv_content4.setText(split[3]);
                        break;
                }

            } else {
                holder.free1.setVisibility(View.GONE);
                holder.free2.setVisibility(View.GONE);
                holder.free3.setVisibility(View.GONE);
                holder.free4.setVisibility(View.GONE);
            }
            // Each row starts from the layout's grey separator, which a recycled row may have lost.
            holder.view_line.setBackgroundColor(getResources().getColor(R.color.grey3));
            // When a type was requested, rows of any other type get a black separator at alpha 100
            // of 255. The whole ListView also gets a black background at alpha 127, about half
            // transparent. That background belongs to the list, not to this row, so it affects
            // every row.
            if (bean.getProductType() != productType && flag == true) {
                holder.view_line.setBackgroundColor(getResources().getColor(R.color.black));
                holder.view_line.getBackground().setAlpha(100);
                mListView.setBackgroundColor(getResources().getColor(R.color.black));
                mListView.getBackground().setAlpha(127);
            }
            // When an address argument is present, every row except type 0 is dimmed the same way.
            // getArguments must be non-null here, or this call throws.
            if (getArguments().getString("address") != null && bean.getProductType() != 0) {
                holder.view_line.setBackgroundColor(getResources().getColor(R.color.black));
                holder.view_line.getBackground().setAlpha(100);
                mListView.setBackgroundColor(getResources().getColor(R.color.black));
                mListView.getBackground().setAlpha(127);
            }


            holder.tv_titile.setText(bean.getOutName());
            // The product type picks the theme. Type 0 uses the quick-price drawables and green1,
            // type 1 the simple-inquiry ones and dark_green, and type 2 the complete-report ones
            // and purple. Any other type sets none of these, so a recycled row keeps its earlier
            // button, icons and colors.
            switch (bean.getProductType()) {
                case 0:
                    // Appending an empty string turns the price into its text form for the button
                    // label.
                    holder.button.setText(bean.getPrice() + "");
                    holder.button.setBackground(getResources().getDrawable(R.drawable.btn_quickreturnprice));
                    holder.iv_yes.setImageResource(R.drawable.icon_yes_quickreturnprice);
                    holder.iv_icon.setImageResource(R.drawable.icon_quickreturnprice);
                    holder.tv_titile.setTextColor(getResources().getColor(R.color.green1));
                    holder.tv_content.setTextColor(getResources().getColor(R.color.green1));
                    holder.tv_content2.setTextColor(getResources().getColor(R.color.green1));
                    holder.tv_content3.setTextColor(getResources().getColor(R.color.green1));
                    holder.tv_content4.setTextColor(getResources().getColor(R.color.green1));
                    holder.iv_free1.setImageResource(R.drawable.icon_yes_quickreturnprice);
                    holder.iv_free2.setImageResource(R.drawable.icon_yes_quickreturnprice);
                    holder.iv_free3.setImageResource(R.drawable.icon_yes_quickreturnprice);
                    holder.iv_free4.setImageResource(R.drawable.icon_yes_quickreturnprice);
                    break;
                case 1:
                    holder.button.setText(bean.getPrice() + "");
                    holder.button.setBackground(getResources().getDrawable(R.drawable.btn_simpleinquiry));
                    holder.iv_yes.setImageResource(R.drawable.icon_yes_simpleinquiry);
                    holder.iv_icon.setImageResource(R.drawable.icon_simpleinquiry);
                    holder.tv_titile.setTextColor(getResources().getColor(R.color.dark_green));
                    holder.tv_content.setTextColor(getResources().getColor(R.color.dark_green));
                    holder.tv_content2.setTextColor(getResources().getColor(R.color.dark_green));
                    holder.tv_content3.setTextColor(getResources().getColor(R.color.dark_green));
                    holder.tv_content4.setTextColor(getResources().getColor(R.color.dark_green));
                    holder.iv_free1.setImageResource(R.drawable.icon_yes_simpleinquiry);
                    holder.iv_free2.setImageResource(R.drawable.icon_yes_simpleinquiry);
                    holder.iv_free3.setImageResource(R.drawable.icon_yes_simpleinquiry);
                    holder.iv_free4.setImageResource(R.drawable.icon_yes_simpleinquiry);
                    break;
                case 2:
                    holder.button.setText(bean.getPrice() + "");
                    holder.button.setBackground(getResources().getDrawable(R.drawable.btn_completevaluationreport));
                    holder.iv_yes.setImageResource(R.drawable.icon_yes_completevaluationreport);
                    holder.iv_icon.setImageResource(R.drawable.icon_completevaluationreport);
                    holder.tv_titile.setTextColor(getResources().getColor(R.color.purple));
                    holder.tv_content.setTextColor(getResources().getColor(R.color.purple));
                    holder.tv_content2.setTextColor(getResources().getColor(R.color.purple));
                    holder.tv_content3.setTextColor(getResources().getColor(R.color.purple));
                    holder.tv_content4.setTextColor(getResources().getColor(R.color.purple));
                    holder.iv_free1.setImageResource(R.drawable.icon_yes_completevaluationreport);
                    holder.iv_free2.setImageResource(R.drawable.icon_yes_completevaluationreport);
                    holder.iv_free3.setImageResource(R.drawable.icon_yes_completevaluationreport);
                    holder.iv_free4.setImageResource(R.drawable.icon_yes_completevaluationreport);
                    break;
            }

            return convertView;
        }

        /**
         * Caches a row's child views once per inflated row, so getView avoids repeated
         * findViewById lookups on recycled rows. The constructor also registers the holder as the
         * row's tag.
         */
        class ViewHolder {
            View view_line;
            LinearLayout linearLayout_root;
            TextView tv_titile, tv_content, button, tv_content2, tv_content3, tv_content4;
            ImageView iv_icon, iv_yes, iv_free1, iv_free2, iv_free3, iv_free4;
            LinearLayout free1, free2, free3, free4;

            public ViewHolder(View view) {
                view_line = view.findViewById(R.id.view_line);
                linearLayout_root = (LinearLayout) view.findViewById(R.id.linear_root);
                tv_titile = (TextView) view.findViewById(R.id.title);
                tv_content = (TextView) view.findViewById(R.id.tv_free1);
                iv_icon = (ImageView) view.findViewById(R.id.icon_quickreturnprice);
                iv_yes = (ImageView) view.findViewById(R.id.iv_free1);
                button = (TextView) view.findViewById(R.id.free);
                tv_content2 = (TextView) view.findViewById(R.id.tv_free2);
                tv_content3 = (TextView) view.findViewById(R.id.tv_free3);
                tv_content4 = (TextView) view.findViewById(R.id.tv_free4);
                free1 = (LinearLayout) view.findViewById(R.id.free1);
                free2 = (LinearLayout) view.findViewById(R.id.free2);
                free3 = (LinearLayout) view.findViewById(R.id.free3);
                free4 = (LinearLayout) view.findViewById(R.id.free4);
                // iv_free1 looks up the same id as iv_yes, so both fields refer to one view.
                // Images set through either field land on the same ImageView, and the last call in
                // getView wins.
                iv_free1 = (ImageView) view.findViewById(R.id.iv_free1);
                iv_free2 = (ImageView) view.findViewById(R.id.iv_free2);
                iv_free3 = (ImageView) view.findViewById(R.id.iv_free3);
                iv_free4 = (ImageView) view.findViewById(R.id.iv_free4);
                view.setTag(this);
            }
        }
    }
}
