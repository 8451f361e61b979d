/*
 * Handles the server reply to a delete request. On success it posts message 1, which handleMessage
 * matches as MSG_FINISH, returning the order as a result and closing the screen.
 */
package com.drasalix.douanquan.ui.activity.mine.appointment;

import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.ResponseCallback;

class DeleteResponseCallback implements ResponseCallback {

	private final RegistrationDetailsActivity activity;


	DeleteResponseCallback(RegistrationDetailsActivity act) {

		this.activity = act;

	}


	@Override public void onFailure(Exception e) {

		activity.showToastMsg(e.toString());

	}


	@Override public void onResponse(String data) {

		if (!TextUtils.isEmpty(data)) {

			JSONObject jObj = JSON.parseObject(data);

			Message msg = new Message();

			if (jObj.getBoolean("success")) {
				msg.what = 1;
				activity.handler.sendMessage(msg);
			}
			// The server's msg is shown on success and on failure alike.
			activity.showToastMsg(jObj.getString("msg"));
		} else {
			activity.showToastMsg(R.string.data_excetion);
		}

	}
}
