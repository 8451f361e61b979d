/*
 * Edits the family-history text of a HealthRecord passed in under "extras", with the title-bar
 * save button wired to FamilyHistoryClickListener. submitRecord sends a given record through
 * HealthRecordUpdateRequest, and finishWithResult hands the record back with RESULT_OK.
 */
package com.drasalix.douanquan.ui.activity.mine.healthrecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.core.net.request.record.HealthRecordUpdateRequest;
import com.drasalix.douanquan.entity.mine.HealthRecord;
import com.drasalix.douanquan.ui.activity.BaseActivity;

public class FamilyHistoryActivity extends BaseActivity {
    /**
     * This field and healthRecord are not private, so other classes in this package can reach the
     * text and the record.
     */
    EditText historyEdit;
    HealthRecord healthRecord;

    public static void actionStart(Activity activity, HealthRecord healthRecord, int requestCode) {
        Intent intent = new Intent(activity, FamilyHistoryActivity.class);
        intent.putExtra("extras", healthRecord);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_history);
        initViews();
    }

    private void initViews() {
        setTitle(R.string.family_history);
        setRightBtnVisibility(View.VISIBLE);
        setRightText(R.string.save);
        historyEdit = (EditText) findViewById(R.id.et_data);
        setRightOnClickListener(new FamilyHistoryClickListener(this));
        // The record must be present in the intent, since it is read immediately.
        healthRecord = getIntent().getParcelableExtra("extras");
        if (!TextUtils.isEmpty(healthRecord.getFamilyHistory())) {
            historyEdit.setText(healthRecord.getFamilyHistory());
        }
    }

    /**
     * Handler messages are ignored here; the update reply goes to FamilyHistoryResponseCallback.
     */
    @Override
    public void handleMessage(Message msg) {

    }

    void submitRecord(HealthRecord healthRecord) {
        new HealthRecordUpdateRequest(healthRecord, new FamilyHistoryResponseCallback(this));
    }

    /**
     * Returns the healthRecord field, which is not necessarily the argument given to submitRecord,
     * under the same extras key.
     */
    final void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("extras", healthRecord);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
