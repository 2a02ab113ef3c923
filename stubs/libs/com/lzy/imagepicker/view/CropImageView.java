// Stand-in for the ImagePicker library (com.lzy.imagepicker): no registry serves it, so this small
// version is compiled with the app. Written from the app's callers.
package com.lzy.imagepicker.view;

/** The crop view is not rebuilt; only the crop frame shape the app sets is kept. */
public class CropImageView {

    public enum Style {
        RECTANGLE
    }
}
