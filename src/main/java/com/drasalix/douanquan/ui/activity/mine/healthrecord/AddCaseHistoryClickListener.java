/*
 * Forwards any click on the view it is attached to straight to the activity's submit method,
 * whichever view fired.
 */
package com.drasalix.douanquan.ui.activity.mine.healthrecord;

import android.view.View;

class AddCaseHistoryClickListener implements View.OnClickListener {

    final AddCaseHistoryActivity activity;

    AddCaseHistoryClickListener(AddCaseHistoryActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.submit();
    }
}
