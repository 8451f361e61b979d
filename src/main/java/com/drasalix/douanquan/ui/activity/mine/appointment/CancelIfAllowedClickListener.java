/*
 * Re-checks the one-day rule at tap time before cancelling a pending-treatment order, because the
 * screen may stay open past midnight after initData showed the button.
 */
package com.drasalix.douanquan.ui.activity.mine.appointment;

import android.view.View;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.util.DateUtils;

class CancelIfAllowedClickListener implements View.OnClickListener {

	private final RegistrationDetailsActivity activity;


	CancelIfAllowedClickListener(RegistrationDetailsActivity act) {

		this.activity = act;

	}


	@Override public void onClick(View view) {

		// Both times are cut to their date, so an appointment tomorrow differs by exactly one day,
		// gives 0 after the subtraction and passes; one today gives minus one day and is refused.
		if (DateUtils.convert2long(DateUtils.format(activity.order.getStart(), "yyyy-MM-dd"), "yyyy-MM-dd")
				- DateUtils.convert2long(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd"), "yyyy-MM-dd") - (24 * 60 * 60 * 1000) >= 0) {
			activity.cancelReservation(activity.order.getId());
		} else {
			activity.showToastMsg(R.string.tip_cancel_registration);

			// Hides the tapped button so the refused cancel cannot be retried from this screen.
			view.setVisibility(View.GONE);
		}

	}
}
