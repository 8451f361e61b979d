package com.drasalix.douanquan.ui.activity.mine.appointment;

import android.view.View;

class OrderDetailBackClickListener implements View.OnClickListener{
    OrderDetailActivity activity;

    OrderDetailBackClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // finish() only schedules the close. finishWithResult still runs afterwards when the payment
        // countdown has ended.
        activity.finish();
        if (activity.returnResultOnBack) {
            activity.finishWithResult();
        }
    }
}
