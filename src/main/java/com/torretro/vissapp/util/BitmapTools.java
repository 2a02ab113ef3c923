/*
 * Writes bitmaps to JPEG files on external storage and decodes downscaled bitmaps from a file path
 * or a content Uri. Both decoders first read only the image bounds with inJustDecodeBounds to
 * choose an inSampleSize. They then decode again with that sample size, so the full-size image is
 * never loaded.
 */
package com.torretro.vissapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具：保存、缩略图
 */
public class BitmapTools {

    /**
     * 保存为 SD卡/viss/时间戳.jpg，返回文件路径；保存失败返回null
     */
    public static String saveBitmap(Bitmap bitmap) {
        // The directory is created on first use; if the file can't be opened, FileOutputStream
        // throws and null is returned.
        File dir = new File(Environment.getExternalStorageDirectory(), "viss");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 本地图片的缩略图，宽高为 width x height；不是图片时返回null
     */
    public static Bitmap getImageThumbnail(String imagePath, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        // 按较小的缩放比例采样，再裁成目标大小
        int beWidth = options.outWidth / width;
        int beHeight = options.outHeight / height;
        // Example: a 4000x3000 file for a 200x200 thumbnail gives 20 and 15, so be is 15. A source
        // smaller than the target, or an unreadable file whose bounds are -1, gives be <= 0, which
        // is reset to 1.
        int be = Math.min(beWidth, beHeight);
        if (be <= 0) {
            be = 1;
        }
        options.inSampleSize = be;
        options.inJustDecodeBounds = false;
        // The decoder returns null when the file isn't a decodable image.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            return null;
        }
        // extractThumbnail center-crops to exactly width x height, and OPTIONS_RECYCLE_INPUT
        // recycles the intermediate sampled bitmap.
        return ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * 按Uri读图，长边缩到不超过 size 左右（2的幂采样）
     */
    public static Bitmap getThumbnail(Uri uri, int size, Context context) throws IOException {
        // The stream is opened twice because the bounds pass consumes it.
        InputStream input = context.getContentResolver().openInputStream(uri);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(input, null, bounds);
        input.close();
        // BitmapFactory reports -1 when it cannot read the bounds.
        if (bounds.outWidth == -1 || bounds.outHeight == -1) {
            return null;
        }
        int originalSize = Math.max(bounds.outWidth, bounds.outHeight);
        double ratio = originalSize > size ? (double) originalSize / size : 1.0;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Example: 3000x2000 with size 800 gives ratio 3.75, floor 3, highestOneBit 2, so the
        // decoded image is 1500x1000. A small image has ratio 1 and sample size 1.
        options.inSampleSize = Integer.highestOneBit((int) Math.floor(ratio));
        input = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
        input.close();
        return bitmap;
    }
}
