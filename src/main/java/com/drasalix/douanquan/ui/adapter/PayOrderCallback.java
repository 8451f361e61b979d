/*
 * Handles the reply to the create-transaction-and-prepay request. When the flag is true and data
 * carries an id, it packs the id and amount into a new Order and sends it to MyOrderActivity as
 * message 4. A false flag shows msg and sends message 5. An empty body or an exception shows a
 * toast.
 */
package com.drasalix.douanquan.ui.adapter;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.entity.order.Order;
import com.drasalix.douanquan.ui.activity.mine.appointment.MyOrderActivity;

class PayOrderCallback implements ResponseCallback {
    final PayClickListener parent;

    PayOrderCallback(PayClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(Exception e) {
        parent.adapter.activity.showToastMsg(e.toString());
    }

    @Override
    public void onResponse(String s) {
        if (!TextUtils.isEmpty(s)) {
            JSONObject object = JSON.parseObject(s);
            if (object.getBoolean("success")) {
                // The data field is itself a JSON string, so it is parsed a second time.
                JSONObject object1 = JSON.parseObject(object.getString("data"));

                Order order = new Order();
                // An empty id counts as failure even when the success flag is true, and shows the
                // top-level msg without sending a message.
                if (!TextUtils.isEmpty(object1.getString("id"))) {
                    order.setPayNo(object1.getString("id"));
                    // The amount is read as an integer and stored unchanged as the total cost.
                    order.setTotalCost(object1.getInteger("amount"));
                    Bundle bundle = new Bundle();
                    // The order travels to the activity as a Parcelable under the key "data".
                    bundle.putParcelable("data", order);

                    Message message = new Message();
                    message.what = 4;
                    message.setData(bundle);
                    ((MyOrderActivity) parent.adapter.activity).sendMessage(message);
                } else {
                    parent.adapter.activity.showToastMsg(object.getString("msg"));
                }
            } else {
                parent.adapter.activity.showToastMsg(object.getString("msg"));

                Message message = new Message();
                message.what = 5;
                ((MyOrderActivity) parent.adapter.activity).sendMessage(message);
            }
        } else {
            parent.adapter.activity.showToastMsg(
                    parent.adapter.activity.getString(R.string.server_excetion));
        }
    }
}
