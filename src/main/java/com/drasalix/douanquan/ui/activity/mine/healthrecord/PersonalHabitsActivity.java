/*
 * Edits the habits field of a health record handed in by the caller and sends the whole record to
 * the server. The caller starts this screen for a result and passes the record as the "extras"
 * parcelable, and onCreate fills the text box from it. The save button's listener writes the text
 * back into the same record and calls requestSave. On success the response callback calls
 * finishWithResult, which returns that edited record under "extras" with RESULT_OK.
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

/**
 * 个人习惯
 */
public class PersonalHabitsActivity extends BaseActivity {
    
    /**
     * Received from the intent; the listener changes it in place, and finishWithResult returns the
     * same object.
     */
    HealthRecord    healthRecord;
    /**
     * Holds the habits text that the save listener copies into the record.
     */
    EditText        habitsInput;

    // lets the listener classes of this package trigger the private save
    static void requestSave(PersonalHabitsActivity activity, HealthRecord record) {
        activity.saveRecord(record);
    }

    /**
     * reqCode comes back in the caller's onActivityResult, together with the returned record.
     */
    public static void actionStart(Activity activity, HealthRecord record,int reqCode){
        Intent intent = new Intent(activity,PersonalHabitsActivity.class);
        intent.putExtra("extras",record);
        activity.startActivityForResult(intent,reqCode);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_habits);
        setTitle(R.string.personal_habits);
        setRightBtnVisibility(View.VISIBLE);
        setRightText(R.string.save);   
        // The save button is the title bar's right button, which this screen makes visible.
        setRightOnClickListener(new PersonalHabitsClickListener(this));
        habitsInput = (EditText)findViewById(R.id.et_habits);
        // The "extras" record must be present, because its habits are read straight away.
        healthRecord = getIntent().getParcelableExtra("extras");
        // An empty habits value leaves the box blank.
        if (!TextUtils.isEmpty(healthRecord.getHabits())){
            habitsInput.setText(healthRecord.getHabits());
        }
    }

    /**
     * This screen sends itself no messages, so there is nothing to handle.
     */
    @Override
    public void handleMessage(Message message) {
        
    }
    
    /**
     * Sends the whole record, not just the habits field. PersonalHabitsResponseCallback calls
     * finishWithResult when the server reports success.
     */
    private void saveRecord(HealthRecord record){
        new HealthRecordUpdateRequest(record,new PersonalHabitsResponseCallback(this));
    }
    
    /**
     * Only the success path of the response callback reaches this, so a failed save never closes
     * the screen.
     */
    final void finishWithResult(){
        Intent intent = new Intent();
        intent.putExtra("extras",healthRecord);
        setResult(RESULT_OK,intent);
        finish();
    }
}
