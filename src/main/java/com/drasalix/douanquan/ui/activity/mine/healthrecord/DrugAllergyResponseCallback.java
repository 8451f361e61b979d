/*
 * Closes the drug-allergy screen through finishWithResult when the server reply's success field is
 * true.
 */
package com.drasalix.douanquan.ui.activity.mine.healthrecord;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;

class DrugAllergyResponseCallback implements ResponseCallback {

    final DrugAllergyActivity activity;

    DrugAllergyResponseCallback(DrugAllergyActivity activity) {
        this.activity = activity;
    }

    /**
     * Failures are ignored, so the screen stays open and nothing is shown.
     */
    @Override
    public void onFailure(Exception e) {

    }

    @Override
    public void onResponse(String result) {
        // A false success flag likewise leaves the screen open.
        JSONObject data = JSON.parseObject(result);
        boolean success = data.getBoolean("success");
        if (success) {
            activity.finishWithResult();
        }
    }
}
