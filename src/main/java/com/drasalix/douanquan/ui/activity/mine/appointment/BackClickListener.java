/*
 * Closes RegistrationDetailsActivity when its left title-bar button is tapped, and also returns
 * the order as a result when resultPending is set.
 */
package com.drasalix.douanquan.ui.activity.mine.appointment;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	private final RegistrationDetailsActivity activity;


	BackClickListener(RegistrationDetailsActivity act) {

		this.activity = act;

	}


	@Override public void onClick(View view) {

		activity.finish();
		if (activity.resultPending) {
			activity.finishWithResult();
		}

	}
}
