/*
 * Binds the five views of a BusinessOwnerAdapter.ViewHolder to their ids in the row layout, in
 * ButterKnife's ViewBinder form. BusinessOwnerAdapter.ViewHolder reaches this through
 * ButterKnife.bind in its constructor. bind looks up each view with findRequiredView, which fails
 * with the quoted field description if the id is absent, then casts it into the matching holder
 * field.
 */
package com.torretro.vissapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galrotro.viss.androidapp.R;

public class BusinessOwnerAdapter$ViewHolder$$ViewBinder<T extends BusinessOwnerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_select_and_totalNum, "field 'tvSelectAndTotalNum'");
        target.tvSelectAndTotalNum = finder.castView(view, R.id.tv_select_and_totalNum, "field 'tvSelectAndTotalNum'");
        view = finder.findRequiredView(source, R.id.tv_personName_or_InstituteName, "field 'tvPersonNameOrInstituteName'");
        target.tvPersonNameOrInstituteName = finder.castView(view, R.id.tv_personName_or_InstituteName, "field 'tvPersonNameOrInstituteName'");
        view = finder.findRequiredView(source, R.id.img_select, "field 'imgSelect'");
        target.imgSelect = finder.castView(view, R.id.img_select, "field 'imgSelect'");
        view = finder.findRequiredView(source, R.id.img_identify, "field 'imgIdentify'");
        target.imgIdentify = finder.castView(view, R.id.img_identify, "field 'imgIdentify'");
        view = finder.findRequiredView(source, R.id.arrow, "field 'arrow'");
        target.arrow = finder.castView(view, R.id.arrow, "field 'arrow'");
    }

    /**
     * unbind nulls all five fields bound above, dropping the holder's references to the row views.
     */
    @Override
    public void unbind(T target) {
        target.tvSelectAndTotalNum = null;
        target.tvPersonNameOrInstituteName = null;
        target.imgSelect = null;
        target.imgIdentify = null;
        target.arrow = null;
    }
}
