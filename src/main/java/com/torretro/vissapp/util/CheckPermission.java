/*
 * Checks a fixed set of runtime permissions against the Activity given to newInstance. check
 * collects the permissions not yet granted; if none are missing, it returns true. Otherwise it
 * requests only the missing ones and returns false. The user's answer arrives in that Activity's
 * onRequestPermissionsResult under code 101 for storage or 102 for camera.
 */
package com.torretro.vissapp.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限检查：已授权返回true；未授权时向用户申请并返回false（授权后需要用户再点一次）
 */
public class CheckPermission {

    private static final int REQUEST_FILE = 101;
    private static final int REQUEST_CAMERA = 102;

    private final Activity activity;

    private CheckPermission(Activity activity) {
        this.activity = activity;
    }

    public static CheckPermission newInstance(Activity activity) {
        return new CheckPermission(activity);
    }

    /**
     * 存储读写权限
     */
    public boolean getFilePermission() {
        return check(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_FILE);
    }

    /**
     * 相机权限
     */
    public boolean getCameraPermission() {
        return check(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
    }

    private boolean check(String[] permissions, int requestCode) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            return true;
        }
        // The request is asynchronous, so false does not mean the user refused.
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
        return false;
    }
}
