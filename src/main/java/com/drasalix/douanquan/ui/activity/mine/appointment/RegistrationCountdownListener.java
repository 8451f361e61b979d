/*
 * Drives the registration details screen's payment countdown. Each tick stores the remaining
 * milliseconds on the order and shows them on the pay button in mm:ss form. When time runs out,
 * the screen switches to a canceled state.
 */
package com.drasalix.douanquan.ui.activity.mine.appointment;

import android.view.View;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.util.CallbackCountDownTimer;
import com.drasalix.douanquan.util.DateUtils;

import android.support.v4.content.ContextCompat;

class RegistrationCountdownListener implements CallbackCountDownTimer.TickListener {
    RegistrationDetailsActivity activity;

    RegistrationCountdownListener(RegistrationDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick(CallbackCountDownTimer timer, long l) {
        activity.order.setMillis(l);
        activity.payButton.setText(String.format(activity.getString(R.string.pay_time), DateUtils.format(l, "mm:ss")));
    }

    @Override
    public void onFinish(CallbackCountDownTimer timer) {
        // The end of the countdown hides the pay row, greys the state text and labels it canceled.
        activity.payLayout.setVisibility(View.GONE);
        activity.stateView.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.color_graythree));
        activity.stateView.setText(activity.getResources().getString(R.string.canceled));
        // The order's status is changed locally; no request is sent from this callback.
        activity.order.setReservationStatus(4);
        activity.resultPending = true;
    }
}
