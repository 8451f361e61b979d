/*
 * Shows the signed-in account's health record and sends each section to its own editor screen. On
 * creation the header is filled from the session's AccountInfo and MyHealthRecordRequest is sent.
 * onResponse parses the JSON reply into the healthRecord field and posts message 1, and
 * handleMessage then renders it through showRecord. Tapping a section row opens an editor for
 * result with that same record. onActivityResult swaps in the record the editor sends back under
 * "extras" and renders again, so healthRecord is the one copy that every path reads and writes.
 */
package com.drasalix.douanquan.ui.activity.mine.healthrecord;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.core.net.request.record.MyHealthRecordRequest;
import com.drasalix.douanquan.util.DateUtils;
import com.drasalix.douanquan.entity.AccountInfo;
import com.drasalix.douanquan.entity.mine.HealthRecord;
import com.drasalix.douanquan.entity.mine.Tags;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.BaseActivity;

public class HealthRecordActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {

    /**
     * Request codes passed to startActivityForResult, one per editable section. onActivityResult
     * does not tell them apart, because every editor returns the whole record.
     */
    private static final int REQUEST_OBSTETRICAL_HISTORY = 1;
    private static final int REQUEST_SURGERY_AND_TRAUMA = 2;
    private static final int REQUEST_FAMILY_HISTORY = 3;
    private static final int REQUEST_DRUG_ALLERGY = 4;
    private static final int REQUEST_OTHER_ALLERGY = 5;
    private static final int REQUEST_PERSONAL_HABITS = 6;

    private TextView nameView;
    private TextView ageView;
    private TextView obstetricalHistoryView;
    private TextView surgeryAndTraumaView;
    private TextView familyHistoryView;
    private TextView drugAllergyView;
    private TextView otherAllergyView;
    private TextView personalHabitsView;

