// Stand-in for the JPush SDK (cn.jpush.android.api): no registry serves it and a push service is
// not rebuilt here. It keeps the push state, the tags it is given and a registration id in its own
// preferences, answers tag calls with success, and delivers a notification when a run asks.
// Written from the app's callers.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {

    private static final String PREFS = "jpush_stub";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Starts the service: the device gets its registration id on the first start. */
    public static void init(Context context) {
        getRegistrationID(context);
    }

    /** The id this install was registered under; the same on every call. */
    public static String getRegistrationID(Context context) {
        SharedPreferences sp = prefs(context);
        String id = sp.getString("registrationId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            sp.edit().putString("registrationId", id).commit();
        }
        return id;
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).commit();
    }

    /** Replaces the device's tags, then answers on the main thread as the service would. */
    public static void setTags(Context context, final Set<String> tags, final TagAliasCallback callback) {
        prefs(context).edit().putStringSet("tags", new HashSet<String>(tags)).commit();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, null, tags);
            }
        });
    }

    private static int lastNotificationId;

    /**
     * Stand-in only: the service gets a notification for this device, when a run asks for one.
     * The app's receivers get NOTIFICATION_RECEIVED, and the notification shown broadcasts
     * NOTIFICATION_OPENED with the same extras when the user taps it. Returns its id.
     */
    public static int deliverNotification(Context context, String title, String alert) {
        int id = ++lastNotificationId;
        Bundle extras = new Bundle();
        extras.putInt("cn.jpush.android.NOTIFICATION_ID", id);
        extras.putString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", title);
        extras.putString("cn.jpush.android.ALERT", alert);
        String pkg = context.getPackageName();
        context.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").setPackage(pkg).putExtras(extras));
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(pkg).putExtras(extras);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel("jpush", "推送", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "jpush");
        } else {
            builder = new Notification.Builder(context);
        }
        nm.notify(id, builder.setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(title).setContentText(alert)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, id, opened, PendingIntent.FLAG_UPDATE_CURRENT))
                .build());
        return id;
    }

    /** Page statistics in the real SDK; nothing is reported here. */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
