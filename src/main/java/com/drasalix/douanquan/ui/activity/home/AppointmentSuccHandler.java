/*
 * Handles the server reply to an appointment request for AppointmentSuccActivity. A reply whose
 * success flag is true posts message what 0 to the activity's handler and then toasts the server's
 * msg. A false flag only toasts msg, and an empty body or a failed call shows an error toast.
 */
package com.drasalix.douanquan.ui.activity.home;

import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.ResponseCallback;

class AppointmentSuccHandler implements ResponseCallback {
	final AppointmentSuccActivity activity;
	
	AppointmentSuccHandler(final AppointmentSuccActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(Exception ex) {
		activity.showToastMsg(ex.toString());
	}

	@Override
	public void onResponse(String jsonString) {
		if (!TextUtils.isEmpty(jsonString)) {
			JSONObject json = JSON.parseObject(jsonString);
			if (json.getBoolean("success")) {
				Message message = new Message();
				message.what = 0;
				activity.handler.sendMessage(message);
				activity.showToastMsg(json.getString("msg"));
			} else {
				activity.showToastMsg(json.getString("msg"));
			}
		} else {
			activity.showToastMsg(R.string.server_excetion);
		}
	}
}
