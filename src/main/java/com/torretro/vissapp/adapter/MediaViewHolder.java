/*
 * Holds one media cell: the constructor keeps the item view and lets ButterKnife fill the photo,
 * duration and front-layout fields, render loads a path into the photo, and timeParse turns
 * milliseconds into mm:ss text.
 */
package com.torretro.vissapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.util.ImageUtils;

/** ViewHolder for a media item: thumbnail plus a duration label. */
public class MediaViewHolder extends RecyclerView.ViewHolder {

  @Bind(R.id.item_photo)
  ImageView itemPhoto;

  @Bind(R.id.tv_duration)
  TextView tv_duration;

  @Bind(R.id.rl_duration)
  RelativeLayout rl_duration;

  @Bind(R.id.linearlayout_front)
  LinearLayout ll_front;
  View contentView;

  public MediaViewHolder(View itemView) {
    super(itemView);
    contentView = itemView;
    ButterKnife.bind(this, itemView);
  }

  public void render(String path) {
    ImageUtils.load(path, itemPhoto);
  }

  public String timeParse(long duration) {
    String time = "";
    long minute = duration / 60000;
    long seconds = duration % 60000;
    // Seconds are rounded, so 125500 ms gives minute 2, remainder 5500 and second 6, printed as
    // 02:06.
    long second = Math.round((float) seconds / 1000);
    // Rounding can reach 60: 59600 ms becomes 01:00 instead of 00:60.
    if (second == 60) {
      minute++;
      second = 0;
    }
    if (minute < 10) {
      time += "0";
    }
    time += minute + ":";
    if (second < 10) {
      time += "0";
    }
    time += second;
    return time;
  }
}
