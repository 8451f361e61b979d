/*
 * Asks the user to confirm dialing a phone number, using a ConfirmDialog kept on the appointment
 * info activity.
 */
package com.drasalix.douanquan.ui.activity.mine.appointment;

import android.view.View;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.ui.widget.dialog.ConfirmDialog;

class DialPhoneClickListener implements View.OnClickListener {
    AppointmentInfoActivity activity;

    DialPhoneClickListener(AppointmentInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog is created on the first click and stored on the activity, so later clicks
        // reuse the same instance.
        if (activity.confirmDialog == null) {
            activity.confirmDialog = new ConfirmDialog(activity);
        }
        // The confirm button goes to a DialPhoneConfirmListener built with this listener; cancel
        // gets no listener, and the message text is empty.
        activity.confirmDialog.showDialog(String.format(activity.getResources().getString(R.string.dial_number), "4000000000"), "", activity.getResources().getString(R.string.sure),
                new DialPhoneConfirmListener(this), activity.getResources().getString(R.string.cancel), null);
    }
}
