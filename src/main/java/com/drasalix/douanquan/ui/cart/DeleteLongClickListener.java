/*
 * Opens the shared confirmation dialog on a long press and wires its buttons to
 * ConfirmDeleteListener and CancelClickListener.
 */
package com.drasalix.douanquan.ui.cart;

import android.view.View;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.ui.widget.dialog.ConfirmDialog;

class DeleteLongClickListener implements View.OnLongClickListener {

    final CartFragment fragment;

    DeleteLongClickListener(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(final View view) {
        // The dialog is created once and reused for later presses.
        if (fragment.confirmDialog == null) {
            fragment.confirmDialog = new ConfirmDialog(fragment.getActivity());
        }
        // The pressed view is not read here; the row to delete is taken later from
        // adapter.selectedPosition.
        fragment.confirmDialog.showDialog(fragment.getString(R.string.confirm_delete), "",
                fragment.getString(R.string.ok), new ConfirmDeleteListener(this),
                fragment.getString(R.string.cancel), new CancelClickListener(this));
        // Returning false reports the long press as not consumed.
        return false;
    }
}
