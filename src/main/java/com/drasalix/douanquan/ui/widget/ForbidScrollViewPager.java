/*
 * Ignores swipes entirely: it never intercepts touches and never consumes them itself, so pages
 * change only through setCurrentItem and every touch reaches the child views.
 */
package com.drasalix.douanquan.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 禁止手势滑动翻页的ViewPager，只能通过setCurrentItem（如标签栏）切换页面，
 * 触摸事件全部留给页面内的子View
 */
public class ForbidScrollViewPager extends ViewPager {

    public ForbidScrollViewPager(Context context) {
        super(context);
    }

    public ForbidScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
