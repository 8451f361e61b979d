/*
 * Any click on its view finishes the health-record main screen, and no result is set here.
 */
package com.drasalix.douanquan.ui.activity.mine.healthrecord;

import android.view.View;

class HealthRecordMainCloseClickListener implements View.OnClickListener {

    final HealthRecordMainActivity activity;

    HealthRecordMainCloseClickListener(HealthRecordMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
