// Stand-in for the JPush SDK (cn.jpush.android.api): no registry serves it and a push service is
// not rebuilt here. It keeps the push state, the tags it is given and a registration id in its own
// preferences, and answers tag calls with success. Written from the app's callers.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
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

    /** Page statistics in the real SDK; nothing is reported here. */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
