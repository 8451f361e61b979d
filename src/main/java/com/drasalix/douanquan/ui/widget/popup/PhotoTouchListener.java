/*
 * Closes an ActionPopupWindow when a touch is released above its pop_layout panel, which is looked
 * up in the popup's rootView on each event. All events are consumed by returning true.
 */
package com.drasalix.douanquan.ui.widget.popup;

import android.view.MotionEvent;
import android.view.View;

import com.drasalix.douanquan.R;

class PhotoTouchListener implements View.OnTouchListener {
    final ActionPopupWindow popup;

    PhotoTouchListener(final ActionPopupWindow pop) {
        popup = pop;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final int top = popup.rootView.findViewById(R.id.pop_layout).getTop();
        final int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP && y < top) {
            popup.dismiss();
        }
        return true;
    }
}
