/*
 * Turns the reply to an exchange-code request into a message on CouponActivity's handler: code 3
 * with the parsed coupon under "data" on success, or code 4 with the error text otherwise. These
 * codes and the key must match msgReceived, msgReceiveFailed and dataKey in CouponActivity.
 */
package com.drasalix.douanquan.ui.activity.mine.coupon;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.entity.mine.Coupon;

/**
 * 处理兑换优惠券的结果，并交给页面的 handler
 */
class ExchangeResponseHandler implements ResponseCallback {
    final CouponActivity activity;
    ExchangeResponseHandler(CouponActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onFailure(Exception e) {
        Message msg = new Message();
        msg.what = 4;
        // The exception's message becomes the dialog text.
        msg.obj = e.getMessage();
        activity.handler.sendMessage(msg);

    }
    @Override
    public void onResponse(String response) {
        // An empty reply posts nothing, so no dialog appears.
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = JSON.parseObject(response);
            Message msg = new Message();
            if(jsonObject.getBoolean("success")) {
                Coupon coupon = JSON.parseObject(jsonObject.getString("data"), Coupon.class);

                Bundle bundle = new Bundle();
                bundle.putParcelable("data", coupon);

                msg.what = 3;
                msg.setData(bundle);
            } else {
                msg.what = 4;
                msg.obj = jsonObject.getString("msg");
            }
            activity.handler.sendMessage(msg);
        }
    }
}
