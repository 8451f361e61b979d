/*
 * Recomputes CartFragment's totals and settle button state whenever the adapter reports a row
 * click.
 */
package com.drasalix.douanquan.ui.cart;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final CartFragment fragment;

    RefreshClickListener(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.refreshTotals();
    }
}
