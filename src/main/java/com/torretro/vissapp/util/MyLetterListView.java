/*
 * A custom View that draws an index column of letters and reports which letter the finger is on.
 * onDraw and dispatchTouchEvent both read the letters from SelectPropertyCityActivity.word on
 * every call and split the height with itemHeight, so drawing and hit-testing use the same slots.
 * Touch updates choose and showBkg, and invalidate then redraws the highlighted letter and the
 * shaded background.
 */
package com.torretro.vissapp.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.torretro.vissapp.activity.SelectPropertyCityActivity;

/**
 * 城市列表右侧的字母索引。显示的字母取自 SelectPropertyCityActivity.word（随物业类型变化），
 * 换了字母后调用 invalidate() 重画；按下或滑过某个字母时回调该字母。
 */
public class MyLetterListView extends View {
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * Index of the highlighted letter, or -1 when none is touched.
     */
    private int choose = -1;
    private final Paint paint = new Paint();
    private boolean showBkg = false;

    public MyLetterListView(Context context) {
        super(context);
    }

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String[] word = SelectPropertyCityActivity.word;
        if (showBkg) {
            // Translucent black is drawn behind the letters while a finger is down.
            canvas.drawColor(Color.parseColor("#40000000"));
        }
        if (word == null || word.length == 0) {
            return;
        }
        int width = getWidth();
        float singleHeight = itemHeight(word);
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < word.length; i++) {
            paint.setColor(Color.parseColor("#515151"));
            paint.setTextSize(12 * density);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            if (i == choose) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            }
            // The letter is centred horizontally, and yPos is its text baseline at the bottom of
            // slot i.
            float xPos = width / 2 - paint.measureText(word[i]) / 2;
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(word[i], xPos, yPos, paint);
            // reset clears the highlight colour and fake bold so they don't carry over to the next
            // letter.
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        String[] word = SelectPropertyCityActivity.word;
        if (word == null || word.length == 0) {
            return true;
        }
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = choose;
        // Example: with 40 px slots, a y of 130 gives c = 3; truncation toward zero also maps a
        // slightly negative y to slot 0.
        final int c = (int) (y / itemHeight(word));

        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                showBkg = false;
                choose = -1;
                invalidate();
                break;
            default:
                showBkg = true;
                // Fires only when the finger moves onto a different letter within range; touches
                // below the last slot are ignored.
                if (oldChoose != c && c >= 0 && c < word.length) {
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(word[c]);
                    }
                    choose = c;
                }
                invalidate();
                break;
        }
        // Always consumes the event, so the move and up events keep arriving.
        return true;
    }

    /**
     * 每个字母占的高度：平分整个高度，但字母少时每格最多20dp，从顶部排起
     */
    private float itemHeight(String[] word) {
        float singleHeight = (float) getHeight() / word.length;
        float max = 20 * getResources().getDisplayMetrics().density;
        // Example at density 2 with a height of 600 px: 26 letters get about 23 px each, while 5
        // letters would get 120 px but are capped at 40 px.
        return singleHeight > max ? max : singleHeight;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