    /**
     * Null until the server reply or an editor result arrives, or until the first row tap creates
     * an empty record.
     */
    private HealthRecord healthRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_records);
        // initViews must run first, because initData writes into the TextViews that it looks up.
        initViews();
        initData();
    }

    private void initViews() {
        nameView = (TextView) findViewById(R.id.tv_name);
        ageView = (TextView) findViewById(R.id.tv_age);
        obstetricalHistoryView = (TextView) findViewById(R.id.tv_obstetrical_history);
        surgeryAndTraumaView = (TextView) findViewById(R.id.tv_surgery_and_trauma);
        familyHistoryView = (TextView) findViewById(R.id.tv_family_history);
        drugAllergyView = (TextView) findViewById(R.id.tv_drug_allergy);
        otherAllergyView = (TextView) findViewById(R.id.tv_other_allergy);
        personalHabitsView = (TextView) findViewById(R.id.tv_personal_habits);

        findViewById(R.id.rl_obstetrical_history).setOnClickListener(this);
        findViewById(R.id.rl_surgery_and_trauma).setOnClickListener(this);
        findViewById(R.id.rl_family_history).setOnClickListener(this);
        findViewById(R.id.rl_drug_allergy).setOnClickListener(this);
        findViewById(R.id.rl_other_allergy).setOnClickListener(this);
        findViewById(R.id.rl_personal_habits).setOnClickListener(this);
    }

    private void initData() {
        setTitle(R.string.health_records);
        AccountInfo accountInfo = AppSession.getInstance().getAccountInfo();
        if (null != accountInfo) {
            nameView.setText(accountInfo.getName());
            // The age text is the value DateUtils.calculateDatePoor gives for the stored birthday,
            // formatted into the health_recoreds_age template.
            ageView.setText(String.format(getResources().getString(R.string.health_recoreds_age), DateUtils.calculateDatePoor(accountInfo.getBirthday())));
            Drawable drawable = null;
            // Gender codes 1 and 2 each pick a drawable. Any other code leaves drawable null, so
            // the call below clears the left-hand drawable instead of keeping an old one.
            switch (accountInfo.getGender()) {
                case 1:
                    drawable = ContextCompat.getDrawable(AppSession.getInstance().getContext(), R.mipmap.m);
                    break;
                case 2:
                    drawable = ContextCompat.getDrawable(AppSession.getInstance().getContext(), R.mipmap.w);
                    break;
                default:
                    break;
            }
            ageView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        // The record request is sent whether or not account info exists. Its reply comes back
        // through this activity's onResponse or onFailure.
        new MyHealthRecordRequest(AppSession.getInstance().getAccountId(), this);
    }

    /**
     * Builds the display text for each section, and a null record leaves every view as it was.
     * Codes outside the handled values add nothing, so a record with every code at zero shows an
     * empty obstetrical line.
     */
    private void showRecord(HealthRecord healthRecord) {
        if (null != healthRecord) {
            StringBuilder builder = new StringBuilder("");
            switch (healthRecord.getMaritalStatus()) {
                case 1:
                    builder.append(getResources().getString(R.string.unmarried));
                    break;
                case 2:
                    builder.append(getResources().getString(R.string.married));
                    break;
                default:
                    break;
            }

            // The separator is added only when a marital label was written and the fertility
            // status is above zero. For example, marital 2 with fertility 3 gives the married
            // string, then 、, then the pregnancy string. Marital 0 with fertility 1 gives the
            // nulliparous string alone.
            if (!TextUtils.isEmpty(builder) && healthRecord.getFertilityStatus() > 0) {
                builder.append("、");
            }

            switch (healthRecord.getFertilityStatus()) {
                case 1:
                    builder.append(getResources().getString(R.string.nulliparous));
                    break;
                case 2:
                    builder.append(getResources().getString(R.string.preparation_of_pregnancy));
                    break;
                case 3:
                    builder.append(getResources().getString(R.string.pregnancy));
                    break;
                case 4:
                    builder.append(getResources().getString(R.string.give_birth));
                    break;
                default:
                    break;
            }

            obstetricalHistoryView.setText(TextUtils.isEmpty(builder) ? "" : builder.toString());
            surgeryAndTraumaView.setText(TextUtils.isEmpty(healthRecord.getSurgeryOrTrauma()) ? "" : healthRecord.getSurgeryOrTrauma());
            familyHistoryView.setText(TextUtils.isEmpty(healthRecord.getFamilyHistory()) ? "" : healthRecord.getFamilyHistory());
            personalHabitsView.setText(TextUtils.isEmpty(healthRecord.getHabits()) ? "" : healthRecord.getHabits());

            builder = new StringBuilder("");
            // Each tag name is followed by 、, so tags A and B give A、B、 at this point.
            if (null != healthRecord.getDrugAllergyTags() && healthRecord.getDrugAllergyTags().size() > 0) {
                for (Tags tags : healthRecord.getDrugAllergyTags()) {
                    builder.append(tags.getName()).append("、");
                }
            }

            // Without free text after the tags, the trailing separator is dropped
            if (TextUtils.isEmpty(healthRecord.getDrugAllergy())) {
                // With tags A and B and no free text, the result is A、B. With free text X it is
                // A、B、X. An empty builder is left untouched, so deleteCharAt is never called with
                // index -1.
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
            } else {
                builder.append(healthRecord.getDrugAllergy());
            }

            drugAllergyView.setText(builder);

            builder = new StringBuilder("");
            // Same tag-then-free-text assembly as the drug allergy line, using the food and
            // contact allergy fields.
            if (null != healthRecord.getFoodContactAllergyTags() && healthRecord.getFoodContactAllergyTags().size() > 0) {
                for (Tags tags : healthRecord.getFoodContactAllergyTags()) {
                    builder.append(tags.getName()).append("、");
                }
            }

            if (TextUtils.isEmpty(healthRecord.getFoodContactAllergy())) {
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
            } else {
                builder.append(healthRecord.getFoodContactAllergy());
            }
            otherAllergyView.setText(builder);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // onResponse posts message 1 after replacing healthRecord. The record is read from the
        // field here; it is not carried in the message.
        switch (msg.what) {
            case 1:
                showRecord(healthRecord);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode && null != data) {
            // The returned record replaces the local one as a whole, whichever section was edited.
            healthRecord = (HealthRecord) data.getParcelableExtra("extras");
            showRecord(healthRecord);
        }
    }

    @Override
    public void onClick(View view) {
        // On the first tap with nothing loaded, an empty record is created, so each editor always
        // receives a non-null record. The new record is kept in the field, and later editor
        // results replace it.
        if (null == healthRecord) {
            healthRecord = new HealthRecord();
        }
        switch (view.getId()) {
            case R.id.rl_obstetrical_history:
                ObstetricalHistoryActivity.actionStart(this, healthRecord, REQUEST_OBSTETRICAL_HISTORY);
                break;
            case R.id.rl_surgery_and_trauma:
                SurgeryAndTraumaActivity.actionStart(this, healthRecord, REQUEST_SURGERY_AND_TRAUMA);
                break;
            case R.id.rl_family_history:
                FamilyHistoryActivity.actionStart(this, healthRecord, REQUEST_FAMILY_HISTORY);
                break;
            case R.id.rl_drug_allergy:
                DrugAllergyActivity.actionStart(this, healthRecord, REQUEST_DRUG_ALLERGY);
                break;
            case R.id.rl_other_allergy:
                OtherAllergyActivity.actionStart(this, healthRecord, REQUEST_OTHER_ALLERGY);
                break;
            case R.id.rl_personal_habits:
                PersonalHabitsActivity.actionStart(this, healthRecord, REQUEST_PERSONAL_HABITS);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(Exception error) {
        showToastMsg(error.toString());
    }

    @Override
    public void onResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            JSONObject result = JSON.parseObject(response);
            // On success the data field becomes the new healthRecord, and rendering waits for
            // handleMessage. Otherwise the server's msg text is shown. An empty reply shows the
            // generic server error string.
            if (result.getBoolean("success")) {
                healthRecord = JSON.parseObject(result.getString("data"), HealthRecord.class);
                handler.sendEmptyMessage(1);
            } else {
                showToastMsg(result.getString("msg"));
            }
        } else {
            showToastMsg(R.string.server_excetion);
        }
    }
}
