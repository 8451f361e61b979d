/*
 * Empty-view add button: opens AddAddressActivity with request code 1, which SelectAddressActivity
 * handles as REQUEST_ADD_ADDRESS.
 */
package com.drasalix.douanquan.ui.activity.mine.address;

import android.view.View;

class SelectAddButtonClickListener implements View.OnClickListener {
    final SelectAddressActivity activity;
    SelectAddButtonClickListener(SelectAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AddAddressActivity.actionStart(activity, null, activity.addressList, 1);
    }
}
