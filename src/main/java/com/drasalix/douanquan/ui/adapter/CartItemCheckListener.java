/*
 * Handles a change of an in-zone item's check box. It stores the state, finds the group row with
 * the same hospital name, and keeps that group's flag and its bound box in step. Unchecking
 * removes the item's id from selectedIds and unchecks the group; checking marks the group once
 * every item row of that hospital is checked. Group boxes are changed only after ignoreNextCheck
 * is set to false, so the group listener does not cascade back to the items. Finally
 * itemClickListener is told, with the item box.
 */
package com.drasalix.douanquan.ui.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.drasalix.douanquan.entity.cart.CartItem;

class CartItemCheckListener implements CompoundButton.OnCheckedChangeListener {

    final CartAdapter adapter;

    CartItemCheckListener(CartAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (adapter.viewToItem.get(buttonView).isInZone()) {
            adapter.viewToItem.get(buttonView).setCheck(isChecked);
            // The group row of this item's hospital, and its box while one is bound to it.
            CartItem group = null;
            // If several group rows share the hospital name, the last one found is used.
            for (CartItem item : adapter.cartItems) {
                if (item.getItemType() == CartAdapter.TYPE_GROUP && item.getHospitalName().equals(adapter.viewToItem.get(buttonView).getHospitalName())) {
                    group = item;
                }
            }
            CheckBox checkBox = adapter.groupBoxes.get(group);
            // The box is used only while it is still mapped to this group; a recycled box now
            // showing another group is left alone, and only the group's flag changes.
            if (adapter.viewToItem.get(checkBox) != group) {
                checkBox = null;
            }

            if (!isChecked) {
                // The loop stops right after the removal, since continuing to iterate the list
                // after changing it would throw; only the first equal id is removed.
                for (String id : adapter.selectedIds) {
                    if (id.equals(adapter.viewToItem.get(buttonView).getId())) {
                        adapter.selectedIds.remove(id);
                        break;
                    }
                }

                // Unchecking any item unchecks its group row.
                if (group.isCheck() == true) {
                    group.setCheck(false);
                    if (checkBox != null && checkBox.isChecked()) {
                        // The flag is cleared before setChecked so the group listener only records
                        // false instead of unchecking every item of the hospital.
                        adapter.ignoreNextCheck = false;
                        checkBox.setChecked(false);
                    }
                }

            } else {
                // The group becomes checked once every item row with its hospital name is
                // checked.
                boolean isAllCheck = true;
                // Any unchecked item row of the same hospital keeps the group unchecked.
                for (CartItem item : adapter.cartItems) {
                    if (item.getItemType() == CartAdapter.TYPE_ITEM && item.getHospitalName().equals(group.getHospitalName()) && !item.isCheck()) {
                        isAllCheck = false;
                    }
                }
                if (isAllCheck) {
                    group.setCheck(true);
                    if (checkBox != null && !checkBox.isChecked()) {
                        adapter.ignoreNextCheck = false;
                        checkBox.setChecked(true);
                    }
                }
            }

            // Runs only for in-zone items, after the selection and the group have been updated.
            if (adapter.itemClickListener != null) adapter.itemClickListener.onClick(buttonView);
        }
    }
}
