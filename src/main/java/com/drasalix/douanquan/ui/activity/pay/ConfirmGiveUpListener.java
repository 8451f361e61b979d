/*
 * Handles the give-up choice of the dialog opened by GiveUpDialogListener by finishing that
 * listener's PayActivity with a failed result.
 */
package com.drasalix.douanquan.ui.activity.pay;

import android.view.View;

class ConfirmGiveUpListener implements View.OnClickListener {
    final GiveUpDialogListener outerListener;

    ConfirmGiveUpListener(GiveUpDialogListener outerListener) {
        this.outerListener = outerListener;
    }

    @Override
    public void onClick(View v) {
        outerListener.payActivity.finishWithResult(false);
    }
}
