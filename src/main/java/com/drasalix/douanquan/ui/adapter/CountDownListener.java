/*
 * Relays ticks and finish events from the countdown timers that RegistrationAdapter starts for
 * unpaid orders. On each tick it writes the remaining time back to the order that owns the timer,
 * matched by identity, so a later bind shows the current value. It then updates the pay button of
 * whichever holder the adapter currently maps to that timer. On finish it switches that holder to
 * the canceled look, sets the order's status to 4, and drops the timer from the map and from the
 * order.
 */
package com.drasalix.douanquan.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.entity.regist.RegistrationOrderDTO;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.util.CallbackCountDownTimer;
import com.drasalix.douanquan.util.DateUtils;

class CountDownListener implements CallbackCountDownTimer.TickListener {

    final RegistrationAdapter adapter;

    CountDownListener(RegistrationAdapter registrationAdapter) {
        this.adapter = registrationAdapter;
    }

    @Override
    public void onTick(CallbackCountDownTimer timer, long millis) {
        for (RegistrationOrderDTO registration : adapter.registrations) {
            if(registration.getmTimeCount() == timer) {
                registration.setMillis(millis);
                break;
            }
        }

        // A null entry means no row shows this order right now, so only the stored millis changes.
        if(adapter.timersByViewHolder.get(timer) != null){
            adapter.timersByViewHolder.get(timer).payButton.setText(String.format(adapter.activity.getString(R.string.pay_time),
                    DateUtils.format(millis, "mm:ss")));
        }
    }

    @Override
    public void onFinish(CallbackCountDownTimer timer) {
        if(adapter.timersByViewHolder.get(timer) != null){
            adapter.timersByViewHolder.get(timer).payButton.setVisibility(View.GONE);
            // The order is found through the holder's button, so it is the order currently bound
            // to that row.
            adapter.payButtonOrders.get(adapter.timersByViewHolder.get(timer).payButton).
                    setReservationStatus(4);
            adapter.timersByViewHolder.get(timer).stepText.setTextColor(ContextCompat
                    .getColor(AppSession
                            .getInstance()
                            .getContext(), R.color.color_graythree));
            adapter.timersByViewHolder.get(timer).stepText.setText(AppSession
                    .getInstance()
                    .getContext()
                    .getResources()
                    .getString(R.string.canceled));
            adapter.timersByViewHolder.remove(timer);
        }
        // Clearing the order's timer keeps a later bind from reattaching a finished timer and
        // makes it start no new one, since status is now 4.
        for (RegistrationOrderDTO registration : adapter.registrations) {
            if(registration.getmTimeCount() == timer){
                registration.setmTimeCount(null);
                break;
            }
        }
    }

}
