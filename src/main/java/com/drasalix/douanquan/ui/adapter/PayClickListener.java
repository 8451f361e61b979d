/*
 * Starts payment for an unpaid order when its pay button is clicked. The reply goes to
 * PayOrderCallback.
 */
package com.drasalix.douanquan.ui.adapter;

import android.view.View;

import com.drasalix.douanquan.api.finance.CreateTransAndPrepayRequest;
import com.drasalix.douanquan.entity.order.Order;

class PayClickListener implements View.OnClickListener {
    final OrderAdapter adapter;
    final Order order;

    PayClickListener(OrderAdapter adapter, Order order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(View view) {
        // The order being paid is recorded on the adapter before the request is built, since the
        // reply carries only a payment id and amount.
        adapter.payDto = order;
        new CreateTransAndPrepayRequest(order.getId(), new PayOrderCallback(this));
    }
}
