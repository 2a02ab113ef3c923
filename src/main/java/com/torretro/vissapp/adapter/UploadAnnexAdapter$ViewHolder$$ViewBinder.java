/*
 * Binds the seven view fields of UploadAnnexAdapter.ViewHolder to their ids in a row view and
 * clears them again. bind looks up each id with findRequiredView, casts the view to the field's
 * type and assigns it, and unbind sets every field back to null. The quoted field names appear in
 * the errors ButterKnife raises when a view is missing or has the wrong type.
 */
package com.torretro.vissapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.util.RoundProgressBar;

public class UploadAnnexAdapter$ViewHolder$$ViewBinder<T extends UploadAnnexAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Reached through ButterKnife.bind(holder, view) in the holder's constructor, so a missing id
     * in item_upload_annex fails here rather than later as a null field.
     */
    @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.img_thumbnail, "field 'imgThumbnail'");
        target.imgThumbnail = (ImageView) finder.castView(view, R.id.img_thumbnail, "field 'imgThumbnail'");
        view = finder.findRequiredView(source, R.id.tv_fileName, "field 'tvFileName'");
        target.tvFileName = (TextView) finder.castView(view, R.id.tv_fileName, "field 'tvFileName'");
        view = finder.findRequiredView(source, R.id.tv_size, "field 'tvSize'");
        target.tvSize = (TextView) finder.castView(view, R.id.tv_size, "field 'tvSize'");
        view = finder.findRequiredView(source, R.id.img_type, "field 'imgType'");
        target.imgType = (ImageView) finder.castView(view, R.id.img_type, "field 'imgType'");
        view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
        target.tvType = (TextView) finder.castView(view, R.id.tv_type, "field 'tvType'");
        view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.progressBar = (RoundProgressBar) finder.castView(view, R.id.progressBar, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.img_start_pause, "field 'imgStartPause'");
        target.imgStartPause = (ImageView) finder.castView(view, R.id.img_start_pause, "field 'imgStartPause'");
    }

    /**
     * Nulling the fields drops the holder's references to the row's views.
     */
    @Override public void unbind(T target) {
        target.imgThumbnail = null;
        target.tvFileName = null;
        target.tvSize = null;
        target.imgType = null;
        target.tvType = null;
        target.progressBar = null;
        target.imgStartPause = null;
    }
}
