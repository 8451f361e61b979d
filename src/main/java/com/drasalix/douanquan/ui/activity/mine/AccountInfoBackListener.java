/*
 * Handles the title bar back arrow in default and for-result modes, finishing with success only
 * when the session already holds account info.
 */
package com.drasalix.douanquan.ui.activity.mine;

import android.view.View;

import com.drasalix.douanquan.ui.AppSession;

class AccountInfoBackListener implements View.OnClickListener {
	final AccountInfoActivity activity;

	AccountInfoBackListener(AccountInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishWithResult(AppSession.getInstance().getAccountInfo() != null);
	}
}
