/*
 * Shows a detection-item popup for an order row. The adapter's confirmDialog field holds the
 * current popup, so at most one stays open.
 */
package com.drasalix.douanquan.ui.adapter;

import android.view.Gravity;
import android.view.View;

import com.drasalix.douanquan.entity.order.Order;
import com.drasalix.douanquan.ui.activity.mine.appointment.MyOrderActivity;
import com.drasalix.douanquan.ui.widget.popup.DetectItemPopup;

class ShowPopupClickListener implements View.OnClickListener {
    final OrderAdapter adapter;
    final Order order;

    ShowPopupClickListener(OrderAdapter adapter, Order order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(View view) {
        // The previous popup is dismissed before being replaced; otherwise the field would lose
        // its reference while it is still on screen.
        if (adapter.confirmDialog != null) {
            adapter.confirmDialog.dismiss();
        }
        adapter.confirmDialog = new DetectItemPopup(adapter.activity, order);
        // The popup is anchored to MyOrderActivity's recyclerView at the bottom centre, so the
        // activity must be a MyOrderActivity.
        adapter.confirmDialog.showAtLocation(((MyOrderActivity) adapter.activity).recyclerView,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
