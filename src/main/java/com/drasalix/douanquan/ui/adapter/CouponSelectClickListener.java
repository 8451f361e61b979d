/*
 * Forwards a click on a usable coupon that is not of the discount type to the adapter's listener,
 * with the position fixed at bind time. Nothing happens when that listener is null.
 */
package com.drasalix.douanquan.ui.adapter;

import android.view.View;

class CouponSelectClickListener implements View.OnClickListener {

    final CouponAdapter adapter;
    final int position;

    CouponSelectClickListener(CouponAdapter adapter, int position) {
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
