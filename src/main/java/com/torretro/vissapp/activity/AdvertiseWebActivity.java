/*
 * Shows an advertisement page in a WebView, reading its address from the "html" extra that
 * AdvertiseActivity sets, and closes when the back bar is tapped.
 */
package com.torretro.vissapp.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.base.BaseActivity;

public class AdvertiseWebActivity extends BaseActivity {
    @Bind(com.galrotro.android.vissapi.R.id.webview)
    WebView mWebview;
    @Bind(R.id.back)
    LinearLayout back;
    @Bind(com.luck.picture.lib.R.id.tv_title)
    TextView tvTitle;
    WebSettings settings;

    String url = "";
    @Bind(R.id.btn_sure)
    TextView mBtnSure;

    @Override
    public void init() {
        setContentView(R.layout.activity_advertise_web);
        // The confirm button in the layout is hidden, because this screen only displays a page.
        mBtnSure.setVisibility(View.GONE);
        url = getIntent().getStringExtra("html");
        settings = mWebview.getSettings();
        // Pinch zoom stays on while the on-screen zoom buttons are hidden; text is drawn at 75% of
        // its normal size.
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDisplayZoomControls(false);
        settings.setDomStorageEnabled(true);
        settings.setTextZoom(75);
        // An empty or missing URL leaves the WebView blank.
        if (!TextUtils.isEmpty(url)) {
            mWebview.loadUrl(url);
        }
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
