/*
 * Wraps Android's CountDownTimer so that each tick and the final finish are passed to a
 * TickListener together with the timer itself, which lets one listener serve several timers. The
 * listener is set with setCallBack; until one is set, the timer still counts down but reports
 * nothing.
 */
package com.drasalix.douanquan.util;

import android.os.CountDownTimer;

public class CallbackCountDownTimer extends CountDownTimer {

    private TickListener callback;
    private String label;
    private boolean started = false;
    private long interval = 1000;

    /**
     * 为了获取回调对象
     */
    public interface TickListener {

        /**
         * 每个周期执行一次
         *
         * @param timer              计时器
         * @param millisUntilFinished 剩余毫秒数
         */
        void onTick(CallbackCountDownTimer timer, long millisUntilFinished);

        /**
         * 计时结束
         *
         * @param timer 计时器
         */
        void onFinish(CallbackCountDownTimer timer);
    }


    /**
     * @param millisInFuture    计时总毫秒数
     * @param countDownInterval 计时的频率
     */
    public CallbackCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        // Keeps the tick period given to the superclass; this constructor always replaces the
        // default of 1000.
        this.interval = countDownInterval;
    }

    @Override
    public void onFinish() {
        if (callback != null)
            callback.onFinish(this);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Flips once on the first tick and is never reset here.
        if (!started) {
            started = true;
        }
        // The null check lets ticks arrive before setCallBack has been called.
        if (callback != null)
            callback.onTick(this, millisUntilFinished);
    }

    public void setCallBack(TickListener callback) {
        this.callback = callback;
    }

}
