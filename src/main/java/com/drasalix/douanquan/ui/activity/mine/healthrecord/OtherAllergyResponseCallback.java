/*
 * Closes the other-allergy screen through returnResult when the server reply's success field is
 * true.
 */
package com.drasalix.douanquan.ui.activity.mine.healthrecord;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;

class OtherAllergyResponseCallback implements ResponseCallback {

    final OtherAllergyActivity activity;

    OtherAllergyResponseCallback(OtherAllergyActivity activity) {
        this.activity = activity;
    }

    /**
     * Failures are ignored, so the screen stays open for another save.
     */
    @Override
    public void onFailure(Exception e) {
        
    }

    @Override
    public void onResponse(String result){
        // A false flag likewise leaves the screen open.
        JSONObject data = JSON.parseObject(result);
        boolean success = data.getBoolean("success");
        if (success) {
            activity.returnResult();
        }
    }
}
