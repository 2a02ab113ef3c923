/*
 * A custom View that draws a ring, a progress arc over it, and optionally a centred percentage.
 * The constructor reads colours, sizes, max, text visibility and style from XML attributes, with
 * defaults. The setters update fields and call postInvalidate, and onDraw recomputes everything
 * from those fields on each pass.
 */
package com.torretro.vissapp.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.galrotro.android.vissapi.R;

/**
 * 圆环进度条：底色圆环上按 progress/max 画进度弧，可在中间显示百分比。
 * 属性见 styleable RoundProgressBar（roundColor、roundProgressColor、roundWidth、textColor、
 * textSize、max、textIsDisplayable、style STROKE空心/FILL实心扇形）。
 */
public class RoundProgressBar extends View {
    private static final int STROKE = 0;
    private static final int FILL = 1;

    private final Paint paint = new Paint();
    private int roundColor;
    private int roundProgressColor;
    private int textColor;
    private float textSize;
    private float roundWidth;
    private int max;
    private int progress;
    private boolean textIsDisplayable;
    private int style;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        roundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, Color.RED);
        roundProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
        textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
        // These defaults are raw pixels, since getDimension returns pixels.
        textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, 15);
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
        textIsDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
        style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, STROKE);
        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Geometry comes from the width only; the circle's centre is at (centre, centre).
        int centre = getWidth() / 2;
        // Progress above max is drawn as full, while the field itself keeps the larger value.
        int progress = Math.min(this.progress, max);
        // The radius is pulled in by half the stroke so the ring stays inside the view: a width of
        // 200 and a roundWidth of 10 give centre 100 and radius 95.
        int radius = (int) (centre - roundWidth / 2);

        // 底色圆环
        paint.setColor(roundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(centre, centre, radius, paint);

        // 百分比文字
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
        // Example: progress 37 of 200 gives 18, since 18.5 is truncated.
        int percent = max > 0 ? (int) ((float) progress / max * 100) : 0;
        if (textIsDisplayable && percent != 0 && style == STROKE) {
            float textWidth = paint.measureText(percent + "%");
            // Placing the baseline at centre plus half the text size roughly centres the text
            // vertically.
            canvas.drawText(percent + "%", centre - textWidth / 2, centre + textSize / 2, paint);
        }

        // 进度弧，从12点方向顺时针
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundProgressColor);
        RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);
        // The sweep uses integer math: 37 of 200 gives 66 degrees.
        int sweep = max > 0 ? 360 * progress / max : 0;
        switch (style) {
            case STROKE:
                paint.setStyle(Paint.Style.STROKE);
                // useCenter false draws only the arc; the FILL branch passes true to draw a pie
                // slice.
                canvas.drawArc(oval, -90, sweep, false, paint);
                break;
            case FILL:
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (progress != 0) {
                    canvas.drawArc(oval, -90, sweep, true, paint);
                }
                break;
        }
    }

    public synchronized void setMax(int max) {
        this.max = max;
        // postInvalidate lets these setters be called off the UI thread.
        postInvalidate();
    }

    /**
     * 可在非UI线程调用；超过max时按画满处理
     */
    public synchronized void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    /**
     * 进度弧的颜色（上传中/暂停时切换）
     */
    public void setCricleProgressColor(int cricleProgressColor) {
        this.roundProgressColor = cricleProgressColor;
        postInvalidate();
    }
}
