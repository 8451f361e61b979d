/*
 * Starts a delete request for the bound order when its row action is clicked, routing the reply to
 * OrderActionCallback.
 */
package com.drasalix.douanquan.ui.adapter;

import android.view.View;

import com.drasalix.douanquan.api.order.DeleteOrderRequest;
import com.drasalix.douanquan.entity.order.Order;

class OrderActionClickListener implements View.OnClickListener {
    final OrderAdapter adapter;
    final Order order;

    OrderActionClickListener(OrderAdapter adapter, Order order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(View view) {
        // Only the order id is sent; the adapter is reached later through this listener as the
        // callback's parent.
        new DeleteOrderRequest(order.getId(), new OrderActionCallback(this));
    }
}
