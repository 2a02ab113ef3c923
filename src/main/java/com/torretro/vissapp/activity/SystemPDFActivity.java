/*
 * Opens the "pdf" extra with a browsable ACTION_VIEW intent and finishes at once without setting a
 * layout.
 */
package com.torretro.vissapp.activity;

import android.content.Intent;
import android.net.Uri;

import com.torretro.vissapp.base.BaseActivity;

/**
 * 系统询价保存后的电子询价单：extra "pdf" 是服务器生成的PDF地址，
 * 和 PDFActivity 一样交给能打开网页/PDF的应用查看，本页随即关闭。
 */
public class SystemPDFActivity extends BaseActivity {

    @Override
    public void init() {
        String pdf = getIntent().getStringExtra("pdf");
        loger("pdf--" + pdf);
        Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(pdf)).addCategory(Intent.CATEGORY_BROWSABLE);
        startActivity(browseIntent);
        finish();
    }
}
