/*
 * Edits the food and contact allergy part of a HealthRecord, made of a free-text field and a set
 * of checkable tags. The record arrives under "extras". Its text fills the edit box, and
 * FoodContactAllergyTagsRequest fetches the available tags. onResponse packs the tag list into a
 * Bundle on message 1, and handleMessage adds one checkbox per tag, pre-checked from the record.
 * saveAllergy copies the text and the checked tags into the record and sends
 * HealthRecordUpdateRequest. returnResult hands the record back under "extras" with RESULT_OK.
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
import com.drasalix.douanquan.core.net.request.record.FoodContactAllergyTagsRequest;
import com.drasalix.douanquan.core.net.request.record.HealthRecordUpdateRequest;
import com.drasalix.douanquan.entity.mine.HealthRecord;
import com.drasalix.douanquan.entity.mine.Tags;
import com.drasalix.douanquan.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class OtherAllergyActivity extends BaseActivity implements ResponseCallback {

    private EditText foodContactAllergyEdit;
    private FlexboxLayout tagsLayout;

    private HealthRecord healthRecord;

    public static void actionStart(Activity activity, HealthRecord healthRecord, int requestCode) {
        Intent intent = new Intent(activity, OtherAllergyActivity.class);
        intent.putExtra("extras", healthRecord);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_allergy);
        initViews();
        initData();
    }

    private void initViews() {
        setTitle(R.string.otherallergy);
        setRightBtnVisibility(View.VISIBLE);
        setRightText(R.string.save);
        setRightOnClickListener(new OtherAllergyClickListener(this));
        foodContactAllergyEdit = (EditText) findViewById(R.id.et_foodcontactallergy);
        // Each child that showTags adds here holds one cb_tag checkbox, and saveAllergy relies on
        // that structure to find the boxes.
        tagsLayout = (FlexboxLayout) findViewById(R.id.fbl_drug);
    }

    private void initData() {
        healthRecord = getIntent().getParcelableExtra("extras");
        if (!TextUtils.isEmpty(healthRecord.getFoodContactAllergy())) {
            foodContactAllergyEdit.setText(healthRecord.getFoodContactAllergy());
        }

        new FoodContactAllergyTagsRequest(this);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                ArrayList<Tags> tags = msg.getData().getParcelableArrayList("data");
                if (null != tags)
                    showTags(tags);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(Exception error) {

    }

    @Override
    public void onResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            JSONObject result = JSON.parseObject(response);
            if (result.getBoolean("success")) {
                List<Tags> tags = JSON.parseArray(result.getString("data"), Tags.class);
                Bundle bundle = new Bundle();
                // The tags travel as a parcelable list in the message data, so handleMessage can
                // build the checkboxes from it.
                bundle.putParcelableArrayList("data", (ArrayList<Tags>) tags);

                Message message = new Message();
                message.what = 1;
                message.setData(bundle);
                handler.sendMessage(message);
            }
        }
    }

    private void showTags(List<Tags> tags) {
        for (Tags tag : tags) {
            View view = View.inflate(getApplicationContext(), R.layout.item_tag, null);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_tag);
            // The Tags object is stored on the checkbox, so saveAllergy can collect the checked
            // tags without a separate lookup.
            checkBox.setTag(tag);
            checkBox.setText(tag.getName());
            tagsLayout.addView(view);
            // Pre-check the tags already saved in the record
            if (null != healthRecord.getFoodContactAllergyTags()) {
                for (Tags savedTag : healthRecord.getFoodContactAllergyTags()) {
                    // Matching is by id, so a saved tag counts as checked even if its stored name
                    // differs from the fetched one.
                    if (tag.getId().equals(savedTag.getId())) {
                        checkBox.setChecked(true);
                        break;
                    }
                }
            }
        }
    }

    final void saveAllergy() {
        healthRecord.setFoodContactAllergy(foodContactAllergyEdit.getText().toString());
        int childCount = tagsLayout.getChildCount();
        // With no checkboxes, for example before the tag reply arrives, the saved tag list is left
        // unchanged instead of cleared. Once tags are shown, the list is rebuilt from checked
        // boxes only, so unchecking all of them stores an empty list. For example, with three tags
        // shown and the first and third checked, those two are stored.
        if (childCount > 0) {
            ArrayList<Tags> tags = new ArrayList<>();
            for (int i = 0; i < childCount; i++) {
                CheckBox checkBox = (CheckBox) tagsLayout.getChildAt(i).findViewById(R.id.cb_tag);
                if (checkBox.isChecked()) {
                    tags.add((Tags) checkBox.getTag());
                }
            }
            healthRecord.setFoodContactAllergyTags(tags);
        }
        // Only the text and the tags are changed here, but the whole record is sent in the update.
        new HealthRecordUpdateRequest(healthRecord, new OtherAllergyResponseCallback(OtherAllergyActivity.this));
    }

    final void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("extras", healthRecord);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
