/*
 * Shows one InquirySheetDetailsBean per list row, filling five text fields: project name, number,
 * single and total assessed price, and creation time. getView inflates a row only when none is
 * recycled, keeps a ButterKnife-bound ViewHolder in its tag, and refills the fields on every call.
 */
package com.torretro.vissapp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.javabean.InquirySheetDetailsBean;

public class MakePriceLogAdapter extends CommonAdapter<InquirySheetDetailsBean> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            view = View.inflate(parent.getContext(), R.layout.item_make_price_log, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        holder.tvEntrustProjectValue.setText(getItem(position).getProjectName());

        holder.tvBusinessNoValue.setText(getItem(position).getNumber());

        // Appending an empty string converts the price to its string form before it reaches
        // setText.
        holder.tvSinglePriceValue.setText(getItem(position).getAssessSinglePrice() + "");

        holder.tvTotalPriceValue.setText(getItem(position).getAssessTotalPrice() + "");

        holder.tvEntrustTimeValue.setText(getItem(position).getCreateTime());

        return view;
    }


    static class ViewHolder {
        @Bind(R.id.tv_entrust_project_value)
        TextView tvEntrustProjectValue;
        @Bind(R.id.tv_business_no_value)
        TextView tvBusinessNoValue;
        @Bind(R.id.tv_singlePrice_value)
        TextView tvSinglePriceValue;
        @Bind(R.id.tv_totalPrice_value)
        TextView tvTotalPriceValue;
        @Bind(R.id.tv_entrust_time_value)
        TextView tvEntrustTimeValue;

        /**
         * Binds the five annotated fields from the row view at construction, so a holder is usable
         * as soon as it is stored in the tag.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

}
