/*
 * Logs each push broadcast by its action and extras, reading the registration ID, custom message,
 * notification ID, rich-push data or connection state from the intent. Only a notification-opened
 * broadcast does more: it may start HomeActivity in a new task, passing along the push extras and
 * clearing any activities above it.
 */
package com.torretro.vissapp.push;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.torretro.vissapp.activity.HomeActivity;

/**
 * 自定义接收器
 */
@SuppressLint("NewApi") public class VissReceiver extends BroadcastReceiver {
    /**
     * The log tag is the runtime class name, so a subclass would log under its own name.
     */
    private final String TAG = getClass().getName();
    /**
     * Holds the extras of the latest broadcast; each onReceive call overwrites it.
     */
    private Bundle bundle;

    @SuppressLint("NewApi") @Override public void onReceive(Context context, Intent intent) {
        bundle = intent.getExtras();
        Log.i(TAG, "[MyReceiver] onReceive 1- " + intent.getAction() + ", extras: " + printBundle(bundle));
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            // The registration ID is only logged here, not stored.
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.i(TAG, "[MyReceiver] 接收Registration Id :2 " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.i(TAG, "[MyReceiver] 接收到推送下来的自定义消息:3 --" + bundle.getString("cn.jpush.android.MESSAGE"));
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.i(TAG, "[MyReceiver] 接收到推送下来的通知4 ");
            // Read as an int, matching how printBundle reads this same key.
            int notifactionId2 = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.i(TAG, "[MyReceiver] 接收到推送下来的通知的ID:5 " + notifactionId2);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.i(TAG, "[MyReceiver] 用户点击打开了通知6 ");
            HomeActivity homeActivity = new HomeActivity();
            //打开主界面
            Intent mainIntent = new Intent(context, HomeActivity.class);
            // A fixed marker of 100 under "msg" is added before the push extras, so a push extra
            // with the key "msg" would replace it.
            mainIntent.putExtra("msg", 100);
            mainIntent.putExtras(bundle);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The context here belongs to a receiver, not an activity, so starting an activity
            // from it needs FLAG_ACTIVITY_NEW_TASK; CLEAR_TOP is combined into the same call.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);


            Log.i(TAG, homeActivity.isDestroyed() + "---destroyed");
            if (!homeActivity.isDestroyed()) {
                context.startActivity(mainIntent);
            }


        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.i(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK:7 " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Defaults to false when the extra is missing.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.i(TAG, "[MyReceiver]8 " + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.i(TAG, "[MyReceiver] Unhandled intent -9 " + intent.getAction());
        }
    }

    /**
     * Builds one "\nkey:..., value:N ..." line per extra, reading each value by its expected type,
     * where N of 1, 2 or 3 shows which branch read it. Other keys are read as strings, so a
     * non-string value there prints as null.
     */
    private String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:1 " + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:2 " + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:3 " + bundle.getString(key));
                String msg = bundle.getString(key);
                Log.i(TAG, "msg-print-" + msg);

            }
        }
        return sb.toString();
    }
}
