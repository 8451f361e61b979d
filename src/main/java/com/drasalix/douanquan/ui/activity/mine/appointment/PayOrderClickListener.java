/*
 * Starts the create-transaction-and-prepay request for the displayed order when pay is clicked;
 * the reply goes to a PrepayResponseCallback, which reaches the activity through this listener.
 */
package com.drasalix.douanquan.ui.activity.mine.appointment;

import android.view.View;

import com.drasalix.douanquan.api.finance.CreateTransAndPrepayRequest;

class PayOrderClickListener implements View.OnClickListener{
    OrderDetailActivity activity;

    PayOrderClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new CreateTransAndPrepayRequest(activity.order.getId(), new PrepayResponseCallback(this));
    }
}
