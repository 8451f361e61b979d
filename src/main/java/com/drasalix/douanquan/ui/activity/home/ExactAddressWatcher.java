/*
 * Forwards each edit of the watched text to the activity's updateCommitState.
 */
package com.drasalix.douanquan.ui.activity.home;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the exact address of home sampling: every change updates the commit button.
 */
class ExactAddressWatcher implements TextWatcher {

    final PackageAppointmentActivity activity;

    ExactAddressWatcher(PackageAppointmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the finished change matters, so the earlier two hooks do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after the text has changed, so the activity reads the new value.
        activity.updateCommitState();
    }
}
