/*
 * Default click handler set on every coupon row at bind time. It passes the view and the bound
 * position to the adapter's listener when one is set.
 */
package com.drasalix.douanquan.ui.adapter;

import android.view.View;

class CouponItemClickListener implements View.OnClickListener {

    final CouponAdapter adapter;
    final int position;

    CouponItemClickListener(CouponAdapter adapter, int position) {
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
