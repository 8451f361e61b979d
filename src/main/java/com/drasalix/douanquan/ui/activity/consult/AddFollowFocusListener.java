/*
 * Opens SearchDoctorsActivity from AddFollowActivity whenever the watched view gains focus; losing
 * focus does nothing, so each new gain of focus starts the search screen again.
 */
package com.drasalix.douanquan.ui.activity.consult;

import android.content.Intent;
import android.view.View;

class AddFollowFocusListener implements View.OnFocusChangeListener {
    final AddFollowActivity activity;

    AddFollowFocusListener(AddFollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.startActivity(new Intent(activity, SearchDoctorsActivity.class));
        }
    }
}
