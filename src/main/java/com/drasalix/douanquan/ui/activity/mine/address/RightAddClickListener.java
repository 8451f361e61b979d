/*
 * Title-bar add button: opens AddAddressActivity for a new address with request code 2, which is
 * the add case in AddressActivity.
 */
package com.drasalix.douanquan.ui.activity.mine.address;

import android.view.View;

class RightAddClickListener implements View.OnClickListener {
    final AddressActivity activity;
    RightAddClickListener(AddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AddAddressActivity.actionStart(activity, null, activity.addressList, 2);
    }
}
