/*
 * Handles the login reply. On success with a non-empty data.userAllInfo, it parses a UserAccount
 * and saves the access token and mobile number to preferences. It then passes the converted User
 * to LoginHelper.loginSuccess, posts message 1 to LoginActivity and starts the chat login with
 * imToken. Every other outcome only shows a toast.
 */
package com.drasalix.douanquan.ui.activity.login;

import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.util.CommonUtil;
import com.drasalix.douanquan.util.SpUtil;
import com.drasalix.douanquan.entity.user.User;
import com.drasalix.douanquan.entity.user.UserAccount;
import com.drasalix.douanquan.ui.AppSession;

class LoginCallback implements ResponseCallback {
	final LoginActivity activity;

	LoginCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Exception exception) {
		activity.showToastMsg(exception.toString());
	}

	@Override
	public void onResponse(String responseText) {
		if (!TextUtils.isEmpty(responseText)) {
			try {
				JSONObject jsonObject = JSON.parseObject(responseText);
				if (jsonObject.getBoolean("success")) {
					JSONObject dataObj = jsonObject.getJSONObject("data");
					// A missing data object and a blank userAllInfo both fall through to the
					// generic login_error toast.
					if (null != dataObj
							&& !TextUtils.isEmpty(dataObj
									.getString("userAllInfo"))) {
						String userAllInfo = dataObj.getString("userAllInfo");
						String imToken = dataObj.getString("imToken");
						UserAccount user = JSON.parseObject(userAllInfo,
								UserAccount.class);
						if (null != user) {
							SpUtil.setValue(AppSession.getInstance()
									.getContext(), "LOGIN_ACCESSTOKEN",
									dataObj.getString("accessToken"));
							// LoginActivity pre-fills the account field from this stored mobile
							// number.
							SpUtil.setValue(AppSession.getInstance()
									.getContext(), "mobile",
									user.getAccountCommon().getAccount());
							User loginResult = CommonUtil
									.loginUserToUser(user);
							// This must run before the message and imLogin, because it sets the
							// AppSession account id that handleMessage and imLogin read.
							LoginHelper.loginSuccess(activity, loginResult,
									String.valueOf(user.getAccountCommon()
											.getUserId()));
							activity.showToastMsg(R.string.login_succ);
							Message msg = new Message();
							// 登录成功
							msg.what = 1;
							activity.handler.sendMessage(msg);
							LoginHelper.imLogin(AppSession.getInstance()
									.getAccountId(), imToken);
						} else {
							activity.showToastMsg(R.string.login_error);
						}
					} else {
						activity.showToastMsg(R.string.login_error); 
					}
				} else {
					activity.showToastMsg(jsonObject.getString("msg"));
				}
			} catch (JSONException je) {
				activity.showToastMsg(je.toString());
			}
		}
	}
}
