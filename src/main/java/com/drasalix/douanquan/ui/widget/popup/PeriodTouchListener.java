/*
 * Closes a SchedulePopupWindow when a touch is released to the left of its pop_layout panel,
 * comparing the touch x with the panel's left edge. For example, with the left edge at 200, a
 * release at x=150 dismisses the popup. Every event is consumed.
 */
package com.drasalix.douanquan.ui.widget.popup;

import android.view.MotionEvent;
import android.view.View;

import com.drasalix.douanquan.R;

class PeriodTouchListener implements View.OnTouchListener {
    final SchedulePopupWindow popup;
    final View    rootView;

    PeriodTouchListener(final SchedulePopupWindow pop, final View root) {
        popup = pop;
        rootView = root;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final int left = rootView.findViewById(R.id.pop_layout).getLeft();
        final int x = (int) event.getX();
        if (event.getAction() == MotionEvent.ACTION_UP && x < left) {
            popup.dismiss();
        }
        return true;
    }
}
