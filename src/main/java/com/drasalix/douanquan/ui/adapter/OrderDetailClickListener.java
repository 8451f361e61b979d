/*
 * Opens the order detail screen for the order bound to a row, using the adapter's activity as the
 * launching context.
 */
package com.drasalix.douanquan.ui.adapter;

import android.view.View;

import com.drasalix.douanquan.entity.order.Order;
import com.drasalix.douanquan.ui.activity.mine.appointment.OrderDetailActivity;

class OrderDetailClickListener implements View.OnClickListener {
    final OrderAdapter adapter;
    final Order order;

    OrderDetailClickListener(OrderAdapter adapter, Order order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(View view) {
        OrderDetailActivity.actionStart(adapter.activity, order);
    }
}
