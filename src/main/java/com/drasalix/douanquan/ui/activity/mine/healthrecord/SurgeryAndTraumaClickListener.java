/*
 * On click, writes the input box's text into the activity's health record as its surgery-or-trauma
 * value. It then saves the record through the static requestSave bridge, since saveRecord is
 * private.
 */
package com.drasalix.douanquan.ui.activity.mine.healthrecord;

import android.view.View;

class SurgeryAndTraumaClickListener implements View.OnClickListener {

    final SurgeryAndTraumaActivity activity;

    SurgeryAndTraumaClickListener(SurgeryAndTraumaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.healthRecord.setSurgeryOrTrauma(activity.inputEdit.getText().toString());
        SurgeryAndTraumaActivity.requestSave(activity, activity.healthRecord);
    }
}
