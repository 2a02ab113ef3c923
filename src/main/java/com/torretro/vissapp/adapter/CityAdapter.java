/*
 * Shows a list of strings as two kinds of rows: strings made only of characters in one CJK range
 * become city rows, and all others become letter rows. getView picks the row layout from
 * getItemViewType and reuses the holder stored in the view's tag. On city rows it shows the select
 * image only when the text equals the default name given through setmDefaultName.
 */
package com.torretro.vissapp.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galrotro.viss.androidapp.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CityAdapter extends CommonAdapter<String> {

    final static int TYPE_LETTER = 0;
    final static int TYPE_CHARACTER = 1;
    /**
     * Name of the selected city; while it is empty, getView leaves the select image's visibility
     * as it was.
     */
    String mDefaultName="";



    public String getmDefaultName() {
        return mDefaultName;
    }

    public void setmDefaultName(String mDefaultName) {
        this.mDefaultName = mDefaultName;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The pattern must match the whole string as zero or more characters from U+4E00 to
        // U+9FA5. An empty string therefore also counts as a city row, while a string such as A
        // becomes a letter row.
        Pattern p = Pattern.compile("^[\u4e00-\u9fa5]*$");
        Matcher m = p.matcher(getItem(position));
        if (m.find()) {
            return TYPE_CHARACTER;
        }
        return TYPE_LETTER;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView comes from the same view type, since getViewTypeCount reports 2
        // and the list view recycles per type, so the tag cast matches the holder class.
        switch (getItemViewType(position)) {

            case TYPE_LETTER:
                LetterViewHolder holder1;
                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                    convertView = inflater.inflate(R.layout.letter, null);
                    holder1 = new LetterViewHolder(convertView);
                    convertView.setTag(holder1);
                } else {
                    holder1 = (LetterViewHolder) convertView.getTag();
                }
                holder1.letterTextView.setText(getItem(position));
                break;

            case TYPE_CHARACTER:
                CharacterViewHolder holder2;
                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                    convertView = inflater.inflate(R.layout.city, null);
                    holder2 = new CharacterViewHolder(convertView);
                    convertView.setTag(holder2);
                } else {
                    holder2 = (CharacterViewHolder) convertView.getTag();
                }
                holder2.cityTv.setText(getItem(position));
                if (!TextUtils.isEmpty(getmDefaultName())){
                if (getItem(position).equals(getmDefaultName()))
                {
                    holder2.selectImg.setVisibility(View.VISIBLE);
                }else {
                    holder2.selectImg.setVisibility(View.GONE);
                }
            }
                break;
        }
        return convertView;
    }

    /**
     * Holds the city text and the select image, which ButterKnife fills from the row view.
     */
    static class CharacterViewHolder {
        @Bind(R.id.cityTextView)
        TextView cityTv;
        @Bind(R.id.select)
        ImageView selectImg;

        CharacterViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class LetterViewHolder {
        @Bind(R.id.letterTextView)
        TextView letterTextView;

        LetterViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
