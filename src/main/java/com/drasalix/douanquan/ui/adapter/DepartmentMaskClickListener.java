/*
 * Click handler for a row's mask layer. It keeps the row's holder and its onClick takes no action,
 * so taps on the mask are absorbed.
 */
package com.drasalix.douanquan.ui.adapter;

import android.view.View;

class DepartmentMaskClickListener implements View.OnClickListener {

    final DepartmentAdapter.DepartmentViewHolder holder;

    DepartmentMaskClickListener(DepartmentAdapter.DepartmentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

    }
}
