/*
 * Turns the server's payment-credential reply into an Alipay or WeChat payment on PayActivity,
 * keyed by payType 1 or 2. A network failure, an empty reply, an unsuccessful reply or an empty
 * credential each sends message 2, the pay-fail toast.
 */
package com.drasalix.douanquan.ui.activity.pay;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;

class PayCredentialCallback implements ResponseCallback {
    final PayActivity activity;
    final int payType;

    PayCredentialCallback(PayActivity activity, int payType) {
        this.activity = activity;
        this.payType = payType;
    }

    @Override
    public void onFailure(Exception e) {
        activity.handler.sendEmptyMessage(2);
    }

    @Override
    public void onResponse(String responseData) {
        if (!TextUtils.isEmpty(responseData)) {
            JSONObject dataJson = JSON.parseObject(responseData);
            boolean success = dataJson.getBoolean("success");
            if (success) {
                JSONObject data = dataJson.getJSONObject("data");
                // The credential sits under data.credentia; Alipay uses only its order_info
                // string, while WeChat uses the whole object.
                JSONObject credentialObj = data.getJSONObject("credentia");
                if (!TextUtils.isEmpty(credentialObj.toString())) {
                    // A payType other than 1 or 2 starts no payment and sends no message.
                    switch (payType) {
                        case 1:
                            activity.payWithAlipay(credentialObj.getString("order_info"));
                            break;
                        case 2:
                            activity.payWithWechat(credentialObj);
                            break;
                    }
                } else {
                    activity.handler.sendEmptyMessage(2);
                }
            } else {
                activity.handler.sendEmptyMessage(2);
            }
        } else {
            activity.handler.sendEmptyMessage(2);
        }
    }
}
