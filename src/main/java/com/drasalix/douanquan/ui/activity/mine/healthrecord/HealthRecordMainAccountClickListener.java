/*
 * Opens the account-info screen and finishes the health-record main screen, so that screen is
 * removed from the back stack.
 */
package com.drasalix.douanquan.ui.activity.mine.healthrecord;

import android.content.Intent;
import android.view.View;

import com.drasalix.douanquan.ui.activity.mine.AccountInfoActivity;

class HealthRecordMainAccountClickListener implements View.OnClickListener {

    final HealthRecordMainActivity activity;

    HealthRecordMainAccountClickListener(HealthRecordMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The intent is built from the application context, but it is started through the
        // activity.
        Intent intent = new Intent(activity.getApplicationContext(),AccountInfoActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
