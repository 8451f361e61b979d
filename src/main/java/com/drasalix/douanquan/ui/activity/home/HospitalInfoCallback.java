/*
 * Handles the hospital-info reply in the same way as the doctor reply. On success it stores the
 * parsed "data" in activity.hospital and sends message 2 to the same activity handler. Otherwise
 * it shows a toast: the exception text on failure, the server's "msg" when success is false, or a
 * fixed server-error string when the reply is empty.
 */
package com.drasalix.douanquan.ui.activity.home;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.entity.Hospital;

class HospitalInfoCallback implements ResponseCallback {
	HospitalInfoCallback(DoctorHomeActivity context) {
		this.activity = context;
	}

	final DoctorHomeActivity activity;

	@Override
	public void onFailure(Exception e) {
		activity.showToastMsg(e.toString());
	}

	@Override
	public void onResponse(String json) {
		if (!TextUtils.isEmpty(json)) {
			JSONObject res = JSON.parseObject(json);
			if (res.getBoolean("success")) {
				activity.hospital = JSON.parseObject(res.getString("data"), Hospital.class);
				// Message 2 keeps this result apart from the doctor callback's message 1 on the
				// shared handler.
				activity.handler.sendEmptyMessage(2);
			} else {
				activity.showToastMsg(res.getString("msg"));
			}
		} else {
			activity.showToastMsg(R.string.server_excetion);
		}
	}
}
