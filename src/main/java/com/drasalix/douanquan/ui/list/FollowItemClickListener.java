/*
 * Row click handler that passes the clicked view and the position captured at bind time to
 * FollowListAdapter's item listener, if one is set.
 */
package com.drasalix.douanquan.ui.list;

import android.view.View;

class FollowItemClickListener implements View.OnClickListener {
    final FollowListAdapter adapter;
    final int position ;

    FollowItemClickListener(FollowListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(v, position);
        }
    }
}
