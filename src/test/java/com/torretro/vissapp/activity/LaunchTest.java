/*
 * Drives app start from the package's launcher intent. WelcomeActivity shows a five-page intro
 * when the "lo" flag in the "set" preferences is unset. With the flag set, the intro is skipped
 * and AdvertiseActivity counts down to LoginActivity. Tests set the flag to skip the pager,
 * advance the main looper with AppRun.run, and read started intents with AppRun.nextStarted.
 */
package com.torretro.vissapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The launch path: intro pager (first run) or splash, the advert, then the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void server() {
        // The fake server is created before each test so the advert's image and page requests can
        // be answered.
        AppRun.server();
    }

    private WelcomeActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher intent must resolve to WelcomeActivity, which checks the manifest's entry
        // point.
        Intent i = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), i.getComponent().getClassName());
        return AppRun.open(WelcomeActivity.class, i);
    }

    @Test
    public void firstLaunchPagesThroughTheIntroThenTheAdvertThenLogin() {
        WelcomeActivity welcome = launch();
        // After 1.5 s of looper time nothing has started, which shows no timer leaves the intro on
        // its own.
        AppRun.run(1500);
        assertNull("the pager waits for the user", AppRun.nextStarted());
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.viewpager_welcome);
        assertEquals(5, pager.getAdapter().getCount());
        // Jumps to the last of five pages (index 4) without animation; run(100) then lets the page
        // settle so its experience button can be clicked.
        pager.setCurrentItem(4, false);
        AppRun.run(100);
        // performClick returns true only when a click listener ran.
        assertTrue(pager.findViewById(R.id.experience).performClick());

        AdvertiseActivity ad = AppRun.follow(AdvertiseActivity.class);
        assertTrue(welcome.isFinishing());
        assertEquals(90, ((ImageView) ad.findViewById(R.id.img_advertise)).getDrawable().getIntrinsicWidth());
        // Waits until the countdown label reads 2S, then expects the login screen to follow.
        AppRun.until(() -> AppRun.texts(ad).contains("2S"));
        LoginActivity login = AppRun.follow(LoginActivity.class);
        assertTrue(ad.isFinishing());
        assertTrue(login.findViewById(R.id.user_name).isShown());
    }

    @Test
    public void theCountdownLeavesOnceEvenWhenTheUiThreadIsLateAndBackStopsIt() throws Exception {
        // Setting "lo" marks a later launch; commit writes the value synchronously, before the
        // activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("set", Context.MODE_PRIVATE).edit().putBoolean("lo", true).commit();
        launch();
        AppRun.follow(AdvertiseActivity.class);
        // four ticks pass before the UI thread runs their checks
        Thread.sleep(4500);
        AppRun.run(0);
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        assertNull(AppRun.nextStarted());

        // back during the countdown closes the advert, and no login screen follows
        ActivityController<AdvertiseActivity> ad = Robolectric.buildActivity(AdvertiseActivity.class).setup();
        ad.get().onBackPressed();
        ad.pause().stop().destroy();
        AppRun.run(3500);
        assertNull(AppRun.nextStarted());
    }

    @Test
    public void laterLaunchSkipsThePagerAndATapOpensTheAdvertsPage() {
        RuntimeEnvironment.getApplication().getSharedPreferences("set", Context.MODE_PRIVATE).edit().putBoolean("lo", true).commit();
        launch();
        AdvertiseActivity ad = AppRun.follow(AdvertiseActivity.class);
        assertTrue(ad.findViewById(R.id.img_advertise).performClick());
        AdvertiseWebActivity web = AppRun.follow(AdvertiseWebActivity.class);
        WebView page = (WebView) web.findViewById(com.galrotro.android.vissapi.R.id.webview);
        // The shadow records the last URL the advert page's WebView loaded.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/pages/advert.html"));
        // The fake server logs each request, which shows the advert image was fetched.
        assertTrue(AppRun.server().calls.contains("GET /files/advert.png"));
    }
}
