/*
 * Receives check changes from the appointment screen but acts on none of them, since
 * onCheckedChanged has an empty body.
 */
package com.drasalix.douanquan.ui.activity.home;

import android.widget.CompoundButton;

class AppointmentCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    final AppointmentActivity activity;

    AppointmentCheckChangeListener(AppointmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

}
