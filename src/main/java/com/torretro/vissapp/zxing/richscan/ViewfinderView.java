/*
 * Draws the scanning overlay over the camera preview and plots the candidate points reported
 * during decoding. The decode thread adds points, with their frame size, through
 * addPossibleResultPoint, which stores them under the list's lock and posts a redraw. onDraw
 * recomputes the centred square, paints the mask and corner marks, maps the buffered points from
 * frame to view coordinates, draws them and clears the list, so each point appears in one draw
 * only.
 */
package com.torretro.vissapp.zxing.richscan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.galrotro.android.vissapi.R;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 盖在相机预览上的取景框：框外半透明遮罩，框四角描边，并画出解码时找到的可能的定位点
 */
public class ViewfinderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int maskColor;
    private final int resultPointColor;
    /**
     * Recomputed on every draw from the current view size, so it needs no separate update when the
     * view is resized.
     */
    private final Rect frame = new Rect();
    /**
     * 定位点，坐标是预览帧里的，画时按帧大小缩放到本View
     */
    private final List<ResultPoint> possibleResultPoints = new ArrayList<>();
    /**
     * Size of the frame the points came from, guarded by the list's lock. It stays zero until the
     * first point arrives, which keeps onDraw from dividing by it.
     */
    private int frameWidth;
    private int frameHeight;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskColor = getResources().getColor(R.color.viewfinder_mask);
        resultPointColor = getResources().getColor(R.color.possible_result_points);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // 居中的正方形取景框，边长为短边的3/5
        int side = Math.min(width, height) * 3 / 5;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        frame.set(left, top, left + side, top + side);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
        // Four bands leave only the square unmasked: full-width bands above and below it, plus
        // left and right strips beside it.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        // 四个角
        float density = getResources().getDisplayMetrics().density;
        // With density 3, each mark is 48 px long and 9 px thick; two rectangles form each
        // L-shaped corner.
        int cornerLength = (int) (16 * density);
        int cornerWidth = (int) (3 * density);
        paint.setColor(Color.GREEN);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, paint);
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

        synchronized (possibleResultPoints) {
            if (!possibleResultPoints.isEmpty() && frameWidth > 0 && frameHeight > 0) {
                paint.setColor(resultPointColor);
                // 横向的预览帧顺时针转90度显示在竖向的View上时，点的坐标也要跟着转
                boolean rotated = frameWidth > frameHeight && height > width;
                float scaleX = (float) width / (rotated ? frameHeight : frameWidth);
                float scaleY = (float) height / (rotated ? frameWidth : frameHeight);
                for (ResultPoint point : possibleResultPoints) {
                    // Example: a 1280×720 frame on a 1080×1920 view scales by 1.5 both ways. Point
                    // (100, 200) becomes x = 720 − 200 = 520 and y = 100, and is drawn at (780,
                    // 150). Points are scaled to the whole view, because the whole frame is
                    // decoded.
                    float x = rotated ? frameHeight - point.getY() : point.getX();
                    float y = rotated ? point.getX() : point.getY();
                    canvas.drawCircle(x * scaleX, y * scaleY, 3 * density, paint);
                }
                // Cleared after drawing, so points from earlier frames do not pile up.
                possibleResultPoints.clear();
            }
        }
    }

    /**
     * 解码线程找到定位点时调用（非UI线程）
     */
    public void addPossibleResultPoint(ResultPoint point, int frameWidth, int frameHeight) {
        synchronized (possibleResultPoints) {
            this.frameWidth = frameWidth;
            this.frameHeight = frameHeight;
            possibleResultPoints.add(point);
        }
        // Uses postInvalidate rather than invalidate because this runs on the decode thread.
        postInvalidate();
    }
}
