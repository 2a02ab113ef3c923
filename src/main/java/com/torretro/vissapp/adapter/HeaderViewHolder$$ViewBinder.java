/*
 * Binds HeaderViewHolder's title field: bind looks up the required tv_title view in the source and
 * casts it into tvTitle, and unbind clears that field.
 */
package com.torretro.vissapp.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.luck.picture.lib.R;

public class HeaderViewHolder$$ViewBinder<T extends com.torretro.vissapp.adapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
  }
}
