/*
 * Listener given to the cancel-order dialog's cancel button; its click body is empty.
 */
package com.drasalix.douanquan.ui.adapter;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final CancelOrderClickListener parent;

    DismissClickListener(CancelOrderClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {

    }
}
