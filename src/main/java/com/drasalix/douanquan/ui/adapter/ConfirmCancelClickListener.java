/*
 * Runs when the user confirms cancelling an order, starting the cancel request for the order held
 * by the parent listener.
 */
package com.drasalix.douanquan.ui.adapter;

import android.view.View;

import com.drasalix.douanquan.api.order.CancelOrderRequest;

class ConfirmCancelClickListener implements View.OnClickListener {
    final CancelOrderClickListener parent;

    ConfirmCancelClickListener(CancelOrderClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        // The request object is not stored; its outcome arrives only through the
        // CancelOrderCallback.
        new CancelOrderRequest(parent.order.getId(), new CancelOrderCallback(this));
    }
}
