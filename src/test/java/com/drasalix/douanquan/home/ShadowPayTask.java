package com.drasalix.douanquan.home;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import backend.RouterServer;

/**
 * Alipay as it answers a payment made: the backend is told (as Alipay's notice would tell it) that
 * the pay number of the order info is paid, and the app gets status 9000. Only tests use it.
 */
@Implements(PayTask.class)
public class ShadowPayTask {

    /** The backend that Alipay tells. */
    static RouterServer backend;

    @Implementation
    protected String pay(String orderInfo, boolean showLoading) {
        String payNo = orderInfo.replaceAll(".*out_trade_no=\"([^\"]*)\".*", "$1");
        synchronized (backend) {
            JSONObject payment = backend.find("payments", "id", payNo);
            payment.put("paid", true);
            backend.find("registrations", "id", payment.getString("registrationId")).put("reservationStatus", 1);
        }
        return "resultStatus={9000};memo={};result={}";
    }
}
