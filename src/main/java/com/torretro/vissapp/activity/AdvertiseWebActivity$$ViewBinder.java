/*
 * Connects AdvertiseWebActivity's fields to its back bar, title, confirm button and web view, and
 * sends back-bar clicks to onViewClicked. The title and web view ids come from the R classes of
 * the picture library and the vissapi module, so the layout must contain views with those ids.
 * unbind sets all four fields back to null.
 */
package com.torretro.vissapp.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrotro.viss.androidapp.R;

public class AdvertiseWebActivity$$ViewBinder<T extends AdvertiseWebActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = (LinearLayout) finder.castView(view, R.id.back, "field 'back'");
        // The debouncing listener ignores repeated taps within the same frame, so a quick double
        // tap on the back bar calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, com.luck.picture.lib.R.id.tv_title, "field 'tvTitle'"), com.luck.picture.lib.R.id.tv_title, "field 'tvTitle'");
        target.mBtnSure = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.btn_sure, "field 'mBtnSure'"), R.id.btn_sure, "field 'mBtnSure'");
        target.mWebview = (WebView) finder.castView((View) finder.findRequiredView(source, com.galrotro.android.vissapi.R.id.webview, "field 'mWebview'"), com.galrotro.android.vissapi.R.id.webview, "field 'mWebview'");
    }

    @Override
    public void unbind(T target) {
        target.back = null;
        target.tvTitle = null;
        target.mBtnSure = null;
        target.mWebview = null;
    }
}
