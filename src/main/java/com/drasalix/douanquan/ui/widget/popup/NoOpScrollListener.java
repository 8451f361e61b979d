/*
 * Scrolling listener for ZonePickerPopup whose start and finish callbacks do nothing; it only
 * holds the popup it was given.
 */
package com.drasalix.douanquan.ui.widget.popup;

import com.drasalix.douanquan.ui.widget.wheelview.ScrollingListener;
import com.drasalix.douanquan.ui.widget.wheelview.WheelView;

class NoOpScrollListener implements ScrollingListener {
    final ZonePickerPopup popup;

    NoOpScrollListener(final ZonePickerPopup pop) {
        popup = pop;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
    }
}
