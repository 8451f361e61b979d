/*
 * Title-bar add button, doing the same as the empty-view button: request code 1 matches
 * SelectAddressActivity's REQUEST_ADD_ADDRESS.
 */
package com.drasalix.douanquan.ui.activity.mine.address;

import android.view.View;

class SelectRightAddClickListener implements View.OnClickListener {
    final SelectAddressActivity activity;

    SelectRightAddClickListener(SelectAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AddAddressActivity.actionStart(activity, null, activity.addressList, 1);
    }
}
