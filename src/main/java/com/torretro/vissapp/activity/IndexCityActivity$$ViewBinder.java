/*
 * Binds the five view fields of IndexCityActivity by id from the given source and clears them
 * again on unbind. findRequiredView fails when an id is missing from the layout, and castView
 * converts each found view to its field's type.
 */
package com.torretro.vissapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.luck.picture.lib.R;

public class IndexCityActivity$$ViewBinder<T extends com.torretro.vissapp.activity.IndexCityActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // tv_title is looked up in com.luck.picture.lib.R, matching the annotation on the field; the
    // other ids come from the app's own R.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, com.galrotro.viss.androidapp.R.id.lv_city, "field 'mLvCity'");
    target.mLvCity = finder.castView(view, com.galrotro.viss.androidapp.R.id.lv_city, "field 'mLvCity'");
    view = finder.findRequiredView(source, com.galrotro.viss.androidapp.R.id.tv_letter_dialog, "field 'mTvLetterDialog'");
    target.mTvLetterDialog = finder.castView(view, com.galrotro.viss.androidapp.R.id.tv_letter_dialog, "field 'mTvLetterDialog'");
    view = finder.findRequiredView(source, com.galrotro.viss.androidapp.R.id.sidebar, "field 'mSidebar'");
    target.mSidebar = finder.castView(view, com.galrotro.viss.androidapp.R.id.sidebar, "field 'mSidebar'");
    view = finder.findRequiredView(source, com.galrotro.viss.androidapp.R.id.btn_sure, "field 'btnSure'");
    target.btnSure = finder.castView(view, com.galrotro.viss.androidapp.R.id.btn_sure, "field 'btnSure'");
  }

  @Override public void unbind(T target) {
    // Nulls each bound field so the activity no longer holds references to the views.
    target.tvTitle = null;
    target.mLvCity = null;
    target.mTvLetterDialog = null;
    target.mSidebar = null;
    target.btnSure = null;
  }
}
