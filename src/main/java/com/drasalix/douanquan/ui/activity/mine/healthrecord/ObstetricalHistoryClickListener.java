/*
 * On click, saves the activity's health record as it stands; it copies no input field into the
 * record first.
 */
package com.drasalix.douanquan.ui.activity.mine.healthrecord;

import android.view.View;

class ObstetricalHistoryClickListener implements View.OnClickListener {

    final ObstetricalHistoryActivity activity;

    ObstetricalHistoryClickListener(ObstetricalHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveRecord(activity.healthRecord);
    }
}
