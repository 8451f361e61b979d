/*
 * Receives the account-info reply requested after login. On success it parses data into an
 * AccountInfo stored in preferences under accountInfo; otherwise it toasts the server's msg or the
 * exception.
 */
package com.drasalix.douanquan.ui.activity.login;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.util.SpUtil;
import com.drasalix.douanquan.entity.AccountInfo;

class LoginInfoCallback implements ResponseCallback {
	final LoginActivity activity;

	LoginInfoCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Exception e) {
		activity.showToastMsg(e.toString());
	}

	@Override
	public void onResponse(String responseText) {
		if (!TextUtils.isEmpty(responseText)) {
			JSONObject jsonObject = JSON.parseObject(responseText);
			if (jsonObject.getBoolean("success")) {
				AccountInfo accountInfo = JSON.parseObject(
						jsonObject.getString("data"), AccountInfo.class);
				// The finished LoginActivity still serves as the Context for this write.
				SpUtil.setValue(activity, "accountInfo", accountInfo);
			} else {
				activity.showToastMsg(jsonObject.getString("msg"));
			}
		}
	}
}
