/*
 * Reports the result of an add-to-cart request as a toast on the popup's activity: the exception
 * text on failure, a server-error string for an empty body, otherwise the success string or the
 * server's message.
 */
package com.drasalix.douanquan.ui.widget.popup;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.ResponseCallback;

class CartAddCallback implements ResponseCallback {
	final ServiceTypePopup picker;

	CartAddCallback(ServiceTypePopup picker) {
		this.picker = picker;
	}

	@Override
	public void onFailure(Exception e) {
		picker.activity.showToastMsg(e.toString());
	}

	@Override
	public void onResponse(String response) {
		if (TextUtils.isEmpty(response)) {
			picker.activity.showToastMsg(R.string.server_excetion);
			return;
		}
		JSONObject jsonObject = JSON.parseObject(response);

		// The body is expected to carry a boolean "success" field; when it is false, the
		// server-supplied "msg" text is shown instead.
		if (jsonObject.getBoolean("success")) {
			picker.activity.showToastMsg(R.string.add_succ);
		} else {
			picker.activity.showToastMsg(jsonObject.getString("msg"));
		}
	}
}
