/*
 * Draws the normal image clipped to a circle inset by the border width, then strokes a border ring
 * around it. The one-argument constructor keeps the defaults: black and zero width.
 */
package com.torretro.vissapp.test;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galrotro.android.vissapi.R;

/**
 * 圆形ImageView（头像）：图片裁成圆形，外面画一圈边框。
 * 属性 border_color、border_width（styleable CircleImageView），默认黑色、0宽即无边框。
 */
public class CircleImageView extends ImageView {
    private final Path path = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderColor = Color.BLACK;
    private int borderWidth = 0;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The two-argument constructor passes defStyle 0.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
        borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
        borderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Uses the smaller half-side; for a 200×100 view, cx = 100, cy = 50 and the radius is 50.
        float radius = Math.min(cx, cy);
        // 图片在边框内侧
        path.reset();
        // With a border of 4, the image circle has radius 46.
        path.addCircle(cx, cy, radius - borderWidth, Path.Direction.CW);
        // Restoring the canvas keeps the clip from cutting into the border drawn next.
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (borderWidth > 0) {
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            // The stroke is centred at radius - width/2, so a 4 px border at 48 covers 46 to 50
            // and meets the image edge.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
