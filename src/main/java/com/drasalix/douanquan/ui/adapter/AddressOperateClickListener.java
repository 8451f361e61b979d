package com.drasalix.douanquan.ui.adapter;

import android.view.View;

import com.drasalix.douanquan.R;

/**
 * Reports operation code 1 (delete, from the delete control) or 2 (edit, from the row) for the
 * position captured at bind. The field named holder is the adapter. Nothing happens without a
 * listener.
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
                    holder.listener.onOperateAddress(v.getId() == R.id.tv_delete ? 1 : 2, position);
            }
        }
