/*
 * A ScrollView meant to sit two levels below another scrolling container, with the same edge
 * handling as ChildScrollView but different interception: it claims the gesture on ACTION_DOWN,
 * and otherwise returns false for horizontal-dominant moves and defers to ScrollView for
 * everything else. onTouchEvent keeps the grandparent from intercepting until the content reaches
 * its top or bottom edge, using the offset stored in onScrollChanged.
 */
package com.drasalix.douanquan.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ChildScrollView2 extends ScrollView {
    private float lastX;
    private float lastY;
    /**
     * Absolute movement summed since ACTION_DOWN on each axis.
     */
    private float totalDeltaX;
    private float totalDeltaY;
    /**
     * Y of the last ACTION_DOWN seen by onTouchEvent; moves are measured from it.
     */
    public float touchDownY;
    /**
     * Latest vertical scroll offset, updated in onScrollChanged.
     */
    private int scrollY;

    public ChildScrollView2(final Context context) {
        this(context, null);
    }

    public ChildScrollView2(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChildScrollView2(final Context context, final AttributeSet attrs,
                            final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        boolean ret = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.totalDeltaX = 0;
                this.totalDeltaY = 0;
                this.lastX = ev.getX();
                lastY = ev.getY();
                // Returning true on DOWN intercepts the gesture, so its remaining events go to
                // this view's onTouchEvent.
                ret = true;
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                this.totalDeltaX += Math.abs(curX - this.lastX);
                this.totalDeltaY += Math.abs(curY - this.lastY);
                this.lastX = curX;
                lastY = curY;

                // Horizontal-dominant travel returns false; otherwise control falls through to the
                // default case.
                if (this.totalDeltaX > this.totalDeltaY) {
                    ret = false;
                    break;
                }
            // Reached by UP, CANCEL and other actions, and by vertical-dominant moves through
            // fall-through.
            default:
                ret = super.onInterceptTouchEvent(ev);
        }
        return ret;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The view needs a grandparent; it is told not to intercept from the first touch.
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
                // A downward drag at the top edge releases the gesture to the grandparent.
                if (moveY > 0 && this.scrollY == 0) {
                    this.getParent().getParent()
                            .requestDisallowInterceptTouchEvent(false);
                }
                // Remaining content height below the offset; e.g. content 3000 tall in a 1000 tall
                // view with 20 top and 20 bottom padding gives a viewport of 960, reached at
                // scrollY 2040.
                final int offset = this.getChildAt(0).getMeasuredHeight()
                        - this.scrollY;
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
        // Stored so the edge checks in onTouchEvent use the last reported offset.
        this.scrollY = t;
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
