/*
 * Shows a full-screen pager of five welcome images and then hands off to the advertisement step
 * and closes. init reads the "lo" flag from the "set" preferences. If the flag is already true,
 * the handler shows the iv_welcome image at once (message 200) and posts run, which after 900 ms
 * sends message 100 to call AdvertiseManager.joinInAdvertise and finish. Otherwise the last pager
 * page shows a button that stores the flag and starts the same 900 ms sequence.
 */
package com.torretro.vissapp.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import cn.jpush.android.api.JPushInterface;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.util.AdvertiseManager;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {

    private final List<View> viewList = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private ViewPager viewpager_welcome;
    private SharedPreferences sp;
    private final int[] imgs = {R.drawable.welcome_first, R.drawable.welcome_second, R.drawable.welcome_third, R.drawable.welcome_fourth, R.drawable.welcome_fifth};
    private ImageView mImageView;
    private boolean flag;

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Removing both the pending runnable and any queued message 100 keeps a delayed hand-off
        // from creating an AdvertiseManager and calling finish after the activity is destroyed.
        handler.removeCallbacks(run);
        handler.removeMessages(100);
        super.onDestroy();
    }

    @Override
    public void init() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        layoutInflater = getLayoutInflater();
        sp = getSharedPreferences("set", Context.MODE_PRIVATE);
        viewpager_welcome = (ViewPager) findViewById(R.id.viewpager_welcome);
        mImageView = (ImageView) findViewById(R.id.iv_welcome);
        // The flag is false on first launch and becomes true once the last-page button has been
        // pressed.
        flag = sp.getBoolean("lo", false);
        if (flag) {
            // Message 200 goes out before the delayed run so the cover image is visible during the
            // 900 ms wait.
            handler.sendEmptyMessage(200);
            handler.postDelayed(run, 900);
        }
        for (int i = 0; i < imgs.length; i++) {
            View view = layoutInflater.inflate(R.layout.viewpager, null);
            ImageView image = (ImageView) view.findViewById(R.id.pager_image);
            image.setImageResource(imgs[i]);
            image.setScaleType(ScaleType.FIT_XY);
            viewList.add(view);
        }
        viewpager_welcome.setAdapter(new WelcomeAdapter());
    }

    /**
     * run only forwards to the handler as message 100, so the hand-off itself runs in
     * handleMessage.
     */
    Runnable run = new Runnable() {


        @Override
        public void run() {
            handler.sendEmptyMessage(100);
        }
    };

    @Override
    public void onClick(View v) {

    }

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                AdvertiseManager am = new AdvertiseManager(WelcomeActivity.this);
                am.joinInAdvertise();
                WelcomeActivity.this.finish();
            }
            if (msg.what == 200) {
                mImageView.setVisibility(View.VISIBLE);
            }

        }

    };

    class WelcomeAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == (arg1);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(viewList.get(position));
            View view = viewList.get(position);
            // With five images, only page index 4 gets its experience button shown and wired.
            if (position == viewList.size() - 1) {
                Button btn = (Button) view.findViewById(R.id.experience);
                btn.setVisibility(View.VISIBLE);
                btn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        sp.edit().putBoolean("lo", true).commit();
                        handler.sendEmptyMessage(200);
                        // Removing run before posting it again means repeated taps restart the 900
                        // ms wait instead of queueing several hand-offs.
                        handler.removeCallbacks(run);
                        handler.postDelayed(run, 900);

                    }
                });
            }
            return view;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(viewList.get(position % viewList.size()));
        }
    }

}
