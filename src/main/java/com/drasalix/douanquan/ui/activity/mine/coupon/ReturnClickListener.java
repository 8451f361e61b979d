/*
 * Handles the no_use title button in selection mode by finishing CouponActivity with RESULT_OK and
 * an intent that carries no coupon.
 */
package com.drasalix.douanquan.ui.activity.mine.coupon;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 不使用优惠券：返回不带优惠券的结果
 */
class ReturnClickListener implements View.OnClickListener {
    final CouponActivity activity;
    ReturnClickListener(CouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
