/*
 * Opens the order detail screen for its order, launching from the adapter's activity. OrderAdapter
 * sets it on the layout shown when an order has exactly one goods item.
 */
package com.drasalix.douanquan.ui.adapter;

import android.view.View;

import com.drasalix.douanquan.entity.order.Order;
import com.drasalix.douanquan.ui.activity.mine.appointment.OrderDetailActivity;

class SingleGoodsClickListener implements View.OnClickListener {
    final OrderAdapter adapter;
    final Order order;

    SingleGoodsClickListener(OrderAdapter adapter, Order order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        OrderDetailActivity.actionStart(adapter.activity, order);
    }
}
