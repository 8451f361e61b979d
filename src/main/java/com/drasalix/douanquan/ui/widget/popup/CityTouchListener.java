/*
 * Closes an AreaPickerDialog when a touch is released above the top of the ly_pop panel, and
 * ignores touches at or below that edge. onTouch returns true, so every event reaching the root
 * view is consumed.
 */
package com.drasalix.douanquan.ui.widget.popup;

import android.view.MotionEvent;
import android.view.View;

import com.drasalix.douanquan.R;

class CityTouchListener implements View.OnTouchListener {
    final AreaPickerDialog popup;
    final View    rootView;

    CityTouchListener(final AreaPickerDialog pop, final View root) {
        popup = pop;
        rootView = root;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final int top = rootView.findViewById(R.id.ly_pop).getTop();
        final int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP && y < top) {
            popup.dismiss();
        }
        return true;
    }
}
