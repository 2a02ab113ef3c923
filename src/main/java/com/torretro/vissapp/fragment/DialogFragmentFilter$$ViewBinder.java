/*
 * Wires DialogFragmentFilter's layout to its fields when ButterKnife.bind(this, view) runs in
 * onCreateView, and clears those fields again when ButterKnife.unbind runs in onDestroyView. bind
 * looks up each view by id, casts it to the field's type and assigns it. It also routes clicks on
 * the reset, complete, city and owner views to the single onViewClicked handler, which then
 * branches on the view id.
 */
package com.torretro.vissapp.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrotro.viss.androidapp.R;

public class DialogFragmentFilter$$ViewBinder<T extends DialogFragmentFilter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout; the quoted text names the
    // field in that error message.
    view = finder.findRequiredView(source, R.id.tv_possessor_value, "field 'tvPossessorValue'");
    target.tvPossessorValue = finder.castView(view, R.id.tv_possessor_value, "field 'tvPossessorValue'");
    view = finder.findRequiredView(source, R.id.rel_select_possessor, "field 'relSelectPossessor' and method 'onViewClicked'");
    target.relSelectPossessor = finder.castView(view, R.id.rel_select_possessor, "field 'relSelectPossessor'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a double tap cannot run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.recyclerView_select, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView_select, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.btn_reset, "field 'mBtnReset' and method 'onViewClicked'");
    target.mBtnReset = finder.castView(view, R.id.btn_reset, "field 'mBtnReset'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_complete, "field 'mBtnComplete' and method 'onViewClicked'");
    target.mBtnComplete = finder.castView(view, R.id.btn_complete, "field 'mBtnComplete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_city_value, "field 'tvCityValue'");
    target.tvCityValue = finder.castView(view, R.id.tv_city_value, "field 'tvCityValue'");
    view = finder.findRequiredView(source, R.id.rel_all_city, "field 'relAllCity' and method 'onViewClicked'");
    target.relAllCity = finder.castView(view, R.id.rel_all_city, "field 'relAllCity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners stay attached to the detached views.
   */
  @Override public void unbind(T target) {
    target.tvPossessorValue = null;
    target.relSelectPossessor = null;
    target.mRecyclerView = null;
    target.mBtnReset = null;
    target.mBtnComplete = null;
    target.tvCityValue = null;
    target.relAllCity = null;
  }
}
