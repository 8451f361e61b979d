/*
 * Processes the follow-status reply for the doctor home screen. On success it stores the returned
 * flag on the shown doctor and posts message 4 to the activity handler. When openQuickQuestion was
 * set at construction, it also opens the quick question screen for that doctor.
 */
package com.drasalix.douanquan.ui.activity.home;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.ui.activity.consult.QuickQuestionActivity;

class FollowStatusCallback implements ResponseCallback {

    final DoctorHomeActivity activity;
    final boolean openQuickQuestion;

    FollowStatusCallback(DoctorHomeActivity activity, boolean openQuickQuestion) {
        this.activity = activity;
        this.openQuickQuestion = openQuickQuestion;
    }

    /**
     * A network failure leaves the follow state unchanged and shows nothing to the user.
     */
    @Override
    public void onFailure(Exception e) {

    }

    @Override
    public void onResponse(String response) {
        if (!TextUtils.isEmpty(response)) {

            JSONObject jsonObject = JSON.parseObject(response);
            boolean success = jsonObject.getBoolean("success");
            // An unsuccessful or empty reply likewise changes nothing and shows no toast.
            if (success) {
                boolean hasFollow = jsonObject.getBoolean("data");
                activity.doctor.setHasFollow(hasFollow);
                activity.handler.sendEmptyMessage(4);
                if (openQuickQuestion) {
                    QuickQuestionActivity.actionStart(activity, activity.doctor);
                }
            }
        }
    }
}
