package com.drasalix.douanquan.ui.widget.XRefreshView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Container for one scrolling child that reports pulls past its edges. With pull refresh on,
 * dragging down while the child is at its top calls onHeaderMove, and releasing after a pull of at
 * least the refresh distance calls onRefresh. With pull load on, dragging up at the bottom and
 * releasing calls onLoadMore. Both are on by default; mostly horizontal drags stay with the child
 * when setMoveForHorizontal(true).
 */
public class XRefreshView extends FrameLayout {

    /** A pull counts as half the finger's movement. */
    private static final float DRAG_RATE = 2;

    private XRefreshViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean moveForHorizontal;
    private boolean pinnedContent;
    private int pinnedTime;
    private final int touchSlop;
    private final int refreshDistance;

    private float downX;
    private float downY;
    private boolean dragging;
    private int offsetY;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    /**
     * true: a drag that is more horizontal than vertical is left to the child (e.g. a banner).
     */
    public void setMoveForHorizontal(boolean moveForHorizontal) {
        this.moveForHorizontal = moveForHorizontal;
    }

    /**
     * true: the child stays in place while pulled; false: it follows the pull.
     */
    public void setPinnedContent(boolean pinnedContent) {
        this.pinnedContent = pinnedContent;
    }

    /**
     * How long, in ms, the content takes to go back after a release.
     */
    public void setPinnedTime(int pinnedTime) {
        this.pinnedTime = pinnedTime;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                offsetY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dy) < touchSlop || (moveForHorizontal && Math.abs(dx) > Math.abs(dy))) {
                    break;
                }
                View child = getChildCount() > 0 ? getChildAt(0) : null;
                if (dy > 0 && pullRefreshEnable && (child == null || !child.canScrollVertically(-1))) {
                    dragging = true;
                } else if (dy < 0 && pullLoadEnable && (child == null || !child.canScrollVertically(1))) {
                    dragging = true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    break;
                }
                offsetY = (int) ((event.getY() - downY) / DRAG_RATE);
                if (!pinnedContent && getChildCount() > 0) {
                    getChildAt(0).setTranslationY(offsetY);
                }
                if (offsetY > 0 && listener != null) {
                    listener.onHeaderMove((double) offsetY / refreshDistance, offsetY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    break;
                }
                dragging = false;
                if (getChildCount() > 0) {
                    getChildAt(0).animate().translationY(0).setDuration(pinnedTime);
                }
                if (listener != null) {
                    listener.onRelease(offsetY);
                    if (offsetY >= refreshDistance) {
                        listener.onRefresh();
                    } else if (-offsetY >= refreshDistance) {
                        listener.onLoadMore(false);
                    }
                }
                offsetY = 0;
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface XRefreshViewListener {
        void onRefresh();

        /**
         * @param isSilence true when loading started without a pull; a pull passes false
         */
        void onLoadMore(boolean isSilence);

        /**
         * @param direction the pull offset at release: positive down, negative up
         */
        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }
}
