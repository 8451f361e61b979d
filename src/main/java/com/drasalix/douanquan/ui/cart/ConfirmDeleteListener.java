/*
 * Sends a removal request for the row at adapter.selectedPosition when the confirm button is
 * pressed; DeleteResponseCallback then closes the dialog and reports the result.
 */
package com.drasalix.douanquan.ui.cart;

import android.view.View;

import com.drasalix.douanquan.api.cart.RemoveCartItemsRequest;
import com.drasalix.douanquan.entity.cart.CartItem;

import java.util.ArrayList;
import java.util.List;

class ConfirmDeleteListener implements View.OnClickListener {

    final DeleteLongClickListener parent;

    ConfirmDeleteListener(DeleteLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view1) {
        int position = parent.fragment.adapter.selectedPosition;
        // A position past the end of cartItems sends nothing and leaves the dialog open.
        if (position < parent.fragment.cartItems.size()) {
            List<String> idList = new ArrayList<>();
            idList.add(parent.fragment.cartItems.get(position).getId());
            new RemoveCartItemsRequest(idList, new DeleteResponseCallback(this));
        }
    }
}
