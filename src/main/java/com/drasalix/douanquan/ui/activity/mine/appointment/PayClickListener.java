/*
 * Opens PayActivity for the displayed order, passing the cost divided by 100.0 (2550 becomes
 * 25.5), the remaining payment milliseconds and the pay id.
 */
package com.drasalix.douanquan.ui.activity.mine.appointment;

import android.view.View;

import com.drasalix.douanquan.ui.activity.pay.PayActivity;

class PayClickListener implements View.OnClickListener {

	private final RegistrationDetailsActivity activity;


	PayClickListener(RegistrationDetailsActivity act) {

		this.activity = act;

	}


	@Override public void onClick(View view) {

		PayActivity.actionStart(activity, activity.order.getCost() / 100.0, activity.order.getMillis(), activity.order.getPayId(), 0);

	}
}
