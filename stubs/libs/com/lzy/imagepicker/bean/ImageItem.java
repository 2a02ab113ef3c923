// Stand-in for the ImagePicker library (com.lzy.imagepicker): no registry serves it, so this small
// version is compiled with the app. Written from the app's callers.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/** One picked image file. */
public class ImageItem implements Serializable {
    public String path;
}
