package com.drasalix.douanquan.ui.activity.mine.appointment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Confirm button of the phone consult dialog: opens the dialer with the service number.
 */
class DialPhoneConfirmListener implements View.OnClickListener {
    private final DialPhoneClickListener listener;

    DialPhoneConfirmListener(DialPhoneClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000")));
    }
}
