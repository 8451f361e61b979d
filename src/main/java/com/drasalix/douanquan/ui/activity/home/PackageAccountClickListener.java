/*
 * Opens the account info screen with the fixed arguments 0 and 10, then finishes the package
 * appointment screen so that going back does not return to it.
 */
package com.drasalix.douanquan.ui.activity.home;

import android.view.View;

import com.drasalix.douanquan.ui.activity.mine.AccountInfoActivity;

class PackageAccountClickListener implements View.OnClickListener {

    final PackageAppointmentActivity activity;

    PackageAccountClickListener(PackageAppointmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AccountInfoActivity.actionStart(activity, 0, 10);
        activity.finish();
    }
}
