/*
 * Reads the prepay reply for an order and reports the outcome to the order detail screen's
 * handler. Code 0 carries a new Order holding the pay number and amount; code 1 means the server
 * reported failure. Network errors and empty bodies only show a toast.
 */
package com.drasalix.douanquan.ui.activity.mine.appointment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.entity.order.Order;
import com.drasalix.douanquan.net.ResponseCallback;

class PrepayResponseCallback implements ResponseCallback {
    /**
     * The activity is reached through the listener's activity field, so this callback acts on
     * whatever activity that listener holds.
     */
    private PayOrderClickListener parent;

    PrepayResponseCallback(PayOrderClickListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void onFailure(Exception e) {
        parent.activity.showToastMsg(e.toString());
    }

    @Override
    public void onResponse(String responseBody) {
        if (!TextUtils.isEmpty(responseBody)) {
            JSONObject body = JSON.parseObject(responseBody);
            if (body.getBoolean("success")) {
                JSONObject responseJson = JSON.parseObject(body.getString("data"));
                Order payOrder = new Order();
                // A successful reply with no id is handled like a failure: only the msg toast is
                // shown, and no message is posted.
                if (TextUtils.isEmpty(responseJson.getString("id"))) {
                    parent.activity.showToastMsg(body.getString("msg"));
                } else {
                    payOrder.setPayNo(responseJson.getString("id"));
                    // Only the pay number and total cost are filled in on this new Order; it is a
                    // separate object from the order being displayed.
                    payOrder.setTotalCost(responseJson.getInteger("amount"));
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("data", payOrder);
                    Message msg = new Message();
                    msg.what = 0;
                    msg.setData(bundle);
                    parent.activity.handler.sendMessage(msg);
                }
            } else {
                parent.activity.showToastMsg(body.getString("msg"));
                Message msg = new Message();
                msg.what = 1;
                parent.activity.handler.sendMessage(msg);
            }
        } else {
            // An empty body shows the server error toast but, unlike the success-false branch,
            // posts no code 1.
            parent.activity.showToastMsg(R.string.server_excetion);
        }
    }
}
