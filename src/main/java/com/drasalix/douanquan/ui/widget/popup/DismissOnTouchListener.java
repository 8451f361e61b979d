/*
 * Closes the popup when a touch on its content view is released above the panel with id ly_pop.
 */
package com.drasalix.douanquan.ui.widget.popup;

import android.view.MotionEvent;
import android.view.View;

import com.drasalix.douanquan.R;

class DismissOnTouchListener implements View.OnTouchListener {
    DismissOnTouchListener(DetectItemPopup popup, View contentView){
        this.popup = popup;
        rootView = contentView;
    }

    final DetectItemPopup popup;

    final View rootView;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Event y is compared with the panel's top, e.g. with top 400 a release at y 250
        // dismisses; returning true consumes every touch.
        int height = rootView.findViewById(R.id.ly_pop).getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < height) {
                popup.dismiss();
            }
        }
        return true;
    }
}
