/*
 * Updates PayActivity's remaining-time text on each countdown tick and hides it when the countdown
 * ends.
 */
package com.drasalix.douanquan.ui.activity.pay;

import android.view.View;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.util.CallbackCountDownTimer;

class CountdownListener implements CallbackCountDownTimer.TickListener {
    final PayActivity activity;

    CountdownListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick(CallbackCountDownTimer timer, long millisUntilFinished) {
        // Splits milliseconds into whole minutes and leftover seconds; for example, 125000 gives 2
        // and 5.
        activity.payTimeText.setText(String.format(activity.getString(R.string.pay_time2),
                millisUntilFinished / (1000 * 60),
                millisUntilFinished / 1000 % 60));
    }

    @Override
    public void onFinish(CallbackCountDownTimer timer) {
        // Hiding the view, rather than showing zero, leaves no timer text once time runs out.
        activity.payTimeText.setVisibility(View.GONE);
    }
}
