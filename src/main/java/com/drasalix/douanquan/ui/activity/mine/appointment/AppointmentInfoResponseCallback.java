/*
 * Handles the server reply to a commit made from the appointment info screen. A successful reply
 * posts message code 4 to the activity's handler. A network error, a success-false reply or an
 * empty body each end in a toast and post nothing.
 */
package com.drasalix.douanquan.ui.activity.mine.appointment;

import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.ResponseCallback;

class AppointmentInfoResponseCallback implements ResponseCallback {
    AppointmentInfoActivity activity;

    AppointmentInfoResponseCallback(AppointmentInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        activity.commitDialog.dismiss();
        activity.showToastMsg(e.toString());
    }

    @Override
    public void onResponse(String responseBody) {
        // The dialog is dismissed before the body is read, so it closes whatever the reply holds.
        activity.commitDialog.dismiss();
        if (!TextUtils.isEmpty(responseBody)) {
            JSONObject body = JSON.parseObject(responseBody);
            // When success is false, the reply's msg text becomes the toast; an empty body falls
            // back to the generic server error string instead.
            if (body.getBoolean("success")) {
                Message msg = new Message();
                msg.what = 4;
                activity.handler.sendMessage(msg);
            } else {
                activity.commitDialog.dismiss();
                activity.showToastMsg(body.getString("msg"));
            }
        } else {
            activity.commitDialog.dismiss();
            activity.showToastMsg(activity.getString(R.string.server_excetion));
        }
    }
}
