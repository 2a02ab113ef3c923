/*
 * Wires the fragment's recyclerview field to the required view with id recyclerview when
 * ButterKnife binds, failing through the finder if that view is absent, and clears the field again
 * on unbind.
 */
package com.torretro.vissapp.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.galrotro.viss.androidapp.R;

public class FragmentPhotoVideo$$ViewBinder<T extends com.torretro.vissapp.fragment.FragmentPhotoVideo> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = (RecyclerView) finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
  }

  @Override public void unbind(T target) {
    target.recyclerview = null;
  }
}
