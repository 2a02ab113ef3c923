/*
 * Saves a camera Bitmap on a worker thread through BitmapTools.saveBitmap. Back on the main
 * thread, it puts the path or null into its own static taskPath, kept separate from
 * BitmapAsyncTask.taskPath.
 */
package com.torretro.vissapp.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * 把相机直接返回的Bitmap在后台保存为文件，路径放在 taskPath，
 * 由 UploadAnnexActivity 取走上传后置空
 */
public class BitmapAsyncTaskSecondary extends AsyncTask<Bitmap, Void, String> {

    public static String taskPath;

    @Override
    protected String doInBackground(Bitmap... params) {
        // 结果里没有图片时不保存
        if (params[0] == null) {
            return null;
        }
        return BitmapTools.saveBitmap(params[0]);
    }

    @Override
    protected void onPostExecute(String path) {
        taskPath = path;
    }
}
