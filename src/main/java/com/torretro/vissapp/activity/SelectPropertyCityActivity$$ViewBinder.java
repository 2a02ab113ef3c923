/*
 * Connects SelectPropertyCityActivity's @Bind fields to views in its layout and its complete
 * button to onViewClicked, and clears those fields again on unbind. bind must run after the
 * activity's content view is set, because each view is looked up by id in source.
 */
package com.torretro.vissapp.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.util.MyLetterListView;

public class SelectPropertyCityActivity$$ViewBinder<T extends com.torretro.vissapp.activity.SelectPropertyCityActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error that names the quoted field when the id is absent,
        // so every one of these views must exist in the layout.
        view = finder.findRequiredView(source, R.id.property_recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.property_recyclerView, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.lv_city, "field 'mLvCity'");
        target.mLvCity = finder.castView(view, R.id.lv_city, "field 'mLvCity'");
        view = finder.findRequiredView(source, R.id.lv_letter, "field 'mLvLetter'");
        target.mLvLetter = finder.castView(view, R.id.lv_letter, "field 'mLvLetter'");
        view = finder.findRequiredView(source, R.id.frameLayout_content, "field 'mFrameLayout'");
        target.mFrameLayout = finder.castView(view, R.id.frameLayout_content, "field 'mFrameLayout'");
        view = finder.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'onViewClicked'");
        target.btnComplete = finder.castView(view, R.id.btn_complete, "field 'btnComplete'");
        // The debouncing listener ignores further taps until the current one has been handled, so
        // a quick double tap on complete calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields stops the activity from holding on to the views after unbinding.
        target.mRecyclerView = null;
        target.mLvCity = null;
        target.mLvLetter = null;
        target.mFrameLayout = null;
        target.btnComplete = null;
    }
}
