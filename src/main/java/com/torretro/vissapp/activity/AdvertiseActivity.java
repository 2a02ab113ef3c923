/*
 * Full-screen splash that shows a saved advertisement image and counts down before opening the
 * login screen. init loads the Advertise object stored under "advertise", shows its local image if
 * a path is set, and starts a one-second timer. After three ticks the timer is stopped, the
 * advertisement id is saved under "displayAdvertiseId", and LoginActivity replaces this screen.
 * Tapping the image opens the advertisement's web page instead, when it has one.
 */
package com.torretro.vissapp.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galrotro.viss.androidapp.R;
import com.luck.picture.lib.SPUtils;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.javabean.Advertise;
import com.torretro.vissapp.util.ImageUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class AdvertiseActivity extends BaseActivity {
    /**
     * Seconds left: the label shows 2S and then 1S, and the third tick, which reaches 0, moves on
     * to login.
     */
    int time = 3;
    @Bind(R.id.img_advertise)
    ImageView mImgAdvertise;
    Timer mTimer;
    @Bind(R.id.tv_time)
    TextView mTvTime;
    Advertise mAdvertise = new Advertise();

    @Override
    public void init() {
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏
        setContentView(R.layout.activity_advertise);
        mContext = this;
        mAdvertise = SPUtils.getObject(AdvertiseActivity.this, "advertise", Advertise.class);
        if (!TextUtils.isEmpty(mAdvertise.getLocalImg())) {
            ImageUtils.loadLocalPic(new File(mAdvertise.getLocalImg()), mImgAdvertise);
        }
        startTimer();
    }

    Context mContext;

    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
            // The first tick comes after 1000 ms and then one every 1000 ms, so login opens about
            // three seconds after init.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Decremented on the Timer thread; each tick's UI check reads its own value,
                    // so a late UI thread still sees the tick that reached 0.
                    final int left = --time;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (left == 0) {
                                stopTimer();
                                SPUtils.put(AdvertiseActivity.this, "displayAdvertiseId", mAdvertise.getId());
                                startActivity(new Intent(AdvertiseActivity.this, LoginActivity.class));
                                finish();
                            } else {
                                try {
                                    if (mTvTime != null) {
                                        mTvTime.setText(left + "S");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }, 1000, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving with back during the countdown must not open the login screen later.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    private void stopTimer() {
        // Hides the countdown label; nulling mTimer lets startTimer create a new timer.
        mTvTime.setVisibility(View.GONE);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @OnClick(R.id.img_advertise)
    public void onViewClicked() {
        Intent webIntent = new Intent(this, AdvertiseWebActivity.class);
        // Without a URL the tap does nothing and the countdown goes on. With one, the timer stops
        // first so it cannot also open login, and on this path the advertisement id is not saved.
        if (mAdvertise != null && !TextUtils.isEmpty(mAdvertise.getHtmlUrl())) {
            stopTimer();
            webIntent.putExtra("html", mAdvertise.getHtmlUrl());
            startActivity(webIntent);
            finish();
        }
    }
}
