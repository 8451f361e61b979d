/*
 * A click listener for AddReservationActivity that keeps a reference to it but does nothing on
 * click.
 */
package com.drasalix.douanquan.ui.activity.mine.appointment;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

    private final AddReservationActivity activity;


    NoOpClickListener(AddReservationActivity act) {

        this.activity = act;

    }

    @Override public void onClick(View view) {

    }

}
