/*
 * Confirmation page with two actions: back closes the page and posts RefreshInvoicesEvent(true) on
 * the default EventBus so its subscribers can reload, while submit brings HomeActivity to the
 * front with "index" set to 200.
 */
package com.torretro.vissapp.appraiser;

import android.content.Intent;
import android.view.View;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.activity.HomeActivity;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.event.RefreshInvoicesEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 说明 快速询价完成确认页面
 */
public class ShortCutCompletedActivity extends BaseActivity {

    private String number = null;
    private String id = null;

    @Override
    public void init() {
        setContentView(R.layout.activity_short_cut_completed);
    }

    public void shortcutcompleted(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                // finish only schedules the close, so this post still runs after it.
                EventBus.getDefault().post(new RefreshInvoicesEvent(true));
                break;
            case R.id.submit:
                Intent in = new Intent(this, HomeActivity.class);
                // 清除栈中位于HomeActivity之上的所有Activity
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                in.putExtra("index", 200);
                startActivity(in);
                break;
            default:
                break;
        }

    }
}
