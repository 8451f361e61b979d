// Stand-in of Alipay's PayTask for this project: no Alipay; every payment comes back cancelled (resultStatus 6001), unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Answers in Alipay's result format, resultStatus={..};memo={..};result={..}, with status
     * 6001: the payer backed out and nothing was paid.
     */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
