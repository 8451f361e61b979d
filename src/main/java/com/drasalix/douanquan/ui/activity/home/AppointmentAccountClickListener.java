/*
 * Opens the account info screen whenever the bound view is clicked, passing the fixed arguments 0
 * and 10 and leaving the appointment screen open beneath it.
 */
package com.drasalix.douanquan.ui.activity.home;

import android.view.View;

import com.drasalix.douanquan.ui.activity.mine.AccountInfoActivity;

class AppointmentAccountClickListener implements View.OnClickListener {

    final AppointmentActivity activity;

    AppointmentAccountClickListener(AppointmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AccountInfoActivity.actionStart(activity, 0, 10);
    }
}
