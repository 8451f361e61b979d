/*
 * Reacts to a change of an in-zone group's check box. It stores the state on the group item, then,
 * unless the change was made by code, checks or unchecks every item row with the same hospital
 * name, updates selectedIds and rebinds the whole list. ignoreNextCheck set to false marks a
 * change made by code; this listener then skips the cascade and sets the flag back to true.
 */
package com.drasalix.douanquan.ui.adapter;

import android.widget.CompoundButton;

import com.drasalix.douanquan.entity.cart.CartItem;

class CartGroupCheckListener implements CompoundButton.OnCheckedChangeListener {

    final CartAdapter adapter;

    CartGroupCheckListener(CartAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (adapter.viewToItem.get(buttonView).isInZone()) {
            adapter.viewToItem.get(buttonView).setCheck(isChecked);

            // True means the user changed the box, so the change spreads to the group's items.
            if (adapter.ignoreNextCheck) {
                if (!isChecked) {
                    // Unchecking removes only this group's item ids from the selection.
                    for (CartItem item : adapter.cartItems) {
                        if (item.getItemType() == CartAdapter.TYPE_ITEM && item.getHospitalName().equals(adapter.viewToItem.get(buttonView).getHospitalName())) {
                            item.setCheck(false);
                            adapter.selectedIds.remove(item.getId());
                        }
                    }
                } else {
                    // Checking adds only ids not already selected, so this path adds no
                    // duplicates; items whose id is already selected keep their flag unchanged.
                    for (CartItem item : adapter.cartItems) {
                        if (item.getItemType() == CartAdapter.TYPE_ITEM && item.getHospitalName().equals(adapter.viewToItem.get(buttonView).getHospitalName()) && !adapter.selectedIds.contains(item.getId())) {
                            item.setCheck(true);
                            adapter.selectedIds.add(item.getId());
                        }
                    }
                }

                // A full rebind is needed so every item box shows its new flag.
                adapter.notifyDataSetChanged();
            } else {
                adapter.ignoreNextCheck = true;
            }
        }
    }
}
