/*
 * Confirm button of the save dialog: it blanks the client code on accountInfo and resends the
 * record, with ClearPatientCodeCallback handling the reply.
 */
package com.drasalix.douanquan.ui.activity.mine;

import android.view.View;

import com.drasalix.douanquan.app.net.request.user.BindHisRequest;

class ClearPatientCodeListener implements View.OnClickListener {
    final AccountInfoActivity activity;

    ClearPatientCodeListener(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The cleared code is sent as an empty string, not null.
        activity.accountInfo.setPatientCode("");

        new BindHisRequest(activity.accountInfo, new ClearPatientCodeCallback(
                this));
    }
}
