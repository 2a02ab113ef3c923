/*
 * Binds the two views of a city row holder by id: bind finds each required view in the source and
 * casts it into the holder's field, and unbind sets both fields back to null so the holder drops
 * its view references.
 */
package com.torretro.vissapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galrotro.viss.androidapp.R;

public class CityAdapter$CharacterViewHolder$$ViewBinder<T extends CityAdapter.CharacterViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cityTextView, "field 'cityTv'");
    target.cityTv = finder.castView(view, R.id.cityTextView, "field 'cityTv'");
    view = finder.findRequiredView(source, R.id.select, "field 'selectImg'");
    target.selectImg = finder.castView(view, R.id.select, "field 'selectImg'");
  }

  @Override public void unbind(T target) {
    target.cityTv = null;
    target.selectImg = null;
  }
}
