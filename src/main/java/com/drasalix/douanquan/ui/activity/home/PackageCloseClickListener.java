/*
 * Closes the package appointment screen by finishing its activity on each click of the bound view.
 */
package com.drasalix.douanquan.ui.activity.home;

import android.view.View;

class PackageCloseClickListener implements View.OnClickListener {

    final PackageAppointmentActivity activity;

    PackageCloseClickListener(PackageAppointmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
