/*
 * Wraps Toast.makeText with VissApplication's Context and LENGTH_SHORT; call it from the main
 * thread.
 */
package com.torretro.vissapp.util;

import android.widget.Toast;

import com.torretro.vissapp.VissApplication;

/**
 * 用应用的Context弹出短提示，在没有Activity的地方（Fragment回调等）也能用
 */
public class Toaster {

    public static void showToast(String msg) {
        Toast.makeText(VissApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
