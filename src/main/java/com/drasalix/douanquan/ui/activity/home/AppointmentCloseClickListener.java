/*
 * Closes the appointment screen by finishing its activity whenever the bound view is clicked.
 */
package com.drasalix.douanquan.ui.activity.home;

import android.view.View;

class AppointmentCloseClickListener implements View.OnClickListener {

    final AppointmentActivity activity;

    AppointmentCloseClickListener(AppointmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
