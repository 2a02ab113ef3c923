/*
 * Binds a filter section header holder: bind finds the title text and the switch image by id as
 * required views and casts each into its field. unbind sets both fields to null, which releases
 * the holder's view references.
 */
package com.torretro.vissapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galrotro.viss.androidapp.R;

public class FilterAdapter$HeaderHolder$$ViewBinder<T extends FilterAdapter.HeaderHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_sectionTitle, "field 'tvSectionTitle'");
    target.tvSectionTitle = finder.castView(view, R.id.tv_sectionTitle, "field 'tvSectionTitle'");
    view = finder.findRequiredView(source, R.id.btn_switch, "field 'btnSwitch'");
    target.btnSwitch = finder.castView(view, R.id.btn_switch, "field 'btnSwitch'");
  }

  @Override public void unbind(T target) {
    target.tvSectionTitle = null;
    target.btnSwitch = null;
  }
}
