/*
 * Dismisses a LocationPopup when a touch is released outside the vertical span of its pop_layout
 * panel, above its top or below its bottom. Every event is consumed by returning true.
 */
package com.drasalix.douanquan.ui.widget.popup;

import android.view.MotionEvent;
import android.view.View;

import com.drasalix.douanquan.R;

/**
 * 地区选择框
 */
class AreaTouchListener implements View.OnTouchListener {
    final LocationPopup pop;
    final View    rootView;

    AreaTouchListener(final LocationPopup pop, final View root) {
        this.pop = pop;
        rootView = root;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The bounds are read on each event. For example, with the panel spanning 400 to 900, a
        // release at y=950 dismisses and a release at 600 does not.
        final int top = rootView.findViewById(R.id.pop_layout).getTop();
        final int bottom = rootView.findViewById(R.id.pop_layout).getBottom();
        final int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP && (y < top || y > bottom)) {
            pop.dismiss();
        }
        return true;
    }
}
