/*
 * Handles a click on a pay button: it finds the order bound to that button, records it as the
 * adapter's payDto, and opens PayActivity with cost divided by 100.0 (2550 becomes 25.5), the
 * remaining millis, the pay id and 0.
 */
package com.drasalix.douanquan.ui.adapter;

import android.view.View;

import com.drasalix.douanquan.ui.activity.pay.PayActivity;

class PayClickListener2 implements View.OnClickListener {
    final RegistrationAdapter adapter;

	PayClickListener2(RegistrationAdapter registrationAdapter) {
        this.adapter = registrationAdapter;
    }

	@Override
            public void onClick(View v) {
				adapter.payDto = adapter.payButtonOrders.get(v);
                PayActivity.actionStart(adapter.activity, adapter.payButtonOrders.get(v).getCost() / 100.0,
                        adapter.payButtonOrders.get(v).getMillis(), adapter.payButtonOrders.get(v).getPayId(), 0);
            }
        }
