/*
 * Wires the fragment's mLvProduct field to the required ListView with id lv_productList when
 * ButterKnife binds, failing through the finder if it is absent, and sets the field back to null
 * on unbind.
 */
package com.torretro.vissapp.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.galrotro.viss.androidapp.R;

public class PropertyTypeFragment$$ViewBinder<T extends com.torretro.vissapp.fragment.PropertyTypeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_productList, "field 'mLvProduct'");
    target.mLvProduct = (ListView) finder.castView(view, R.id.lv_productList, "field 'mLvProduct'");
  }

  @Override public void unbind(T target) {
    target.mLvProduct = null;
  }
}
