/*
 * Handles the doctor-info reply. If the JSON is non-empty and its "success" flag is true, it
 * parses "data" into activity.doctor and sends message 1 to the activity's handler, which does the
 * UI work. Failures and unsuccessful replies do nothing.
 */
package com.drasalix.douanquan.ui.activity.home;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.entity.user.Doctor;

class DoctorInfoCallback implements ResponseCallback {

	DoctorInfoCallback(DoctorHomeActivity context) {
		this.activity = context;
	}

	final DoctorHomeActivity activity;

	@Override
	public void onFailure(Exception e) {

	}

	@Override
	public void onResponse(String json) {
		if (!TextUtils.isEmpty(json)) {
			JSONObject res = JSON.parseObject(json);
			if (res.getBoolean("success")) {
				activity.doctor = JSON.parseObject(res.getString("data"), Doctor.class);
				// The doctor field is set before the message is sent, so the handler always finds
				// the new value when it processes message 1.
				activity.handler.sendEmptyMessage(1);
			}
		}
	}

}
