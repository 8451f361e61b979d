/*
 * Makes a tap anywhere on an item row toggle the row's check box, but only when the box's item is
 * in zone; the toggle then runs the box's CartItemCheckListener.
 */
package com.drasalix.douanquan.ui.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.drasalix.douanquan.R;

class CartCheckClickListener implements View.OnClickListener {

    final CartAdapter adapter;

    CartCheckClickListener(CartAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        CheckBox checkBox = (CheckBox) v.findViewById(R.id.cb_choose);
        if (adapter.viewToItem.get(checkBox).isInZone())
            checkBox.setChecked(!checkBox.isChecked());
    }

}
