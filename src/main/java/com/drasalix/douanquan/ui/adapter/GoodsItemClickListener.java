/*
 * Opens the order detail screen for the order it was built with, launching from the adapter's
 * activity. OrderAdapter attaches one to each goods icon of a multi-item order.
 */
package com.drasalix.douanquan.ui.adapter;

import android.view.View;

import com.drasalix.douanquan.entity.order.Order;
import com.drasalix.douanquan.ui.activity.mine.appointment.OrderDetailActivity;

class GoodsItemClickListener implements View.OnClickListener {
    final OrderAdapter adapter;
    final Order order;

    GoodsItemClickListener(OrderAdapter adapter, Order order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        OrderDetailActivity.actionStart(adapter.activity, order);
    }
}
