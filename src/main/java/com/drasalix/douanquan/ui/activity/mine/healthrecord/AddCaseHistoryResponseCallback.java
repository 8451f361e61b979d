/*
 * Handles the server reply to saving a case-history entry. It first closes the loading dialog, on
 * both failure and response. On a true success flag it turns the returned medical record into a
 * summary Record and hands that to the calling screen as RESULT_OK, then finishes.
 */
package com.drasalix.douanquan.ui.activity.mine.healthrecord;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.entity.mine.MedicalRecord;
import com.drasalix.douanquan.entity.mine.Record;

class AddCaseHistoryResponseCallback implements ResponseCallback {

    final AddCaseHistoryActivity activity;

    AddCaseHistoryResponseCallback(AddCaseHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
    }

    @Override
    public void onResponse(String result) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        // A null or empty reply only closes the dialog, and the screen stays open.
        if (!TextUtils.isEmpty(result)) {
            JSONObject data = JSON.parseObject(result);
            // When success is false, nothing follows, so the user stays on the form.
            if (data.getBoolean("success")) {
                MedicalRecord medicalRecord = JSON.parseObject(data.getString("data"), MedicalRecord.class);
                // The summary takes the record's id, its hospital as display name and its visit
                // time as display date, with type 3 and the clinic string as title.
                Record record = new Record();
                record.setId(medicalRecord.getId());
                record.setDisplayName(medicalRecord.getHospital());
                record.setType(3);
                record.setDisplayDate(medicalRecord.getVisitingTime());
                record.setTitle(activity.getResources().getString(R.string.clinic));
                Intent intent = new Intent();
                // The caller reads the summary from the "data" extra of the result intent.
                intent.putExtra("data", record);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }


}
