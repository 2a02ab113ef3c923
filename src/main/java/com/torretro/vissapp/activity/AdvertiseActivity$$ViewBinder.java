/*
 * Connects AdvertiseActivity's annotated fields to views in its layout, and its image clicks to
 * onViewClicked. bind looks up each required view by id, casts it to the field's type and assigns
 * it; unbind clears the fields. The quoted strings name the field or method in the error raised
 * when a view is missing.
 */
package com.torretro.vissapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrotro.viss.androidapp.R;

public class AdvertiseActivity$$ViewBinder<T extends AdvertiseActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.img_advertise, "field 'mImgAdvertise' and method 'onViewClicked'");
        target.mImgAdvertise = (ImageView) finder.castView(view, R.id.img_advertise, "field 'mImgAdvertise'");
        // The debouncing listener ignores repeated clicks that arrive within the same frame.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.mTvTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'"), R.id.tv_time, "field 'mTvTime'");
    }

    @Override
    public void unbind(T target) {
        target.mImgAdvertise = null;
        target.mTvTime = null;
    }
}
