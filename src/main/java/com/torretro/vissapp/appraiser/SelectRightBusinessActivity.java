/*
 * Hosts a report fragment and a sheet fragment in one container and switches between them like
 * tabs, highlighting the active tab's label and indicator. init copies the caller's "paths",
 * "path" and "Id" extras into one Bundle that both fragments get as arguments, then adds both
 * fragments and shows the report fragment first. The save button is hidden when an "Id" is passed;
 * otherwise it opens the annex upload screen with the same paths. A 200 reply from that screen, or
 * onBack(200) from a fragment, closes this page with result 200 and "select" set to 200.
 */
package com.torretro.vissapp.appraiser;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.activity.NewUploadAnnexActivity;
import com.torretro.vissapp.appraiser.fragment.AppraiserResidentialFragment;
import com.torretro.vissapp.appraiser.fragment.SelectRightBusinessReportFragment;
import com.torretro.vissapp.appraiser.fragment.SelectRightBusinessSheetFragment;
import com.torretro.vissapp.util.ActivityManager;

/**
 * 页面：通过权证报告书编码查询估价 片区
 **/

public class SelectRightBusinessActivity extends FragmentActivity implements AppraiserResidentialFragment.Back {

    public static String record;
    private Button save;

    private ImageView iv_report;
    private ImageView iv_sheet;

    private TextView tv_report;
    private TextView tv_sheet;

    private FragmentManager fm;
    /**
     * A transaction can be committed only once, so right begins a fresh one on each call instead
     * of reusing the one from init.
     */
    private FragmentTransaction ft;

    private SelectRightBusinessReportFragment srf;
    private SelectRightBusinessSheetFragment ssf;
    /**
     * Argument bundle shared by both fragments: each receives this same object.
     */
    private Bundle b = new Bundle();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this page from the activity manager it was pushed onto in onCreate.
        ActivityManager.getInstance().popOneActivity(this);
        iv_report = null;
        iv_report = null;
        fm = null;
        ft = null;
        srf = null;
        ssf = null;
        b = null;
        save = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select_right_business);
        // init must run after setContentView, because it looks up views in that layout.
        ActivityManager.getInstance().pushOneActivity(this);
        init();
    }

    public void init() {
        tv_report = (TextView) findViewById(R.id.tv_report);
        tv_sheet = (TextView) findViewById(R.id.tv_sheet);
        iv_report = (ImageView) findViewById(R.id.iv_report);
        iv_sheet = (ImageView) findViewById(R.id.iv_sheet);
        save = (Button) findViewById(R.id.save); // 保存按钮

        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        srf = new SelectRightBusinessReportFragment();
        ssf = new SelectRightBusinessSheetFragment();

        if (getIntent() != null) {
            // Checked as a string array list but stored as a Serializable under the same key.
            if (getIntent().getStringArrayListExtra("paths") != null) {
                b.putSerializable("paths",
                        getIntent().getSerializableExtra("paths"));
            }
            if (getIntent().getStringExtra("path") != null) {
                b.putString("path", getIntent().getStringExtra("path"));
            }
            // With an "Id" extra the save button is hidden; without one it is shown.
            if (getIntent().getStringExtra("Id") != null) {
                b.putString("Id", getIntent().getStringExtra("Id"));
                save.setVisibility(View.GONE);
            } else {
                save.setVisibility(View.VISIBLE);
            }
            // Arguments are set only when an intent exists, and both fragments get the same
            // bundle.
            srf.setArguments(b);
            ssf.setArguments(b);
        }
        // Both fragments stay added for the life of the page and are only shown or hidden, so
        // switching tabs does not recreate either one.
        ft.add(R.id.fragment, srf);
        ft.add(R.id.fragment, ssf);
        ft.show(srf).hide(ssf);

        ft.commit();
    }

    /**
     * Click handler for back, both tabs and save, chosen by view id. It opens a transaction up
     * front and commits it at the end, so back and save also commit a transaction with no changes.
     */
    public void right(View v) {
        ft = fm.beginTransaction();
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_report:
                // Report tab: its label turns blue and its indicator shows, while the sheet label
                // turns black and its indicator is hidden.
                tv_report.setTextColor(getResources().getColor(
                        com.galrotro.android.vissapi.R.color.blue1));
                tv_sheet.setTextColor(Color.BLACK);
                iv_report.setVisibility(View.VISIBLE);
                iv_sheet.setVisibility(View.GONE);
                ft.show(srf).hide(ssf);
                break;
            case R.id.right_sheet:
                tv_report.setTextColor(Color.BLACK);
                tv_sheet.setTextColor(getResources().getColor(
                        com.galrotro.android.vissapi.R.color.blue1));
                iv_report.setVisibility(View.GONE);
                iv_sheet.setVisibility(View.VISIBLE);
                ft.show(ssf).hide(srf);
                break;
            case R.id.save:
                // Forwards the same path extras to the upload screen; its reply reaches
                // onActivityResult under request code 100.
                Intent intent = new Intent(this, NewUploadAnnexActivity.class);
                if (getIntent().getSerializableExtra("paths") != null) {
                    intent.putExtra("paths", getIntent().getSerializableExtra("paths"));
                }
                if (getIntent().getStringExtra("path") != null) {
                    intent.putExtra("path", getIntent().getStringExtra("path"));
                }
                startActivityForResult(intent, 100);

                break;
            default:
                break;
        }

        ft.commit();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any reply other than 200 returns here, so super.onActivityResult is not called for it.
        if (resultCode != 200) {
            return;
        }
        // The upload screen's reply (upload == 200) closes this page, and it passes select == 200
        // on to its own caller; the fragments' replies go on to them through super.
        if (data != null && data.getIntExtra("upload", 0) == 200) {
            Intent intent = new Intent();
            intent.putExtra("select", 200);
            setResult(200, intent);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBack(int resultCode) {
        if (resultCode == 200) {
            Intent intent = new Intent();
            intent.putExtra("select", 200);
            setResult(200, intent);
            finish();
        }
    }
}
