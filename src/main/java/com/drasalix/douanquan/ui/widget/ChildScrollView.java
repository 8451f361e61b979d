/*
 * A ScrollView meant to sit two levels below another scrolling container: it lets horizontal drags
 * pass to its own children and keeps vertical drags from being taken by its grandparent until its
 * content reaches the top or bottom edge. onInterceptTouchEvent sums movement per gesture,
 * onTouchEvent switches the grandparent's interception on and off, and onScrollChanged stores the
 * offset the edge checks depend on.
 */
package com.drasalix.douanquan.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ChildScrollView extends ScrollView {
    private float lastX;
    private float lastY;
    /**
     * Absolute movement summed since ACTION_DOWN on each axis, so direction is judged by total
     * travel rather than by the last step.
     */
    private float totalDeltaX;
    private float totalDeltaY;
    /**
     * Y of the last ACTION_DOWN seen by onTouchEvent; each move is measured against it.
     */
    public float touchDownY;
    /**
     * Latest vertical scroll offset, updated in onScrollChanged.
     */
    private int scrollY;

    public ChildScrollView(final Context context) {
        this(context, null);
    }

    public ChildScrollView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChildScrollView(final Context context, final AttributeSet attrs,
                           final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Totals restart with every gesture.
                this.totalDeltaX = 0;
                this.totalDeltaY = 0;
                this.lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                this.totalDeltaX += Math.abs(curX - this.lastX);
                this.totalDeltaY += Math.abs(curY - this.lastY);
                this.lastX = curX;
                lastY = curY;

                // Once horizontal travel exceeds vertical, this view refuses to intercept so the
                // child gets the move; e.g. 30px across against 10px down returns false.
                if (this.totalDeltaX > this.totalDeltaY) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The view needs a grandparent; from the first touch the grandparent is told not
                // to intercept, so this view scrolls first.
                this.getParent().getParent()
                        .requestDisallowInterceptTouchEvent(true);
                this.touchDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                this.getParent().getParent()
                        .requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                final float moveY = ev.getY() - this.touchDownY;
                // Dragging down while already at the top hands the gesture back to the
                // grandparent, e.g. a 50px downward move at scrollY 0.
                if (moveY > 0 && this.scrollY == 0) {
                    this.getParent().getParent()
                            .requestDisallowInterceptTouchEvent(false);
                }
                // Bottom check: content 2400 tall in a 1920 tall view gives an offset of 1920 at
                // scrollY 480, which is the bottom edge.
                final int offset = this.getChildAt(0).getMeasuredHeight()
                        - this.scrollY;
                // Dragging up when the unscrolled remainder fits in the padded viewport means the
                // bottom is reached, so the grandparent may take over.
                if (moveY < 0 && offset <= this.getHeight() - this.getPaddingTop()
                        - this.getPaddingBottom()) {
                    this.getParent().getParent()
                            .requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }


    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl,
                                   final int oldt) {
        // Cached so onTouchEvent can test the top and bottom edges from the last reported offset.
        this.scrollY = t;
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
