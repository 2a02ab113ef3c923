/*
 * Connects MakePriceLogAdapter.ViewHolder to its row layout: bind resolves five required views by
 * id and casts each into the matching holder field, and unbind sets all five fields back to null.
 */
package com.torretro.vissapp.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galrotro.viss.androidapp.R;

public class MakePriceLogAdapter$ViewHolder$$ViewBinder<T extends com.torretro.vissapp.adapter.MakePriceLogAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup fails, naming the given field, when the source lacks that id, so every id
   * listed here must exist in the row layout.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_entrust_project_value, "field 'tvEntrustProjectValue'");
    target.tvEntrustProjectValue = finder.castView(view, R.id.tv_entrust_project_value, "field 'tvEntrustProjectValue'");
    view = finder.findRequiredView(source, R.id.tv_business_no_value, "field 'tvBusinessNoValue'");
    target.tvBusinessNoValue = finder.castView(view, R.id.tv_business_no_value, "field 'tvBusinessNoValue'");
    view = finder.findRequiredView(source, R.id.tv_singlePrice_value, "field 'tvSinglePriceValue'");
    target.tvSinglePriceValue = finder.castView(view, R.id.tv_singlePrice_value, "field 'tvSinglePriceValue'");
    view = finder.findRequiredView(source, R.id.tv_totalPrice_value, "field 'tvTotalPriceValue'");
    target.tvTotalPriceValue = finder.castView(view, R.id.tv_totalPrice_value, "field 'tvTotalPriceValue'");
    view = finder.findRequiredView(source, R.id.tv_entrust_time_value, "field 'tvEntrustTimeValue'");
    target.tvEntrustTimeValue = finder.castView(view, R.id.tv_entrust_time_value, "field 'tvEntrustTimeValue'");
  }

  /**
   * Dropping the references leaves the holder no longer pointing at the row's views until bind
   * runs again.
   */
  @Override public void unbind(T target) {
    target.tvEntrustProjectValue = null;
    target.tvBusinessNoValue = null;
    target.tvSinglePriceValue = null;
    target.tvTotalPriceValue = null;
    target.tvEntrustTimeValue = null;
  }
}
