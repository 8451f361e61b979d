/*
 * Chat-SDK login callback that keeps an ImLoginCallback reference and ignores success, error and
 * progress events, since all three methods are empty.
 */
package com.drasalix.douanquan.ui.activity.login;

import com.hyphenate.EMCallBack;

class ImLoginDefaultCallback implements EMCallBack {
	final ImLoginCallback callback;

	ImLoginDefaultCallback(ImLoginCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onSuccess() {

	}

	@Override
	public void onError(int code, String error) {

	}

	@Override
	public void onProgress(int progress, String status) {

	}
}
