/*
 * Passes a click on a coupon history row to that adapter's listener, together with the position
 * captured when the row was bound. When the listener is null, the click is ignored.
 */
package com.drasalix.douanquan.ui.adapter;

import android.view.View;

class CouponHistoryClickListener implements View.OnClickListener {

    final CouponHistoryAdapter adapter;
    final int position;

    CouponHistoryClickListener(CouponHistoryAdapter adapter, int position) {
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
