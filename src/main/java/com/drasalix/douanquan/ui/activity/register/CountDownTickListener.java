/*
 * Drives the code input's right-side button during the resend countdown. Each tick disables the
 * button and shows the remaining seconds, and finishing re-enables it with its normal label.
 */
package com.drasalix.douanquan.ui.activity.register;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.util.CallbackCountDownTimer;
import com.drasalix.douanquan.ui.AppSession;

class CountDownTickListener implements CallbackCountDownTimer.TickListener{

    final VerifyCodeClickListener verifyListener;

    CountDownTickListener(VerifyCodeClickListener verifyCodeClickListener){
        this.verifyListener=verifyCodeClickListener;
    }

    @Override
    public void onTick(CallbackCountDownTimer countDownTimer, long millisUntilFinished) {
        //倒计时剩余时间
        verifyListener.activity.identifyInput.getRightBtn().setClickable(false);
        verifyListener.activity.identifyInput.getRightBtn().setEnabled(false);
        // Integer division truncates, so 59,400 ms remaining is shown as 59 in the next_code_time
        // format.
        verifyListener.activity.identifyInput.getRightBtn().setText(String.format(AppSession.getInstance().getContext().getResources().getString(R.string.next_code_time),millisUntilFinished/1000));
    }

    @Override
    public void onFinish(CallbackCountDownTimer countDownTimer) {
        // Restores both clickable and enabled, undoing what onTick set.
        verifyListener.activity.identifyInput.getRightBtn().setClickable(true);
        verifyListener.activity.identifyInput.getRightBtn().setEnabled(true);
        verifyListener.activity.identifyInput.getRightBtn().setText(R.string.click_to_get);
    }
}
