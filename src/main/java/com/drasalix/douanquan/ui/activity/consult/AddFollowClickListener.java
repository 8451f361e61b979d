/*
 * Click handler that opens SearchDoctorsActivity from AddFollowActivity, using that activity both
 * as the intent's context and as the starter.
 */
package com.drasalix.douanquan.ui.activity.consult;

import android.content.Intent;
import android.view.View;

class AddFollowClickListener implements View.OnClickListener {
    final AddFollowActivity activity;

    AddFollowClickListener(AddFollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SearchDoctorsActivity.class));
    }
}
