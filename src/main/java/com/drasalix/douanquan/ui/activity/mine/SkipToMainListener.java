/*
 * Skip button, set up only in onboarding mode: it opens MainActivity without sending anything.
 */
package com.drasalix.douanquan.ui.activity.mine;

import android.content.Intent;
import android.view.View;

import com.drasalix.douanquan.ui.activity.MainActivity;

class SkipToMainListener implements View.OnClickListener {
    final AccountInfoActivity activity;

    SkipToMainListener(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }
}
