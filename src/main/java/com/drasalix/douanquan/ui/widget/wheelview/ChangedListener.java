package com.drasalix.douanquan.ui.widget.wheelview;

/**
 * Told each time a wheel's current item changes, by a drag or by setCurrentItem.
 */
public interface ChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
