/*
 * Handles the reply to a habits save, and only a true success field has any effect.
 */
package com.drasalix.douanquan.ui.activity.mine.healthrecord;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;

class PersonalHabitsResponseCallback implements ResponseCallback {

    final PersonalHabitsActivity activity;

    PersonalHabitsResponseCallback(PersonalHabitsActivity activity) {
        this.activity = activity;
    }

    /**
     * Failures are ignored, so the habits screen stays open with the text still in place.
     */
    @Override
    public void onFailure(Exception e) {
        
    }

    @Override
    public void onResponse(String response) {
        // success=true ends the screen through finishWithResult, which sets RESULT_OK with the updated
        // record.
        JSONObject data = JSON.parseObject(response);
        boolean success = data.getBoolean("success");
        if (success) {
            activity.finishWithResult();
        }
    }
}
