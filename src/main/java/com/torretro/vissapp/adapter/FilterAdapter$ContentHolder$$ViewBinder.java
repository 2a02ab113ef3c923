/*
 * Fills the content text field of a filter item holder by finding its required view by id, using
 * the picture library's R class, and unbind sets the field back to null.
 */
package com.torretro.vissapp.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.luck.picture.lib.R;

public class FilterAdapter$ContentHolder$$ViewBinder<T extends FilterAdapter.ContentHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
  }

  @Override public void unbind(T target) {
    target.tvContent = null;
  }
}
