/*
 * Handles the order-creation reply started by ConfirmOrderSubmitClickListener, reaching the
 * activity through that listener. On a true success flag the data is parsed into an Order and
 * posted to the activity's handler as message what 1 under "data", and the loading dialog is left
 * showing on that path. Every other outcome (false flag, empty body, failed call) dismisses the
 * dialog and shows a toast.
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

class ConfirmOrderSubmitHandler implements ResponseCallback{
	final ConfirmOrderSubmitClickListener outer;
	ConfirmOrderSubmitHandler(final ConfirmOrderSubmitClickListener outer) {
		this.outer = outer;
	}
	
	@Override
	public void onFailure(Exception ex) {
		outer.activity.loadingDialog.dismiss();
		outer.activity.showToastMsg(ex.toString());
	}

	@Override
	public void onResponse(String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject json = JSON.parseObject(jsonString);
            if (json.getBoolean("success")) {
                Order order = JSON.parseObject(json.getString("data"), Order.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", order);
                Message message = new Message();
                message.what = 1;
                message.setData(bundle);
                outer.activity.handler.sendMessage(message);
            } else {
            	outer.activity.loadingDialog.dismiss();
            	outer.activity.showToastMsg(json.getString("msg"));
            }
        } else {
        	outer.activity.loadingDialog.dismiss();
        	outer.activity.showToastMsg(outer.activity.getString(R.string.server_excetion));
        }

	}

	
}
