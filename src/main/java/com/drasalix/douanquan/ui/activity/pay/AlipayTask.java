/*
 * Runs the Alipay SDK payment off the main thread and reports the outcome to PayActivity's handler
 * on the main thread. The status "9000" becomes message 1, and any other status becomes message 2.
 */
package com.drasalix.douanquan.ui.activity.pay;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.drasalix.douanquan.entity.PayResult;

class AlipayTask extends AsyncTask<Void, Void, String> {
    final PayActivity activity;
    final String payInfo;

    AlipayTask(PayActivity activity, String payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    protected String doInBackground(Void... params) {
        // PayTask.pay blocks until the payment flow returns, which is why it runs in
        // doInBackground.
        PayTask alipay = new PayTask(activity);
        String payResult = alipay.pay(payInfo, true);
        return payResult;
    }

    @Override
    protected void onPostExecute(String result) {
        // An empty result sends nothing, so the payment screen shows no toast.
        if (!TextUtils.isEmpty(result)) {
            PayResult payResult = new PayResult(result);
            String resultStatus = payResult.getResultStatus();
            if (TextUtils.equals(resultStatus, "9000")) {
                activity.handler.sendEmptyMessage(1);
            } else if (TextUtils.equals(resultStatus, "8000")) {
                activity.handler.sendEmptyMessage(2);
            } else {
                activity.handler.sendEmptyMessage(2);
            }
        }
    }
}
