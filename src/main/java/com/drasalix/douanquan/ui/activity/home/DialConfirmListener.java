package com.drasalix.douanquan.ui.activity.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Confirming the call prompt opens the dialer with the hospital's telephone number.
 */
class DialConfirmListener implements View.OnClickListener {

    final DoctorHomeActivity activity;

    DialConfirmListener(DoctorHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.hospital.getTelephone()));
        activity.startActivity(intent);
    }
}
