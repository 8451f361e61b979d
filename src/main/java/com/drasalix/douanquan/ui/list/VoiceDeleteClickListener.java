/*
 * Delete-icon handler for one grid cell: it passes the position bound in getView to the adapter's
 * delete listener, when one is set.
 */
package com.drasalix.douanquan.ui.list;

import android.view.View;

class VoiceDeleteClickListener implements View.OnClickListener {
    final VoiceGridAdapter adapter;
    final int position ;

    VoiceDeleteClickListener(VoiceGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {


            adapter.listener.delete(position);
        }
    }
}
