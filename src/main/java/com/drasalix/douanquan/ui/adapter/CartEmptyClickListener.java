/*
 * An empty tap handler, set on the mask of item rows, which stays visible unless the item is in
 * zone.
 */
package com.drasalix.douanquan.ui.adapter;

import android.view.View;

class CartEmptyClickListener implements View.OnClickListener {

    final CartAdapter adapter;

    CartEmptyClickListener(CartAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

    }

}
