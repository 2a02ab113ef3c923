// Stand-in for the ImagePicker library (com.lzy.imagepicker): no registry serves it, so this small
// version is compiled with the app. Written from the app's callers.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

/** Loads image files into the picker's grid; the app provides the implementation. */
public interface ImageLoader {

    /** Shows the image file at path in imageView, decoded to about width x height pixels. */
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
