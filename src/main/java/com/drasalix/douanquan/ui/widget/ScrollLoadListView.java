/*
 * An abstract ListView that records touch points and the first visible row, and asks the subclass
 * for more data when scrolling stops with the last row visible. Every constructor registers the
 * list as its own scroll listener. A listener set from outside is stored in a separate field, so
 * both receive each scroll callback. Subclasses supply onDown, onMove and onUp, which onTouchEvent
 * calls before ListView handles the same event.
 */
package com.drasalix.douanquan.ui.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 记录触摸点和首个可见项的ListView，滚动到底部停下时加载更多
 */
public abstract class ScrollLoadListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * 当前第一个可见项
     */
    protected int firstVisibleItem;

    /**
     * 按下点
     */
    protected Point downPoint = new Point();

    /**
     * 移动中的当前点
     */
    protected Point movePoint = new Point();

    /**
     * 外部设置的滚动监听，滚动事件同时转给它
     */
    private OnScrollListener outerScrollListener;

    public ScrollLoadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Calls ListView's setter directly, because the override below would store this object as
        // the outer listener instead of registering it.
        super.setOnScrollListener(this);
    }

    public ScrollLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public ScrollLoadListView(Context context) {
        super(context);
        super.setOnScrollListener(this);
    }

    public abstract void onDown(MotionEvent event);

    public abstract void onMove(MotionEvent event);

    public abstract void onUp(MotionEvent event);

    /**
     * 滚动到最后一项并停下时调用
     */
    public abstract void onGetMoreData();

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Leaves the internal listener in place; passing null only stops the forwarding.
        outerScrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // downPoint and movePoint are set before the hooks run, so subclasses can read them there.
        // UP and CANCEL both end the gesture through onUp.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.set((int) ev.getX(), (int) ev.getY());
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                movePoint.set((int) ev.getX(), (int) ev.getY());
                onMove(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onUp(ev);
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only once the list settles, not on every scroll frame. For example, with a count
        // of 20 it fires when position 19 is visible. getCount includes header and footer views.
        if (scrollState == SCROLL_STATE_IDLE && getCount() > 0
                && getLastVisiblePosition() == getCount() - 1) {
            onGetMoreData();
        }
        if (outerScrollListener != null) {
            outerScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Kept for subclasses, which read it as the current top row.
        this.firstVisibleItem = firstVisibleItem;
        if (outerScrollListener != null) {
            outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
