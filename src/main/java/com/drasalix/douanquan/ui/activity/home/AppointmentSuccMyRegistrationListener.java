/*
 * Leaves the appointment success screen and opens the user's registration list when clicked.
 */
package com.drasalix.douanquan.ui.activity.home;

import android.content.Intent;
import android.view.View;

import com.drasalix.douanquan.ui.activity.mine.appointment.MyRegistrationActivity;

class AppointmentSuccMyRegistrationListener implements View.OnClickListener {

    final AppointmentSuccActivity activity;

    AppointmentSuccMyRegistrationListener(AppointmentSuccActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // finish only asks for the activity to close, so the following startActivity still has a
        // live context to launch from.
        activity.finish();
        activity.startActivity(new Intent(activity, MyRegistrationActivity.class));
    }

}
