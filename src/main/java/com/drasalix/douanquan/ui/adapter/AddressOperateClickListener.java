package com.drasalix.douanquan.ui.adapter;

import android.view.View;

/**
 * Reports operation code 1 for the position captured at bind. The field named holder is the
 * adapter. Nothing happens without a listener.
 */
class AddressOperateClickListener implements View.OnClickListener {
    final AddressAdapter holder;
    final int position;

	AddressOperateClickListener(AddressAdapter addressAdapter, int position) {
        this.holder = addressAdapter;
        this.position = position;
    }

	@Override
            public void onClick(View v) {
                if (holder.listener != null)
                    holder.listener.onOperateAddress(1, position);
            }
        }
