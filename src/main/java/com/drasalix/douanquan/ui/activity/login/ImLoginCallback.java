/*
 * Writes the result of the chat login to the log under the tag ImLoginCallback, with the error
 * code and text on failure.
 */
package com.drasalix.douanquan.ui.activity.login;

import android.util.Log;

import com.hyphenate.EMCallBack;

/**
 * 聊天服务器登录结果，登录失败只记录日志
 */
class ImLoginCallback implements EMCallBack {

	@Override
	public void onSuccess() {
		Log.d("ImLoginCallback", "im login success");
	}

	@Override
	public void onError(int code, String error) {
		Log.e("ImLoginCallback", "im login error " + code + ": " + error);
	}

	/**
	 * Progress reports are ignored.
	 */
	@Override
	public void onProgress(int progress, String status) {

	}
}
