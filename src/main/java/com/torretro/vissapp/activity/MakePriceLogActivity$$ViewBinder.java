/*
 * Binds the three views MakePriceLogActivity declares with @Bind by looking up each required view
 * by id and casting it to the field's type. unbind sets all three back to null.
 */
package com.torretro.vissapp.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.luck.picture.lib.R;

public class MakePriceLogActivity$$ViewBinder<T extends com.torretro.vissapp.activity.MakePriceLogActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The title id comes from the com.luck.picture.lib R class, while the other two ids come from
    // the app's own R class, matching the annotations.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, com.galrotro.viss.androidapp.R.id.btn_sure, "field 'btnSure'");
    target.btnSure = finder.castView(view, com.galrotro.viss.androidapp.R.id.btn_sure, "field 'btnSure'");
    view = finder.findRequiredView(source, com.galrotro.viss.androidapp.R.id.lv_make_price_log, "field 'mLvMakePriceLog'");
    target.mLvMakePriceLog = finder.castView(view, com.galrotro.viss.androidapp.R.id.lv_make_price_log, "field 'mLvMakePriceLog'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.btnSure = null;
    target.mLvMakePriceLog = null;
  }
}
