/*
 * Opens a full-screen pager over a medical record's images when a grid item is tapped, starting at
 * the tapped position.
 */
package com.drasalix.douanquan.ui.activity.mine.appointment;

import android.view.View;
import android.widget.AdapterView;

import com.drasalix.douanquan.entity.mine.MedicalRecord;
import com.drasalix.douanquan.ui.activity.consult.ViewPagerActivity;

class MedicalRecordImageClickListener implements AdapterView.OnItemClickListener{
    private MedicalRecordDetailActivity activity;
    private MedicalRecord record;

    /**
     * The record is captured here and never reassigned, so the pager always shows this record's
     * images, whatever the activity holds later.
     */
    MedicalRecordImageClickListener(MedicalRecordDetailActivity activity, MedicalRecord record) {
        super();
        this.activity = activity;
        this.record = record;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ViewPagerActivity.actionStart(activity, record.getImages(), position);
    }
}
