/*
 * Connects MediaViewHolder to its item layout: bind finds four required views (photo, duration
 * label, duration container and front layout) and casts each into its field, and unbind clears all
 * four.
 */
package com.torretro.vissapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galrotro.viss.androidapp.R;

public class MediaViewHolder$$ViewBinder<T extends com.torretro.vissapp.adapter.MediaViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_photo, "field 'itemPhoto'");
    target.itemPhoto = finder.castView(view, R.id.item_photo, "field 'itemPhoto'");
    view = finder.findRequiredView(source, R.id.tv_duration, "field 'tv_duration'");
    target.tv_duration = finder.castView(view, R.id.tv_duration, "field 'tv_duration'");
    view = finder.findRequiredView(source, R.id.rl_duration, "field 'rl_duration'");
    target.rl_duration = finder.castView(view, R.id.rl_duration, "field 'rl_duration'");
    // The id linearlayout_front is bound to the field named ll_front, so the id and field names
    // differ here.
    view = finder.findRequiredView(source, R.id.linearlayout_front, "field 'll_front'");
    target.ll_front = finder.castView(view, R.id.linearlayout_front, "field 'll_front'");
  }

  /**
   * After unbind the holder's view fields are null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.itemPhoto = null;
    target.tv_duration = null;
    target.rl_duration = null;
    target.ll_front = null;
  }
}
