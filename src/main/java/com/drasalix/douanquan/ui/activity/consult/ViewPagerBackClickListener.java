/*
 * Back-button handler for ViewPagerActivity's delete mode; it returns the possibly edited image
 * list as the result instead of just closing.
 */
package com.drasalix.douanquan.ui.activity.consult;

import android.view.View;

class ViewPagerBackClickListener implements View.OnClickListener {
    final ViewPagerActivity activity;

    ViewPagerBackClickListener(ViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.returnResult();
    }
}
