/*
 * Handles the reply to a surgery-and-trauma save. Only a non-empty reply whose success field is
 * true calls returnResult, which ends the screen with the edited record.
 */
package com.drasalix.douanquan.ui.activity.mine.healthrecord;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;

class SurgeryAndTraumaResponseCallback implements ResponseCallback {

    final SurgeryAndTraumaActivity activity;

    SurgeryAndTraumaResponseCallback(SurgeryAndTraumaActivity activity) {
        this.activity = activity;
    }

    /**
     * Failures are ignored, and the screen stays open.
     */
    @Override
    public void onFailure(Exception e) {
        
    }

    @Override
    public void onResponse(String result) {
        // An empty reply or a false flag changes nothing.
        if (!TextUtils.isEmpty(result)){
            JSONObject jsonObject = JSON.parseObject(result);
            boolean success = jsonObject.getBoolean("success");
            if (success){
                activity.returnResult();
            }
        }
    }
}
