/*
 * Sends a delete request for the displayed expired or canceled order by its id;
 * DeleteResponseCallback handles the reply.
 */
package com.drasalix.douanquan.ui.activity.mine.appointment;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {

	private final RegistrationDetailsActivity activity;


	DeleteClickListener(RegistrationDetailsActivity act) {

		this.activity = act;

	}


	@Override public void onClick(View view) {

		activity.deleteReservation(activity.order.getId());

	}
}
