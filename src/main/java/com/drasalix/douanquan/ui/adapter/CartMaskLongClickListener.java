/*
 * Does the same as the item row's long-press handler but for the row's mask: it stores the bound
 * position in selectedPosition, then forwards the press to the adapter's long-click listener,
 * returning false.
 */
package com.drasalix.douanquan.ui.adapter;

import android.view.View;

class CartMaskLongClickListener implements View.OnLongClickListener{

    final CartAdapter adapter;
    final int         position;

    CartMaskLongClickListener(CartAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        this.adapter.selectedPosition = position;
        if (this.adapter.itemLongClickListener != null) this.adapter.itemLongClickListener.onLongClick(v);
        return false;
    }

}
