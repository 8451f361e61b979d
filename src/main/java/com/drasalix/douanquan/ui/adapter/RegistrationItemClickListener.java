/*
 * Forwards a registration row click, together with the position captured at bind, to the adapter's
 * item listener, and does nothing when that listener is null.
 */
package com.drasalix.douanquan.ui.adapter;

import android.view.View;

class RegistrationItemClickListener implements View.OnClickListener {
    final RegistrationAdapter adapter;
    final int i;

	RegistrationItemClickListener(RegistrationAdapter registrationAdapter, int i) {
        this.adapter = registrationAdapter;
        this.i = i;
    }

	@Override
            public void onClick(View v) {
                if(adapter.itemClickListener != null){
                    adapter.itemClickListener.onItemClick(v, i);
                }
            }
        }
