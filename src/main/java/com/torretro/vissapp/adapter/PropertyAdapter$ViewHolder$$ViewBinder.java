/*
 * Connects PropertyAdapter.ViewHolder to item_property: bind finds the required img_property and
 * tv_property views and casts them into imgProperty and tvProperty, and unbind sets both back to
 * null.
 */
package com.torretro.vissapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galrotro.viss.androidapp.R;

public class PropertyAdapter$ViewHolder$$ViewBinder<T extends com.torretro.vissapp.adapter.PropertyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Missing either id in the item view makes the required lookup fail during the holder's
   * constructor.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_property, "field 'imgProperty'");
    target.imgProperty = finder.castView(view, R.id.img_property, "field 'imgProperty'");
    view = finder.findRequiredView(source, R.id.tv_property, "field 'tvProperty'");
    target.tvProperty = finder.castView(view, R.id.tv_property, "field 'tvProperty'");
  }

  @Override public void unbind(T target) {
    target.imgProperty = null;
    target.tvProperty = null;
  }
}
