// Stand-in for the picture library (com.luck.picture.lib, a PictureSelector fork): no registry
// serves it, so this small version is compiled with the app. Written from the app's callers.
package com.luck.picture.lib;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

/**
 * Static access to one SharedPreferences file. Values are stored by their type; any other object
 * is stored as its JSON text and read back with getObject.
 */
public class SPUtils {

    private static final String FILE_NAME = "share_data";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, JSON.toJSONString(object));
        }
        editor.apply();
    }

    /** Reads key as the type of defaultObject; a null default reads a String. */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = prefs(context);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return sp.getString(key, (String) defaultObject);
    }

    /** The object put under key, or null if there is none. */
    public static <T> T getObject(Context context, String key, Class<T> clazz) {
        String json = prefs(context).getString(key, null);
        if (json == null) {
            return null;
        }
        return JSON.parseObject(json, clazz);
    }
}
