/*
 * Wires the fragment's tvContent field to the required TextView with id tv_content, resolved
 * through the picture library's R class, when ButterKnife binds, and clears that field on unbind.
 */
package com.torretro.vissapp.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.luck.picture.lib.R;

public class PropertyTypeFragmentTest$$ViewBinder<T extends com.torretro.vissapp.fragment.PropertyTypeFragmentTest> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = (TextView) finder.castView(view, R.id.tv_content, "field 'tvContent'");
  }

  @Override public void unbind(T target) {
    target.tvContent = null;
  }
}
