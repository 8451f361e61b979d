/*
 * Sends the same delete request as DeleteClickListener; initData uses it for reservation statuses
 * outside 0 to 4.
 */
package com.drasalix.douanquan.ui.activity.mine.appointment;

import android.view.View;

class DeleteFallbackClickListener implements View.OnClickListener {

	private final RegistrationDetailsActivity activity;


	DeleteFallbackClickListener(RegistrationDetailsActivity act) {

		this.activity = act;

	}


	@Override public void onClick(View view) {

		activity.deleteReservation(activity.order.getId());

	}
}
