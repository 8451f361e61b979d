/*
 * Opens a confirmation dialog when the cancel-order button of an order row is clicked. It wires
 * the dialog's confirm and cancel buttons to listeners that keep this object as parent, so they
 * can reach the adapter and the order.
 */
package com.drasalix.douanquan.ui.adapter;

import android.view.View;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.entity.order.Order;
import com.drasalix.douanquan.ui.widget.dialog.ConfirmDialog;

class CancelOrderClickListener implements View.OnClickListener {
    final OrderAdapter adapter;
    final Order order;

    CancelOrderClickListener(OrderAdapter adapter, Order order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(View view) {
        // The dialog is created once per adapter and then reused for every row.
        if (adapter.dialogView == null) {
            adapter.dialogView = new ConfirmDialog(adapter.activity);
        }
        // The second text argument is empty, so only the tip, the ok button and the cancel button
        // carry content.
        adapter.dialogView.showDialog(adapter.activity.getString(R.string.tip_cancel_order), "",
                adapter.activity.getString(R.string.ok), new ConfirmCancelClickListener(this),
                adapter.activity.getString(R.string.cancel), new DismissClickListener(this));
    }
}
