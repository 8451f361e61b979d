/*
 * Forwards a tap on an address row to the adapter's item click listener with the position captured
 * at bind time, and does nothing when no listener is set.
 */
package com.drasalix.douanquan.ui.adapter;

import android.view.View;

class AddressItemClickListener implements View.OnClickListener {

    final AddressSelectAdapter adapter;
    final int position;

    AddressItemClickListener(AddressSelectAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(v, position);
        }
    }

}
