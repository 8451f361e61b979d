package com.drasalix.douanquan.ui.widget.wheelview;

/**
 * Told when the user starts and stops dragging a wheel.
 */
public interface ScrollingListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
