/*
 * Binds and releases the annex list view of NewUploadAnnexActivity through ButterKnife. bind looks
 * up the view with id lv_annex and stores it in mLvListView, and unbind clears that field again.
 */
package com.torretro.vissapp.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.galrotro.viss.androidapp.R;

public class NewUploadAnnexActivity$$ViewBinder<T extends NewUploadAnnexActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws, naming the field, if the layout has no lv_annex view.
        view = finder.findRequiredView(source, R.id.lv_annex, "field 'mLvListView'");
        target.mLvListView = finder.castView(view, R.id.lv_annex, "field 'mLvListView'");
    }

    @Override public void unbind(T target) {
        target.mLvListView = null;
    }
}
