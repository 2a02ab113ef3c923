/*
 * Starts the system camera with an output file chosen in advance. photoIntent creates the file
 * path and records it in the static cachPath before the camera opens. It then wraps the path in a
 * Uri the camera app may write to. The two public methods differ only in whether the Activity or
 * the Fragment receives the result.
 */
package com.torretro.vissapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 调系统相机拍照，照片存到 SD卡/viss/时间戳.jpg，路径记在 cachPath；
 * 结果在 onActivityResult 的请求码 1007 里，调用方从 cachPath 取照片。
 */
public class TakePhotoUtils {
    private static final int REQUEST_TAKE_PHOTO = 1007;
    /**
     * 最近一次拍照的文件路径
     */
    public static String cachPath;

    public static void takePhoto(Activity activity) {
        activity.startActivityForResult(photoIntent(activity), REQUEST_TAKE_PHOTO);
    }

    /**
     * 结果回到fragment自己的onActivityResult
     */
    public static void takePhotoForFrament(Fragment fragment) {
        fragment.startActivityForResult(photoIntent(fragment.getActivity()), REQUEST_TAKE_PHOTO);
    }

    private static Intent photoIntent(Context context) {
        File dir = new File(Environment.getExternalStorageDirectory(), "viss");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        // Each call overwrites cachPath, so only the latest photo's path is kept.
        cachPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        // 7.0起不能把file://交给别的应用，用FileProvider（清单里的 <provider>）给出content://
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // This authority must match the one declared for the FileProvider in the manifest.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            // These grants let the camera app write to the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return intent;
    }
}
