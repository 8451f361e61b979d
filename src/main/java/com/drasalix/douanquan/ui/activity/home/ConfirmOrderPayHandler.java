/*
 * Handles the payment-creation reply for ConfirmOrderActivity. Every path first dismisses the
 * loading dialog. On success it builds an Order from the reply's data object and posts it to the
 * activity's handler as message what 2, with the order under "data". A data object without an id
 * is treated as a failure and only toasts msg.
 */
package com.drasalix.douanquan.ui.activity.home;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.entity.order.Order;
import com.drasalix.douanquan.net.ResponseCallback;

class ConfirmOrderPayHandler implements ResponseCallback{

	final ConfirmOrderActivity activity;
	ConfirmOrderPayHandler(final ConfirmOrderActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(Exception ex) {
		activity.loadingDialog.dismiss();
		activity.showToastMsg(ex.toString());
	}

	@Override
	public void onResponse(String jsonString) {
		activity.loadingDialog.dismiss();
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = JSON.parseObject(jsonString);
            if (json.getBoolean("success")) {
                JSONObject dataJson = JSON.parseObject(json.getString("data"));
                Order order = new Order();
                if (TextUtils.isEmpty(dataJson.getString("id"))) {
                    activity.showToastMsg(json.getString("msg"));
                } else {
                    order.setPayNo(dataJson.getString("id"));
                    order.setTotalCost(dataJson.getInteger("amount"));
                    // The stored value is createdAt plus 30 minutes minus currentTime, the time
                    // left in a 30-minute window. For example, createdAt 1,000,000 and currentTime
                    // 1,600,000 give 1,800,000 - 1,600,000 + 1,000,000 = 1,200,000 ms, which is
                    // twenty minutes.
                    final long millis = 1000*60*30 - dataJson.getLong("currentTime");
                    order.setMillis(millis + dataJson.getLong("createdAt"));
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("data", order);
                    Message message = new Message();
                    message.what = 2;
                    message.setData(bundle);
                    activity.handler.sendMessage(message);
                }
            } else {
                activity.showToastMsg(json.getString("msg"));
            }
        } else {
            activity.showToastMsg(activity.getString(R.string.server_excetion));
        }
	}

}
