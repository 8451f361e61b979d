/*
 * Click listener bound to ChooseDepartmentActivity whose onClick does nothing, so clicks it
 * receives have no effect.
 */
package com.drasalix.douanquan.ui.activity.home;

import android.view.View;

class ChooseDepartmentClickListener implements View.OnClickListener {
    final ChooseDepartmentActivity activity;

    ChooseDepartmentClickListener(final ChooseDepartmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }

}
