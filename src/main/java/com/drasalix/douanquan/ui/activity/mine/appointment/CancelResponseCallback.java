/*
 * Handles the server reply to a cancel request. An empty body or a false success flag shows a
 * toast, and success posts message 2 to the activity's handler, which handleMessage matches as
 * MSG_CANCEL_CHECK.
 */
package com.drasalix.douanquan.ui.activity.mine.appointment;

import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.ResponseCallback;

class CancelResponseCallback implements ResponseCallback {

	private final RegistrationDetailsActivity activity;


	CancelResponseCallback(RegistrationDetailsActivity act) {

		this.activity = act;

	}


	@Override public void onFailure(Exception e) {

		// Network errors show the exception text directly.
		activity.showToastMsg(e.toString());

	}


	@Override public void onResponse(String data) {

		if (!TextUtils.isEmpty(data)) {

			JSONObject jObj = JSON.parseObject(data);

			Message msg = new Message();

			if (jObj.getBoolean("success")) {
				msg.what = 2;
				activity.handler.sendMessage(msg);
			} else {
				activity.showToastMsg(jObj.getString("msg"));
			}
		} else {
			activity.showToastMsg(R.string.data_excetion);
		}

	}
}
