/*
 * Click handler for the registration details screen; leaving through it goes via the activity's
 * finishWithResult.
 */
package com.drasalix.douanquan.ui.activity.mine.appointment;

import android.view.View;

class RegistrationDetailsClickListener implements View.OnClickListener{
    private RegistrationDetailsActivity activity;

    RegistrationDetailsClickListener(RegistrationDetailsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only calls finishWithResult; the clicked view is ignored.
        activity.finishWithResult();
    }
}
