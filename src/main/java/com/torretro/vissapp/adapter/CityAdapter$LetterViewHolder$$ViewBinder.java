/*
 * Fills the one letter text field of a letter row holder by finding its required view by id and
 * casting it, and unbind sets that field back to null.
 */
package com.torretro.vissapp.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galrotro.viss.androidapp.R;

public class CityAdapter$LetterViewHolder$$ViewBinder<T extends CityAdapter.LetterViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.letterTextView, "field 'letterTextView'");
    target.letterTextView = finder.castView(view, R.id.letterTextView, "field 'letterTextView'");
  }

  @Override public void unbind(T target) {
    target.letterTextView = null;
  }
}
