/*
 * When clicked, requests the report for the medical record the detail activity currently holds;
 * clicks made before that record is set do nothing.
 */
package com.drasalix.douanquan.ui.activity.mine.appointment;

import android.view.View;

class MedicalRecordActionClickListener implements View.OnClickListener{
    private MedicalRecordDetailActivity activity;

    MedicalRecordActionClickListener(MedicalRecordDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.medicalRecord != null) {
            activity.loadReport(activity.medicalRecord.getId());
        }
    }
}
