/*
 * Opens the coupon picker from ConfirmOrderActivity, passing the order total cast to int, the
 * currently chosen coupon, the clinic's hospital code and the constant 1.
 */
package com.drasalix.douanquan.ui.activity.home;

import android.view.View;

import com.drasalix.douanquan.ui.activity.mine.coupon.CouponActivity;

class ConfirmOrderCouponClickListener implements View.OnClickListener {
	final ConfirmOrderActivity activity;
	ConfirmOrderCouponClickListener(final ConfirmOrderActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		CouponActivity.actionStart(activity, (int)activity.originalTotal, activity.coupon, activity.clinic.getHospitalCode(), 1);
	}
}
