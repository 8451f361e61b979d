/*
 * Click handler that starts AddFollowActivity from FollowListActivity; nothing is put in the
 * intent and no result is awaited.
 */
package com.drasalix.douanquan.ui.activity.consult;

import android.content.Intent;
import android.view.View;

class FollowListAddClickListener implements View.OnClickListener {
    final FollowListActivity activity;

    FollowListAddClickListener(FollowListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, AddFollowActivity.class));
    }
}
