/*
 * Closes a ZonePickerPopup when a touch is released above the top of its ly_pop1 panel. All events
 * are consumed by returning true.
 */
package com.drasalix.douanquan.ui.widget.popup;

import android.view.MotionEvent;
import android.view.View;

import com.drasalix.douanquan.R;

class OutsideTapListener implements View.OnTouchListener {
    final ZonePickerPopup popup;
    final View    rootView;

    OutsideTapListener(final ZonePickerPopup pop, final View root) {
        popup = pop;
        rootView = root;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final int top = rootView.findViewById(R.id.ly_pop1).getTop();
        // For example, with the panel top at 600, a release at y=200 dismisses the popup.
        final int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP && y < top) {
            popup.dismiss();
        }
        return true;
    }
}
