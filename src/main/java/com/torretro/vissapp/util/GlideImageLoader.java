/*
 * Adapts the ImagePicker ImageLoader interface to Glide. It loads each local path as a File into
 * the given ImageView, with Glide's disk cache enabled for both source and transformed images.
 */
package com.torretro.vissapp.util;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * 图片选择器（ImagePicker）用 Glide 加载本地图片，按 ImageView 的大小解码
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity)
                .load(new File(path))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }
}
