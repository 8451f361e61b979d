/*
 * Handles the server reply for the medical record detail screen. On success it returns the
 * activity's record to the caller with RESULT_OK, under the key data, and closes the screen.
 * Otherwise the screen stays open and shows a toast.
 */
package com.drasalix.douanquan.ui.activity.mine.appointment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.ResponseCallback;

 class MedicalRecordResultCallback implements ResponseCallback {
    private MedicalRecordDetailActivity activity;

     MedicalRecordResultCallback(MedicalRecordDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        activity.showToastMsg(e.toString());
    }

    @Override
    public void onResponse(String responseBody) {
        if (!TextUtils.isEmpty(responseBody)) {
            JSONObject body = JSON.parseObject(responseBody);
            if (body.getBoolean("success")) {
                // The result must be set before finish so that the calling activity receives it.
                Intent data = new Intent();
                data.putExtra("data", activity.record);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            } else {
                activity.showToastMsg(body.getString("msg"));
            }
        } else {
            // An empty body passes the string resource id straight to the int overload of
            // showToastMsg.
            activity.showToastMsg(R.string.server_excetion);
        }
    }
}
