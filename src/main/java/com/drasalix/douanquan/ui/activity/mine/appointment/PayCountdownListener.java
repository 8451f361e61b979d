/*
 * Drives the order detail screen's payment countdown. Each tick stores the remaining milliseconds
 * on the order and writes them into the pay button label in mm:ss form.
 */
package com.drasalix.douanquan.ui.activity.mine.appointment;

import android.view.View;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.util.CallbackCountDownTimer;
import com.drasalix.douanquan.util.DateUtils;

class PayCountdownListener implements CallbackCountDownTimer.TickListener {
    OrderDetailActivity activity;

    PayCountdownListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick(CallbackCountDownTimer timer, long millisUntilFinished) {
        // Writing each tick onto the order keeps its remaining time in step with the live
        // countdown rather than with the value it arrived with.
        activity.order.setMillis(millisUntilFinished);
        activity.payButton.setText(String.format(activity.getString(R.string.pay_time), DateUtils.format(millisUntilFinished, "mm:ss")));
    }

    @Override
    public void onFinish(CallbackCountDownTimer timer) {
        // When the countdown ends, the pay row is hidden and the back button will also call
        // finishWithResult.
        activity.returnResultOnBack = true;
        activity.payLayout.setVisibility(View.GONE);
    }
}
