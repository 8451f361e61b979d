/*
 * Opens the add-reservation screen from the reservation list activity it holds whenever the
 * attached view is clicked.
 */
package com.drasalix.douanquan.ui.activity.mine.appointment;

import android.content.Intent;
import android.view.View;

class AddReservationClickListener implements View.OnClickListener{
    MyReservationActivity activity;

    AddReservationClickListener(MyReservationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, AddReservationActivity.class));
    }
}
