/*
 * Reports the position of a tapped row in a SchedulePopupWindow's list to OnItemSelectListener, if
 * one was given. The popup is dismissed whether or not a listener exists.
 */
package com.drasalix.douanquan.ui.widget.popup;

import android.view.View;
import android.widget.AdapterView;

class PeriodItemClickListener implements AdapterView.OnItemClickListener {
    final SchedulePopupWindow popup;
    final SchedulePopupWindow.OnItemSelectListener listener;

    PeriodItemClickListener(final SchedulePopupWindow pop, final SchedulePopupWindow.OnItemSelectListener listener) {
        popup = pop;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (listener != null) {
            // The position is the zero-based row index in the periods list.
            listener.onItemClick(i);
        }
        popup.dismiss();
    }
}
