package com.drasalix.douanquan.ui.adapter;

import android.widget.CompoundButton;

import com.drasalix.douanquan.entity.cart.CartItem;

/**
 * Keeps an item's check state, selectedIds and the group box in step when an item box changes.
 * Out-of-zone items are ignored.
 */
class CartItemCheckListener implements CompoundButton.OnCheckedChangeListener {

    final CartAdapter adapter;

    CartItemCheckListener(CartAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (adapter.viewToItem.get(buttonView).isInZone()) {
            adapter.viewToItem.get(buttonView).setCheck(isChecked);

            if (!isChecked) {
                for (String id : adapter.selectedIds) {
                    if (id.equals(adapter.viewToItem.get(buttonView).getId())) {
                        // The break right after remove stops iteration over the modified list,
                        // which would otherwise throw ConcurrentModificationException.
                        adapter.selectedIds.remove(id);
                        break;
                    }
                }

                // Treats cartItems.get(0) as the group row. Unchecking any item unchecks it.
                if (adapter.cartItems.get(0).isCheck() == true) {
                    adapter.cartItems.get(0).setCheck(false);
                    if (adapter.checkBox != null && adapter.checkBox.isChecked()) {
                        // Clearing the flag makes the group listener skip its cascade, so the
                        // other items stay checked.
                        adapter.ignoreNextCheck = false;
                        adapter.checkBox.setChecked(false);
                    }
                }

            } else {
                // The group becomes checked once every item row with the first entry's hospital
                // name is checked.
                boolean isAllCheck = true;
                for (CartItem item : adapter.cartItems) {
                    if (item.getItemType() == CartAdapter.TYPE_ITEM && item.getHospitalName().equals(adapter.cartItems.get(0).getHospitalName()) && !item.isCheck()) {
                        isAllCheck = false;
                    }
                }
                if (isAllCheck) {
                    adapter.cartItems.get(0).setCheck(true);
                    if (adapter.checkBox != null && !adapter.checkBox.isChecked()) {
                        adapter.ignoreNextCheck = false;
                        adapter.checkBox.setChecked(true);
                    }
                }
            }

            // Notifies the adapter's click listener after the state update, passing the check box
            // as the view.
            if (adapter.itemClickListener != null) adapter.itemClickListener.onClick(buttonView);
        }
    }
}
