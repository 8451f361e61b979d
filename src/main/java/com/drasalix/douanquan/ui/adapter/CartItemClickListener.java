/*
 * Click handler attached to each cart row when the row's holder is created. It keeps the holder,
 * and its onClick performs no action.
 */
package com.drasalix.douanquan.ui.adapter;

import android.view.View;

class CartItemClickListener implements View.OnClickListener {

    final CartItemAdapter.CartItemViewHolder holder;

    CartItemClickListener(CartItemAdapter.CartItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

    }
}
