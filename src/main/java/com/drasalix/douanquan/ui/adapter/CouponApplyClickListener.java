/*
 * Forwards a click on a usable discount coupon row to the coupon adapter's listener, with the
 * position captured when the row was bound. The click is skipped when that listener is null.
 */
package com.drasalix.douanquan.ui.adapter;

import android.view.View;

class CouponApplyClickListener implements View.OnClickListener {

    final CouponAdapter adapter;
    final int position;

    CouponApplyClickListener(CouponAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(v, position);
        }
    }
}
