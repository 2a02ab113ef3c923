/*
 * A Dialog whose layout is set in the constructor, so findViewById works right after construction.
 */
package com.torretro.vissapp.util;

import android.app.Dialog;
import android.content.Context;

/**
 * 以布局和主题创建的对话框；布局里的控件由调用者 findViewById 取用
 */
public class MidAutumnDialog extends Dialog {

    public MidAutumnDialog(Context context, int layoutResId, int themeResId) {
        super(context, themeResId);
        setContentView(layoutResId);
    }
}
