/*
 * Edits the surgery-and-trauma field of a health record passed in by the caller and sends the
 * whole record to the server. The caller starts the screen for a result with the record under
 * "extras". initView fills the box and wires the save button to the listener, which writes the
 * text into the record and calls requestSave. On a successful reply the response callback calls
 * returnResult, which hands the edited record back with RESULT_OK.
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
 * 手术和外伤史
 *
 */
public class SurgeryAndTraumaActivity extends BaseActivity{

    /**
     * Taken from the intent and edited in place; returnResult sends the same object back.
     */
    HealthRecord    healthRecord;
    EditText        inputEdit;

    // lets the listener classes of this package trigger the private save
    static void requestSave(SurgeryAndTraumaActivity activity, HealthRecord record) {
        activity.saveRecord(record);
    }

    /**
     * reqCode comes back in the caller's onActivityResult, along with the record.
     */
    public static void actionStart(Activity activity, HealthRecord record,int reqCode){
        Intent intent = new Intent(activity, SurgeryAndTraumaActivity.class);
        intent.putExtra("extras",record);
        activity.startActivityForResult(intent,reqCode);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surgery_and_trauma);
        initView();
    }
    
    private void initView(){
        setTitle(R.string.surgery_and_trauma);
        setRightBtnVisibility(View.VISIBLE);
        setRightText(R.string.save);
        inputEdit = (EditText)findViewById(R.id.et_data);
        setRightOnClickListener(new SurgeryAndTraumaClickListener(this));
        // The "extras" record must be present, because its surgery text is read at once.
        healthRecord = getIntent().getParcelableExtra("extras");
        // An empty value leaves the box blank.
        if (!TextUtils.isEmpty(healthRecord.getSurgeryOrTrauma())){
            inputEdit.setText(healthRecord.getSurgeryOrTrauma());
        }
    }
    
    /**
     * The whole record is sent, not only the surgery field.
     */
    private void saveRecord(HealthRecord record){
        new HealthRecordUpdateRequest(record,new SurgeryAndTraumaResponseCallback(this));
    }
     
    /**
     * Reached only from a successful reply, so failed saves leave the screen open.
     */
    final void returnResult(){
        Intent intent = new Intent();
        intent.putExtra("extras",healthRecord);
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * This screen uses no handler messages.
     */
    @Override
    public void handleMessage(Message message) {   
        
    }
}
