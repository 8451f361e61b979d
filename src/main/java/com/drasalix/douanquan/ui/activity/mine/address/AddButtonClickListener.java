/*
 * Opens AddAddressActivity for a new address with request code 2, which AddressActivity's
 * onActivityResult handles as an added address.
 */
package com.drasalix.douanquan.ui.activity.mine.address;

import android.view.View;

class AddButtonClickListener implements View.OnClickListener {
    final AddressActivity activity;
    AddButtonClickListener(AddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AddAddressActivity.actionStart(activity, null, activity.addressList, 2);
    }
}
