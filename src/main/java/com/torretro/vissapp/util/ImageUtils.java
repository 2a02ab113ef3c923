/*
 * Loads images into ImageViews, mostly through Glide bound to the view's Context.
 */
package com.torretro.vissapp.util;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 图片加载（Glide）
 */
public class ImageUtils {

    /**
     * 网络地址或本地路径的图片
     */
    public static void load(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    /**
     * 资源图片
     */
    public static void load(ImageView imageView, int resId) {
        Glide.with(imageView.getContext()).load(resId).into(imageView);
    }

    /**
     * 本地文件，如缓存的广告图
     */
    public static void loadLocalPic(File file, ImageView imageView) {
        // Decodes synchronously at full size on the calling thread, without Glide; an unreadable
        // file yields null, which clears the view.
        imageView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
    }

    /**
     * 附件缩略图，裁剪填满格子
     */
    public static void uploadAnnex(String url, ImageView imageView) {
        // centerCrop scales the image to fill the view and trims the overflow.
        Glide.with(imageView.getContext()).load(url).centerCrop().into(imageView);
    }
}
