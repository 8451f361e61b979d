/*
 * Cancel button of the save dialog: it only closes the shared confirmDialog, so nothing is resent.
 */
package com.drasalix.douanquan.ui.activity.mine;

import android.view.View;

class CancelDialogListener implements View.OnClickListener {
    final AccountInfoActivity activity;

    CancelDialogListener(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDialog.dismiss();
    }
}
