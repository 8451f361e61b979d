/*
 * A ViewPager for viewing images whose swiping can be turned off with setLocked. While it is
 * unlocked, touches go to ViewPager as usual, but an IllegalArgumentException thrown there turns
 * into "not handled" instead of crashing.
 */
package com.drasalix.douanquan.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 看大图用的ViewPager：缩放手势中多指抬起时ViewPager会抛出IllegalArgumentException，这里吞掉；
 * 锁定后不能左右滑动翻页
 */
public class HackyViewPager extends ViewPager {

    /**
     * While true, both touch methods return false before ViewPager sees the event, so no page
     * swipe can start; defaults to false.
     */
    private boolean isLocked;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isLocked) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // pointerIndex out of range during a pinch
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isLocked) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }
}
