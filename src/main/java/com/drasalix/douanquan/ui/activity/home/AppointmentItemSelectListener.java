/*
 * Applies a schedule popup choice to the appointment screen: it shows the chosen slot and its fee,
 * then refreshes the commit button state.
 */
package com.drasalix.douanquan.ui.activity.home;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.ui.widget.popup.SchedulePopupWindow;

class AppointmentItemSelectListener implements SchedulePopupWindow.OnItemSelectListener {

    final AppointmentActivity activity;

    AppointmentItemSelectListener(AppointmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {

        // Only the first 11 characters of the slot string are shown, so each entry in
        // availableSlots must be at least that long.
        activity.btnPeriod.setText(activity.availableSlots.get(position).substring(0, 11));

        // The same 11-character prefix is the key into costByTime, and the stored value is divided
        // by 100.0, so 2500 is shown as 25.0 through the format string.
        activity.tvRegisterFee.setText(String.format(activity.getString(R.string.¥_yuan), activity.costByTime.get(activity.availableSlots.get(position).substring(0, 11)) / 100.0));

        activity.updateCommitState();

    }
}
