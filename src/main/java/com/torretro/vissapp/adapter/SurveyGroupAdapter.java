/*
 * Flattens a list of field groups into one ListView, where each group contributes size() rows. The
 * first row of each group is a header showing its object's toString(), and the remaining rows are
 * SurveyField rows with a label and a selected value. getItem and getItemViewType both walk the
 * groups with a running start index to turn a flat position into an offset within one group.
 * Required fields get a red asterisk before their name, and every row is disabled, so the list is
 * display-only.
 */
package com.torretro.vissapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.fragment.FragmentBaseInfo;
import com.torretro.vissapp.javabean.SurveyField;
import com.torretro.vissapp.javabean.SurveyGroupFields;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description:分组查勘字段（条目类型SurveyField）适配器
 */
public class SurveyGroupAdapter extends BaseAdapter {
    public List<SurveyGroupFields> mList = new ArrayList<>();
    private Context context;
    FragmentBaseInfo fragmentBaseInfo;

    private boolean isChanged = false;

    public static final int TYPE_HEADER = 0;      //Header的类型
    public static final int TYPE_ITEM = 1;        //Item的类型

    public SurveyGroupAdapter(Context context, FragmentBaseInfo fragmentBaseInfo) {
        this.context = context;
        this.fragmentBaseInfo = fragmentBaseInfo;
    }

    //所有组的总数
    @Override
    public int getCount() {
        // Each group's size() must cover its header row too, since getItemViewType spends the
        // first offset of every group on the header.
        int count = 0;
        if (mList != null) {
            for (SurveyGroupFields fields : mList) {
                count += fields.size();
            }
        }
        return count;
    }

    //根据view的位置获取对应地组的指定位置数据
    @Override
    public Object getItem(int position) {
        int count = 0;
        int startIndex = 0;

        // Example with groups of sizes 3 and 4: position 5 fails 5-0<3 and moves startIndex to 3,
        // then 5-3=2<4 returns the second group's item 2. Positions from 7 upward return null.
        for (SurveyGroupFields fields : mList) {
            count = fields.size();
            if ((position - startIndex) < count) {
                return fields.getItem(position - startIndex);
            }
            startIndex += count;
        }

        return null;
    }

    //有多少种View
    @Override
    public int getViewTypeCount() {
        // Two types let the ListView recycle header and field rows separately, so the tag cast in
        // getView always matches the row's holder.
        return 2;
    }

    //根据位置判断是那种类型的View
    @Override
    public int getItemViewType(int position) {
        int count = 0;
        int startIndex = 0;
        for (SurveyGroupFields fields : mList) {
            count = fields.size();
            // A position is a header only when it lands exactly on a group's start index: with
            // sizes 3 and 4, positions 0 and 3 are headers and all others are items.
            if ((position - startIndex) == 0) {
                return TYPE_HEADER;
            }
            startIndex += count;
        }
        return TYPE_ITEM;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);
        switch (type) {
            case TYPE_HEADER:
                GroupViewHolder groupViewHolder;
                if (convertView == null) {
                    groupViewHolder = new GroupViewHolder();
                    convertView = View.inflate(context, R.layout.item_survey_group, null);
                    groupViewHolder.tv_groupname = (TextView) convertView.findViewById(R.id.tv_group_name);
                    convertView.setTag(groupViewHolder);
                } else {
                    groupViewHolder = (GroupViewHolder) convertView.getTag();
                }

                Object itemObj = getItem(position);
                groupViewHolder.tv_groupname.setText(itemObj.toString());
                break;
            case TYPE_ITEM:
                FieldViewHolder holder;
                if (convertView == null) {
                    holder = new FieldViewHolder();
                    convertView = View.inflate(context, R.layout.item_survey_fields, null);
                    holder.tv_field_name = (TextView) convertView.findViewById(R.id.tv_field_name);
                    holder.tv_select_value = (TextView) convertView.findViewById(R.id.tv_select_value);
                    convertView.setTag(holder);
                } else {
                    holder = (FieldViewHolder) convertView.getTag();
                }
                SurveyField item = (SurveyField) getItem(position);
                String fieldname = item.getFieldNameCn();
                // isFill marks a required field, whose label gains a leading "*".
                if (item.isFill()) {
                    fieldname = "*" + fieldname;
                }

                SpannableString spannableString = new SpannableString(fieldname);

                // Every asterisk in the label is coloured red, not only the added prefix; for
                // "*Area" the span covers indices 0 to 1.
                Pattern pattern = Pattern.compile("[*]");

                Matcher matcher = pattern.matcher(spannableString);
                while (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    spannableString.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                holder.tv_field_name.setText(spannableString);
                holder.tv_select_value.setText(item.getFieldText());
                // The visible text is the field text, and the tag keeps the field value alongside
                // it.
                holder.tv_select_value.setTag(item.getFieldValue());
                break;
        }
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false for every position stops the ListView from treating any row as clickable
        // or selectable.
        return false;
    }

    public static class FieldViewHolder {
        public TextView tv_field_name;
        public TextView tv_select_value;
    }

    public static class GroupViewHolder {
        TextView tv_groupname;
    }
}
