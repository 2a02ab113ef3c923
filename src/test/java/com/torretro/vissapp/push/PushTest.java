/*
 * Checks that a push notification, once delivered, starts nothing until the user taps it, and that
 * the tap opens the home screen on its message tab. JPushInterface.deliverNotification broadcasts
 * NOTIFICATION_RECEIVED and posts a notification whose content intent broadcasts
 * NOTIFICATION_OPENED with the same extras.
 */
package com.torretro.vissapp.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.torretro.vissapp.AppRun;
import com.torretro.vissapp.activity.HomeActivity;
import com.torretro.vissapp.activity.MessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/** A push notification delivered through the push stand-in and opened by the user. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Test
    public void openingANotificationShowsTheMessageTab() throws Exception {
        AppRun.login();
        Application app = RuntimeEnvironment.getApplication();
        // The returned id is the key under which the notification was posted, so it is used to
        // fetch it back from the shadow NotificationManager.
        int id = JPushInterface.deliverNotification(app, "新消息", "您有一条新的业务通知");
        AppRun.run(200);
        // Receipt alone must not launch an activity, even after the main looper has run long
        // enough to handle the broadcast.
        assertNull(AppRun.nextStarted());

        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
        assertEquals("您有一条新的业务通知", shadowOf(shown).getContentText().toString());
        // Fires the broadcast PendingIntent built in deliverNotification, as a tap on the
        // notification would.
        shown.contentIntent.send();
        HomeActivity home = AppRun.follow(HomeActivity.class);
        Intent opened = home.getIntent();
        assertEquals(100, opened.getIntExtra("msg", 0));
        // Masking with both flags checks that each one is set while ignoring any other flags the
        // launch adds.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP,
                opened.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        assertEquals("您有一条新的业务通知", opened.getStringExtra("cn.jpush.android.ALERT"));
        // A "msg" extra of 100 asked for the message tab, and this confirms it is the tab actually
        // shown.
        assertSame(MessageActivity.class, AppRun.currentTab(home).getClass());
    }
}
