/*
 * Keeps BirthPickerDialog's day wheel in step with its year and month: when either wheel stops
 * scrolling, it passes the shown year and the 1-based month to updateDays.
 */
package com.drasalix.douanquan.ui.widget.popup;

import com.drasalix.douanquan.ui.widget.wheelview.ScrollingListener;
import com.drasalix.douanquan.ui.widget.wheelview.WheelView;

class DateScrollListener implements ScrollingListener {
    final BirthPickerDialog picker;

    DateScrollListener(final BirthPickerDialog pick) {
        picker = pick;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // Any finished scroll, even one that lands back on the same value, resets the day wheel to
        // its first day.
        picker.updateDays( picker.yearWheel.getCurrentItem() +picker.startYear, picker.monthWheel.getCurrentItem() + 1);
    }
}
