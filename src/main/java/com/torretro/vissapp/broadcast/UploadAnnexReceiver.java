/*
 * Receives a broadcast with upload status extras: a completion flag, a slice count and a file
 * identity. Only the file identity is logged.
 */
package com.torretro.vissapp.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.orhanobut.logger.Logger;

public class UploadAnnexReceiver extends BroadcastReceiver {
    @Override
   public void onReceive(Context context, Intent intent) {

        boolean completeFlag = intent .getBooleanExtra("completeFlag", false);//是否上传完毕的标示
        // Missing extras fall back to false, 0 and null. A null identity is passed on to the
        // logger as is.
        int cutSlicesNum = intent.getIntExtra("cutSlicesNum", 0);
        String fileIdentity = intent.getStringExtra("fileIdentity");
        Logger.d(fileIdentity);
    }
}
