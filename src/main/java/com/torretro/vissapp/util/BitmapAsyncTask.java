/*
 * Reads the picked image by Uri through BitmapTools.getThumbnail on a worker thread and writes it
 * with BitmapTools.saveBitmap. Back on the main thread, it stores the resulting path, or null on
 * any failure, in the static taskPath that every instance shares.
 */
package com.torretro.vissapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.IOException;

/**
 * 把相册/相机返回Uri的图片在后台缩放（长边约800）并保存为文件，路径放在 taskPath，
 * 由 UploadAnnexActivity 取走上传后置空
 */
public class BitmapAsyncTask extends AsyncTask<Uri, Void, String> {

    public static String taskPath;
    private final Context context;

    public BitmapAsyncTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(Uri... params) {
        try {
            Bitmap bitmap = BitmapTools.getThumbnail(params[0], 800, context);
            // A null bitmap here means the Uri could not be decoded as an image.
            if (bitmap == null) {
                return null;
            }
            return BitmapTools.saveBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String path) {
        taskPath = path;
    }
}
