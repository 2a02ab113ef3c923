/*
 * Rounds the corners of an ImageView by clipping the canvas before the normal image drawing runs.
 * On each draw, onDraw rebuilds a rounded-rectangle path the size of the view, clips to it, lets
 * ImageView draw, then restores the canvas.
 */
package com.torretro.vissapp.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角矩形的ImageView：先把画布裁成圆角矩形再画图片，任何Drawable（含Glide加载的）都适用
 */
public class XCRoundRectImageView extends ImageView {
    /**
     * 圆角半径，dp
     */
    private static final int RADIUS_DP = 6;
    /**
     * Reused on every draw so that onDraw allocates no new objects.
     */
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public XCRoundRectImageView(Context context) {
        super(context);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Converts dp to pixels; at a display density of 3, for example, the radius is 18 px.
        float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
        // The clip covers the whole view, padding included.
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Save and restoreToCount limit the clip to the image, so drawing after super.onDraw is
        // not clipped.
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
