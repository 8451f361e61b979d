/*
 * Sends a cancel request for the displayed order's id when an unpaid order's cancel button is
 * tapped; CancelResponseCallback handles the reply.
 */
package com.drasalix.douanquan.ui.activity.mine.appointment;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	private final RegistrationDetailsActivity activity;


	CancelClickListener(RegistrationDetailsActivity act) {

		this.activity = act;

	}


	@Override public void onClick(View view) {

		activity.cancelReservation(activity.order.getId());

	}
}
