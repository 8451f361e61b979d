/*
 * Edits the marital and fertility codes of a HealthRecord passed in by the caller, using two radio
 * groups. actionStart sends the record under "extras". initData reads it and checks the matching
 * buttons, and onCheckedChanged writes each later choice straight back into that record.
 * saveRecord sends the record to the server through HealthRecordUpdateRequest. returnResult hands
 * the record back to the caller under "extras" with RESULT_OK.
 */
package com.drasalix.douanquan.ui.activity.mine.healthrecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RadioGroup;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.core.net.request.record.HealthRecordUpdateRequest;
import com.drasalix.douanquan.entity.mine.HealthRecord;
import com.drasalix.douanquan.ui.activity.BaseActivity;

public class ObstetricalHistoryActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup marriedStatusGroup;
    private RadioGroup fertilityStatusGroup;

    /**
     * Package-private, and shared by initData, the checked-change listener and both save methods.
     */
    HealthRecord healthRecord;

    public static void actionStart(Activity activty, HealthRecord healthRecord, int requestCode) {
        Intent intent = new Intent(activty, ObstetricalHistoryActivity.class);
        intent.putExtra("extras", healthRecord);
        activty.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obstetrical_history);
        initViews();
        initData();
    }

    private void initViews() {
        setTitle(R.string.activity_obstetrical_history);
        setRightBtnVisibility(View.VISIBLE);
        setRightText(R.string.save);
        setRightOnClickListener(new ObstetricalHistoryClickListener(this));
        marriedStatusGroup = (RadioGroup) findViewById(R.id.married_status);
        // Listeners are attached before initData runs, so its check calls also fire
        // onCheckedChanged. initData assigns healthRecord before those calls, so they write the
        // same codes back instead of reaching a null record.
        marriedStatusGroup.setOnCheckedChangeListener(this);
        fertilityStatusGroup = (RadioGroup) findViewById(R.id.fertility_status);
        fertilityStatusGroup.setOnCheckedChangeListener(this);
    }

    private void initData() {
        healthRecord = getIntent().getParcelableExtra("extras");

        // Fertility codes outside 1 to 4, and marital codes other than 1 or 2, leave the group
        // with nothing checked.
        switch (healthRecord.getFertilityStatus()) {
            case 1:
                fertilityStatusGroup.check(R.id.nulliparous);
                break;
            case 2:
                fertilityStatusGroup.check(R.id.preparation_of_pregnancy);
                break;
            case 3:
                fertilityStatusGroup.check(R.id.pregnancy);
                break;
            case 4:
                fertilityStatusGroup.check(R.id.give_birth);
                break;
            default:
                break;
        }

        switch (healthRecord.getMaritalStatus()) {
            case 1:
                marriedStatusGroup.check(R.id.unmarried);
                break;
            case 2:
                marriedStatusGroup.check(R.id.married);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both groups share this one listener, so one switch covers every button id. For example,
        // picking pregnancy sets fertility status 3 and leaves marital status unchanged.
        switch (checkedId) {
            case R.id.married:
                healthRecord.setMaritalStatus(2);
                break;
            case R.id.unmarried:
                healthRecord.setMaritalStatus(1);
                break;
            case R.id.nulliparous:
                healthRecord.setFertilityStatus(1);
                break;
            case R.id.preparation_of_pregnancy:
                healthRecord.setFertilityStatus(2);
                break;
            case R.id.pregnancy:
                healthRecord.setFertilityStatus(3);
                break;
            case R.id.give_birth:
                healthRecord.setFertilityStatus(4);
                break;
            default:
                break;
        }
    }

    void saveRecord(HealthRecord record) {
        new HealthRecordUpdateRequest(record, new ObstetricalHistoryResponseCallback(this));
    }

    /**
     * setResult comes before finish, so the caller's onActivityResult gets RESULT_OK along with
     * the edited record.
     */
    final void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("extras", healthRecord);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
