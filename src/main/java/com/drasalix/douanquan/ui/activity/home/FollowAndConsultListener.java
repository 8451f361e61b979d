package com.drasalix.douanquan.ui.activity.home;

import android.view.View;

/**
 * "Follow and consult" in the prompt shown when consulting a doctor not yet followed: follows the
 * doctor, and FollowStatusCallback then opens the quick question screen.
 */
class FollowAndConsultListener implements View.OnClickListener {

    final DoctorHomeActivity activity;

    FollowAndConsultListener(DoctorHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.followDoctor(true);
    }
}
