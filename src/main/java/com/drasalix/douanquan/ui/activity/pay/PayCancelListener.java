/*
 * Give-up action of the Back-press confirmation; it finishes PayActivity with a failed result that
 * reports 13 to a requesting caller.
 */
package com.drasalix.douanquan.ui.activity.pay;

import android.view.View;

class PayCancelListener implements View.OnClickListener {
    final PayActivity activity;

    PayCancelListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult(false);
    }
}
