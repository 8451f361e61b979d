/*
 * Edits the drug-allergy part of a HealthRecord passed in under the "extras" key: free text plus
 * checkable tags loaded from the server. The tag list arrives in onResponse and is forwarded as
 * message 1. handleMessage then inflates one checkbox per tag and ticks those whose id already
 * appears in the record. save copies the text and the ticked tags back into the record and sends
 * HealthRecordUpdateRequest. finishWithResult returns the record to the caller under the same key.
 */
package com.drasalix.douanquan.ui.activity.mine.healthrecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.flexbox.FlexboxLayout;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.core.net.request.record.DrugAllergyTagsRequest;
import com.drasalix.douanquan.core.net.request.record.HealthRecordUpdateRequest;
import com.drasalix.douanquan.entity.mine.HealthRecord;
import com.drasalix.douanquan.entity.mine.Tags;
import com.drasalix.douanquan.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DrugAllergyActivity extends BaseActivity implements ResponseCallback {
    private EditText allergyEdit;
    private FlexboxLayout tagsLayout;
    /**
     * Record received from the caller; it is edited in place and returned by finishWithResult.
     */
    private HealthRecord healthRecord;

    public static void actionStart(Activity activity, HealthRecord healthRecord, int requestCode) {
        Intent intent = new Intent(activity, DrugAllergyActivity.class);
        intent.putExtra("extras", healthRecord);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_allergy);
        initViews();
        initData();
    }

    private void initViews() {
        setTitle(R.string.drug_allergy);
        setRightBtnVisibility(View.VISIBLE);
        setRightText(R.string.save);
        setRightOnClickListener(new DrugAllergyClickListener(this));
        allergyEdit = (EditText) findViewById(R.id.et_drugAllergy);
        tagsLayout = (FlexboxLayout) findViewById(R.id.fbl_drug);
    }

    private void initData() {
        // The caller must supply the record, because its fields are read right away.
        healthRecord = getIntent().getParcelableExtra("extras");
        if (!TextUtils.isEmpty(healthRecord.getDrugAllergy())) {
            allergyEdit.setText(healthRecord.getDrugAllergy());
        }
        // Tags are requested after the text is filled in, and the reply comes to onResponse.
        new DrugAllergyTagsRequest(this);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                List<Tags> tags = msg.getData().getParcelableArrayList("data");
                if (tags != null) {
                    addTagViews(tags);
                }
                break;
        }
    }

    @Override
    public void onFailure(Exception e) {

    }

    @Override
    public void onResponse(String apiResult) {
        if (!TextUtils.isEmpty(apiResult)) {
            JSONObject jsonObject = JSON.parseObject(apiResult);
            // A failure or an empty reply leaves the tag area empty, since onFailure does nothing.
            if (jsonObject.getBoolean("success")) {
                List<Tags> tags = JSON.parseArray(jsonObject.getString("data"), Tags.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("data", (ArrayList) tags);
                Message message = new Message();
                message.what = 1;
                message.setData(bundle);
                handler.sendMessage(message);
            }
        }
    }

    private void addTagViews(List<Tags> tags) {
        for (Tags tag : tags) {
            View tagView = View.inflate(getApplicationContext(), R.layout.item_tag, null);
            CheckBox cb_tag = (CheckBox) tagView.findViewById(R.id.cb_tag);
            // The Tags object is stored on the checkbox so save can read it back without keeping a
            // separate list.
            cb_tag.setTag(tag);
            cb_tag.setText(tag.getName());
            tagsLayout.addView(tagView);
            if (healthRecord.getDrugAllergyTags() != null) {
                for (Tags allergyTag : healthRecord.getDrugAllergyTags()) {
                    // Tags are matched by id, so ticking works even when the record holds
                    // different Tags instances.
                    if (tag.getId().equals(allergyTag.getId())) {
                        cb_tag.setChecked(true);
                        break;
                    }
                }
            }
        }
    }

    final void save() {
        healthRecord.setDrugAllergy(allergyEdit.getText().toString());

        int count = tagsLayout.getChildCount();
        // If no tag views exist, for example because the tag request failed, the record's existing
        // tags are kept. Otherwise they are replaced by exactly the ticked ones, which may be an
        // empty list.
        if (count > 0) {
            List<Tags> drugAllergyTag = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                View view = tagsLayout.getChildAt(i);
                // Each child is one inflated item_tag view, so its checkbox is found by id.
                CheckBox tag = (CheckBox) view.findViewById(R.id.cb_tag);
                if (tag.isChecked()) {
                    drugAllergyTag.add((Tags) tag.getTag());
                }
            }
            healthRecord.setDrugAllergyTags(drugAllergyTag);
        }
        new HealthRecordUpdateRequest(healthRecord, new DrugAllergyResponseCallback(this));
    }

    final void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("extras", healthRecord);
        // Result code OK with the edited record lets the caller update its copy.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
