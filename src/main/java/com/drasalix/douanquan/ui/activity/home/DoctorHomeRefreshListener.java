/*
 * Calls followDoctor with true on the doctor home screen whenever the bound view is clicked.
 */
package com.drasalix.douanquan.ui.activity.home;

import android.view.View;

class DoctorHomeRefreshListener implements View.OnClickListener {

    final DoctorHomeActivity activity;

    DoctorHomeRefreshListener(DoctorHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.followDoctor(true);
    }

}
