/*
 * go_bind button of the bind dialog: it closes the dialog so that a client code can be entered
 * before submitting again.
 */
package com.drasalix.douanquan.ui.activity.mine;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final AccountInfoActivity activity;

    DismissDialogListener(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDialog.dismiss();
    }
}
