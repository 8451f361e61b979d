/*
 * Save button in AddAddressActivity's title bar; it hands straight over to saveAddress, which does
 * the checks and sends the request.
 */
package com.drasalix.douanquan.ui.activity.mine.address;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
    final AddAddressActivity activity;
    SaveClickListener(AddAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.saveAddress();
    }
}
