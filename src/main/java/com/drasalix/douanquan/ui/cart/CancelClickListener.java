/*
 * Closes the fragment's confirmation dialog when its cancel button is pressed, without sending any
 * removal request.
 */
package com.drasalix.douanquan.ui.cart;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final DeleteLongClickListener parent;

    CancelClickListener(DeleteLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        parent.fragment.confirmDialog.dismiss();
    }
}
