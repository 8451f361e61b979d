/*
 * Drives the per-order payment countdown shown in OrderAdapter rows. Each tick stores the
 * remaining time on the order that owns the timer and updates the pay button text of the row
 * mapped to that timer in countDownTimers. On finish the row changes to the canceled look, the
 * order state is set to 3, the map entry is removed and the order drops its timer.
 */
package com.drasalix.douanquan.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.util.CallbackCountDownTimer;
import com.drasalix.douanquan.util.DateUtils;
import com.drasalix.douanquan.entity.order.Order;
import com.drasalix.douanquan.ui.AppSession;

class PayCountdownListener implements CallbackCountDownTimer.TickListener{
    final OrderAdapter adapter;

    PayCountdownListener(OrderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onTick(CallbackCountDownTimer timer, long millis) {
        // Orders are matched by timer identity, and the loop stops at the first match.
        for (Order order : adapter.orders) {
            if (order.getmTimeCount() == timer) {
                order.setMillis(millis);
                break;
            }
        }
        // The map lookup returns null once a timer has no row mapped, so only the stored millis
        // change in that case.
        if (adapter.countDownTimers.get(timer) != null) {
            // The remaining millis are formatted with the pattern mm:ss, so 125000 would read
            // 02:05.
            adapter.countDownTimers.get(timer).continuePayButton.setText(
                    String.format(adapter.activity.getString(R.string.pay_time),
                            DateUtils.format(millis, "mm:ss")));
        }
    }

    @Override
    public void onFinish(CallbackCountDownTimer timer) {
        // All view changes go through the mapped row, which is removed only after it has been
        // fully updated.
        if (adapter.countDownTimers.get(timer) != null) {
            adapter.countDownTimers.get(timer).payLayout.setVisibility(View.GONE);
            adapter.countDownTimers.get(timer).deleteButton.setVisibility(View.VISIBLE);
            // 3: order state "canceled"
            adapter.buttonOrders.get(adapter.countDownTimers.get(timer).continuePayButton)
                    .setOrderState(3);
            adapter.countDownTimers.get(timer).orderStateText.setTextColor(
                    ContextCompat.getColor(AppSession.getInstance().getContext(), R.color.color_graythree));
            adapter.countDownTimers.get(timer).orderStateText.setText(
                    AppSession.getInstance().getContext().getResources().getString(
                            R.string.canceled));
            adapter.countDownTimers.remove(timer);
        }
        // Clearing the timer reference lets the order be rebound without a finished countdown.
        for (Order order : adapter.orders) {
            if (order.getmTimeCount() == timer) {
                order.setmTimeCount(null);
                break;
            }
        }
    }
}
