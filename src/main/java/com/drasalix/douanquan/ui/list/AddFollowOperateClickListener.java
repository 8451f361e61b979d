/*
 * Follow-button click handler: it sends operation 1 with the position captured at bind time to the
 * adapter's operate listener, and does nothing when none is set.
 */
package com.drasalix.douanquan.ui.list;

import android.view.View;

class AddFollowOperateClickListener implements View.OnClickListener {
    final AddFollowAdapter adapter;
    final int position ;

    AddFollowOperateClickListener(AddFollowAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.operateListener != null) {
            adapter.operateListener.onOperateDoctor(1, position);
        }
    }
}
