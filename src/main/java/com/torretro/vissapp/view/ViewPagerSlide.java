/*
 * Extends ViewPager with a switch that can turn off swipe paging. Both touch hooks return false
 * while the switch is off, so swipes are neither intercepted nor handled.
 */
package com.torretro.vissapp.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以关闭手势滑动的ViewPager，setCurrentItem不受影响
 */
public class ViewPagerSlide extends ViewPager {
    /**
     * Swiping is enabled by default.
     */
    private boolean isSlide = true;

    public ViewPagerSlide(Context context) {
        super(context);
    }

    public ViewPagerSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * false时不响应左右滑动
     */
    public void setSlide(boolean slide) {
        isSlide = slide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When sliding is off, the && short-circuits, so ViewPager's interception never runs and
        // touches go to the child views.
        return isSlide && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false when disabled means the pager does not consume the touch.
        return isSlide && super.onTouchEvent(ev);
    }
}
