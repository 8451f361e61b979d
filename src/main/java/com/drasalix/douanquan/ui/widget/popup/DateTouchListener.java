/*
 * Closes a BirthPickerDialog when a touch is released above the top of its ly_pop panel. All
 * events are consumed by returning true.
 */
package com.drasalix.douanquan.ui.widget.popup;

import android.view.MotionEvent;
import android.view.View;

import com.drasalix.douanquan.R;

class DateTouchListener implements View.OnTouchListener {
    final BirthPickerDialog popup;
    final View    rootView;

    DateTouchListener(final BirthPickerDialog pop, final View root) {
        popup = pop;
        rootView = root;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final int top = rootView.findViewById(R.id.ly_pop).getTop();
        // For example, with the panel top at 700, a release at y=300 dismisses and a release at
        // y=750 does not.
        final int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP && y < top) {
            popup.dismiss();
        }
        return true;
    }
}
