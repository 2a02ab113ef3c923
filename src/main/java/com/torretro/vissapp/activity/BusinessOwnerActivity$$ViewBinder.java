/*
 * Binds a BusinessOwnerActivity's views. `bind` looks up each required view in `source` by id and
 * casts it into the matching target field. For four of the views it also attaches a debounced
 * click listener, and every one of those listeners forwards to the single `target.onViewClicked`
 * handler. `unbind` later nulls the same fields. `bind` needs the activity's layout to be in place
 * already, because `findRequiredView` fails when an id is missing.
 */
package com.torretro.vissapp.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.luck.picture.lib.R;

public class BusinessOwnerActivity$$ViewBinder<T extends BusinessOwnerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The one local `view` is reused for every lookup, so each listener has to be attached right
    // after its own lookup and before `view` is reassigned to the next id.
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // The description string names both the field and the click method, so if this view is
    // missing, the error says what depended on it.
    view = finder.findRequiredView(source, com.galrotro.viss.androidapp.R.id.btn_sure, "field 'mBtnSure' and method 'onViewClicked'");
    target.mBtnSure = finder.castView(view, com.galrotro.viss.androidapp.R.id.btn_sure, "field 'mBtnSure'");
    // `DebouncingOnClickListener` drops rapid repeat clicks, so a double tap reaches
    // `onViewClicked` once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // `target` is declared final so these anonymous listeners can capture it; `onViewClicked`
        // then tells the buttons apart by switching on the view id.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, com.galrotro.viss.androidapp.R.id.btn_selectAll, "field 'btnSelectAll' and method 'onViewClicked'");
    target.btnSelectAll = finder.castView(view, com.galrotro.viss.androidapp.R.id.btn_selectAll, "field 'btnSelectAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, com.galrotro.viss.androidapp.R.id.lv_business_owner, "field 'mLvBusinessOwner'");
    target.mLvBusinessOwner = finder.castView(view, com.galrotro.viss.androidapp.R.id.lv_business_owner, "field 'mLvBusinessOwner'");
    view = finder.findRequiredView(source, com.galrotro.viss.androidapp.R.id.rel_search, "field 'mRelSearch'");
    target.mRelSearch = finder.castView(view, com.galrotro.viss.androidapp.R.id.rel_search, "field 'mRelSearch'");
    view = finder.findRequiredView(source, com.galrotro.viss.androidapp.R.id.linearLayout_select_all, "field 'mLinearLayoutSelectAll'");
    target.mLinearLayoutSelectAll = finder.castView(view, com.galrotro.viss.androidapp.R.id.linearLayout_select_all, "field 'mLinearLayoutSelectAll'");
    view = finder.findRequiredView(source, com.galrotro.viss.androidapp.R.id.ll_have_select_block, "field 'mLlHaveSelectBlock'");
    target.mLlHaveSelectBlock = finder.castView(view, com.galrotro.viss.androidapp.R.id.ll_have_select_block, "field 'mLlHaveSelectBlock'");
    view = finder.findRequiredView(source, com.galrotro.viss.androidapp.R.id.tv_select_person_num, "field 'mTvSelectPersonNum'");
    target.mTvSelectPersonNum = finder.castView(view, com.galrotro.viss.androidapp.R.id.tv_select_person_num, "field 'mTvSelectPersonNum'");
    view = finder.findRequiredView(source, com.galrotro.viss.androidapp.R.id.et_search_owner, "field 'mEditTextSearchOwner'");
    target.mEditTextSearchOwner = finder.castView(view, com.galrotro.viss.androidapp.R.id.et_search_owner, "field 'mEditTextSearchOwner'");
    // `back` and `btn_select_sure` have no field in the activity, so only their click listener is
    // set.
    view = finder.findRequiredView(source, com.galrotro.viss.androidapp.R.id.back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, com.galrotro.viss.androidapp.R.id.btn_select_sure, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears exactly the nine fields assigned in `bind`; the two listener-only views have no field
   * to clear.
   */
  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.mBtnSure = null;
    target.btnSelectAll = null;
    target.mLvBusinessOwner = null;
    target.mRelSearch = null;
    target.mLinearLayoutSelectAll = null;
    target.mLlHaveSelectBlock = null;
    target.mTvSelectPersonNum = null;
    target.mEditTextSearchOwner = null;
  }
}
