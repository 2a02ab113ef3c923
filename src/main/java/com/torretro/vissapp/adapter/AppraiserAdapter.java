/*
 * Renders each product as a card with a title, up to four feature rows taken from the item's
 * content, and a price button, all themed by product type. getView reuses a recycled row through
 * its ViewHolder tag. It strips a leading paragraph tag from the content, splits the rest on "||"
 * and shows one row per part. It then sets the title and a translucent black divider and picks the
 * button background, icons and text colors for types 0, 1 and 2. ViewHolder looks up the row's
 * views once and stores itself as the view's tag, which getView reads back on reuse.
 */
package com.torretro.vissapp.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.javabean.GetProductListBeanData;

public class AppraiserAdapter extends CommonAdapter<GetProductListBeanData> {
    ListView mListView;

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when the list has none to recycle; the ViewHolder constructor
        // tags it, so the else branch can read the holder back.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.appraiser_item, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GetProductListBeanData item = getItem(position);


        // With null content the four free rows are hidden.
        if (item.getContent() != null) {
            String[] split;
            String string = item.getContent();
            // When the content starts with "<p>", three characters are cut from the front and four
            // from the end, so "<p>A||B</p>" becomes "A||B". Such content must then be at least
            // seven characters long, or substring throws.
            if (string.startsWith("<p>")) {
                string = string.substring(3, string.length() - 4);
            }
            // split takes a regex, so the pipes are escaped. "A||B" gives ["A", "B"]. Trailing
            // empty parts are dropped, so "A||" gives ["A"], and an empty string gives one empty
            // part.
            split = string.split("\\|\\|");

            // Five or more parts show the first four.
            switch (split.length) {
                // This case is reached only when the content is made of separators alone, for
                // example "||", which splits to zero parts.
                case 0:
                    holder.free1.setVisibility(View.GONE);
                    holder.free2.setVisibility(View.GONE);
                    holder.free3.setVisibility(View.GONE);
                    holder.free4.setVisibility(View.GONE);
                    break;
                // Empty content also lands here, because "" splits to one empty part, so row one
                // is shown with blank text.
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
                // Five or more parts fall through to here; parts after the fourth are ignored.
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

        holder.tv_titile.setText(item.getOutName());
        // The divider takes its black from the picture library's color resources and is then made
        // partly transparent.
        holder.view_line.setBackgroundColor(parent.getContext().getResources().getColor(com.luck.picture.lib.R.color.black));
        // An alpha of 100 out of 255 leaves the divider about 39 percent opaque.
        holder.view_line.getBackground().setAlpha(100);
        // A product type other than 0, 1 or 2 matches no case, so the button text, icons and
        // colors stay as the recycled view last had them, or as the layout defines them on a new
        // view.
        switch (item.getProductType()) {
            case 0:
                // The button shows a yen sign, a space and the price; for example, a price of 99
                // shows "¥ 99".
                holder.button.setText("¥ " + item.getPrice());
                holder.button.setBackground(parent.getContext().getResources().getDrawable(R.drawable.btn_quickreturnprice));
                holder.iv_yes.setImageResource(R.drawable.icon_yes_quickreturnprice);
                holder.iv_icon.setImageResource(R.drawable.icon_quickreturnprice);
                // Type 0 colors the title and all four content texts green1; type 1 uses
                // dark_green and type 2 uses purple in the same way.
                holder.tv_titile.setTextColor(parent.getContext().getResources().getColor(com.galrotro.android.vissapi.R.color.green1));
                holder.tv_content.setTextColor(parent.getContext().getResources().getColor(com.galrotro.android.vissapi.R.color.green1));
                holder.tv_content2.setTextColor(parent.getContext().getResources().getColor(com.galrotro.android.vissapi.R.color.green1));
                holder.tv_content3.setTextColor(parent.getContext().getResources().getColor(com.galrotro.android.vissapi.R.color.green1));
                holder.tv_content4.setTextColor(parent.getContext().getResources().getColor(com.galrotro.android.vissapi.R.color.green1));
                holder.iv_free1.setImageResource(R.drawable.icon_yes_quickreturnprice);
                holder.iv_free2.setImageResource(R.drawable.icon_yes_quickreturnprice);
                holder.iv_free3.setImageResource(R.drawable.icon_yes_quickreturnprice);
                holder.iv_free4.setImageResource(R.drawable.icon_yes_quickreturnprice);


                break;
            case 1:
                holder.button.setText("¥ " + item.getPrice());
                holder.button.setBackground(parent.getContext().getResources().getDrawable(R.drawable.btn_simpleinquiry));
                holder.iv_yes.setImageResource(R.drawable.icon_yes_simpleinquiry);
                holder.iv_icon.setImageResource(R.drawable.icon_simpleinquiry);
                holder.tv_titile.setTextColor(parent.getContext().getResources().getColor(com.galrotro.android.vissapi.R.color.dark_green));
                holder.tv_content.setTextColor(parent.getContext().getResources().getColor(com.galrotro.android.vissapi.R.color.dark_green));
                holder.tv_content2.setTextColor(parent.getContext().getResources().getColor(com.galrotro.android.vissapi.R.color.dark_green));
                holder.tv_content3.setTextColor(parent.getContext().getResources().getColor(com.galrotro.android.vissapi.R.color.dark_green));
                holder.tv_content4.setTextColor(parent.getContext().getResources().getColor(com.galrotro.android.vissapi.R.color.dark_green));
                holder.iv_free1.setImageResource(R.drawable.icon_yes_simpleinquiry);
                holder.iv_free2.setImageResource(R.drawable.icon_yes_simpleinquiry);
                holder.iv_free3.setImageResource(R.drawable.icon_yes_simpleinquiry);
                holder.iv_free4.setImageResource(R.drawable.icon_yes_simpleinquiry);
                break;
            case 2:
                holder.button.setText("¥ " + item.getPrice());
                holder.button.setBackground(parent.getContext().getResources().getDrawable(R.drawable.btn_completevaluationreport));
                holder.iv_yes.setImageResource(R.drawable.icon_yes_completevaluationreport);
                holder.iv_icon.setImageResource(R.drawable.icon_completevaluationreport);
                holder.tv_titile.setTextColor(parent.getContext().getResources().getColor(com.galrotro.android.vissapi.R.color.purple));
                holder.tv_content.setTextColor(parent.getContext().getResources().getColor(com.galrotro.android.vissapi.R.color.purple));
                holder.tv_content2.setTextColor(parent.getContext().getResources().getColor(com.galrotro.android.vissapi.R.color.purple));
                holder.tv_content3.setTextColor(parent.getContext().getResources().getColor(com.galrotro.android.vissapi.R.color.purple));
                holder.tv_content4.setTextColor(parent.getContext().getResources().getColor(com.galrotro.android.vissapi.R.color.purple));
                holder.iv_free1.setImageResource(R.drawable.icon_yes_completevaluationreport);
                holder.iv_free2.setImageResource(R.drawable.icon_yes_completevaluationreport);
                holder.iv_free3.setImageResource(R.drawable.icon_yes_completevaluationreport);
                holder.iv_free4.setImageResource(R.drawable.icon_yes_completevaluationreport);
                break;
        }


        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids follow the current order of the list.
        return position;
    }

    class ViewHolder {
        View view_line;
        LinearLayout linearLayout_root;
        TextView tv_titile;
        TextView tv_content;
        ImageView iv_icon;
        ImageView iv_yes;
        TextView button;
        TextView tv_content2;
        TextView tv_content3;
        TextView tv_content4;
        LinearLayout free1;
        LinearLayout free2;
        LinearLayout free3;
        LinearLayout free4;
        ImageView iv_free1;
        ImageView iv_free2;
        ImageView iv_free3;
        ImageView iv_free4;
        TextView tv_bottom;


        /**
         * Storing the holder as the view's tag is what lets getView skip these lookups when the
         * view is recycled.
         */
        public ViewHolder(View convertView) {
            view_line = convertView.findViewById(R.id.view_line);
            linearLayout_root = (LinearLayout) convertView.findViewById(R.id.linear_root);
            // The title is looked up by the title id from the image picker library's resources
            // rather than this app's R.
            tv_titile = (TextView) convertView.findViewById(com.lzy.imagepicker.R.id.title);
            tv_content = (TextView) convertView.findViewById(R.id.tv_free1);
            iv_icon = (ImageView) convertView.findViewById(R.id.icon_quickreturnprice);
            // iv_yes and iv_free1 are both bound to R.id.iv_free1, so they are the same ImageView,
            // and getView sets its image twice.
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
            convertView.setTag(this);
        }

    }
}
