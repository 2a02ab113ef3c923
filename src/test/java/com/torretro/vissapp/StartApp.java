package com.torretro.vissapp;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the manifest's launcher with the server replacement in this JVM,
 * lets the app's own timers and handlers run, prints each screen's texts and writes its PNG under
 * target/screens/. Not part of the ordinary test run (pom.xml excludes it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppRun.server();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = AppRun.open(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        for (int n = 1; screen != null && n <= 10; n++) {
            AppRun.run(500);
            System.out.println("== screen " + n + ": " + screen.getClass().getSimpleName());
            for (String t : AppRun.texts(screen)) System.out.println("   " + t);
            System.out.println("   png: " + AppRun.screenshot(screen, n + "-" + screen.getClass().getSimpleName()));
            Intent next = null;
            for (int i = 0; i < 50 && (next = AppRun.nextStarted()) == null; i++) AppRun.run(100);
            if (next == null && pageToEndAndPress(screen)) {
                for (int i = 0; i < 50 && (next = AppRun.nextStarted()) == null; i++) AppRun.run(100);
            }
            screen = next == null ? null : AppRun.open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        }
    }

    /** Where a pager waits for the user (the first run's intro): go to its last page, press its button. */
    private static boolean pageToEndAndPress(Activity screen) {
        ViewPager pager = find(screen.getWindow().getDecorView(), ViewPager.class);
        if (pager == null || pager.getAdapter() == null) return false;
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        AppRun.run(200);
        Button b = find(pager, Button.class);
        System.out.println("   (pages to the end and presses '" + (b == null ? "" : b.getText()) + "')");
        return b != null && b.performClick();
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v) && v.isShown()) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }
}
