/*
 * Declares only a no-argument constructor and holds no state.
 */
package com.torretro.vissapp.util;

/**
 * 异步图片加载器。图片实际由 ImageUtils（Glide）加载，这里没有用到的成员。
 */
public class AsyncImageLoader {

    public AsyncImageLoader() {
    }
}
