/*
 * On click, copies the family-history text into the activity's shared health record and then
 * submits that whole record, so the request always carries the latest edit.
 */
package com.drasalix.douanquan.ui.activity.mine.healthrecord;

import android.view.View;

class FamilyHistoryClickListener implements View.OnClickListener {

    final FamilyHistoryActivity activity;

    FamilyHistoryClickListener(FamilyHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.healthRecord.setFamilyHistory(activity.historyEdit.getText().toString());
        activity.submitRecord(activity.healthRecord);
    }
}
