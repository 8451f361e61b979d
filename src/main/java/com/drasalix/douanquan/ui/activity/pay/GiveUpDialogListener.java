/*
 * Click listener that PayActivity installs through setLeftOnClickListener; it asks the user to
 * confirm abandoning the payment before leaving.
 */
package com.drasalix.douanquan.ui.activity.pay;

import android.view.View;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.ui.widget.dialog.ConfirmDialog;

class GiveUpDialogListener implements View.OnClickListener {
    final PayActivity payActivity;

    GiveUpDialogListener(PayActivity payActivity) {
        this.payActivity = payActivity;
    }

    @Override
    public void onClick(View v) {
        // A new dialog is built on each click, and the give_up text is paired with
        // ConfirmGiveUpListener, which finishes the activity with a failed result.
        ConfirmDialog confirmDialog = new ConfirmDialog(payActivity);
        confirmDialog.showDialog(payActivity.getResources().getString(R.string.
                        really_give_up_the_payment),
                null, payActivity.getResources().getString(R.string.continue_to_pay),
                null, payActivity.getResources().getString(R.string.give_up),
                new ConfirmGiveUpListener(this)
        );
    }
}
