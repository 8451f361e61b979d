/*
 * Handles the reply to a reservation update from the appointment info screen. Success posts
 * message code 5 to the activity's handler. A network error, a success-false reply or an empty
 * body closes the commit dialog and shows a toast.
 */
package com.drasalix.douanquan.ui.activity.mine.appointment;

import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.ResponseCallback;

class ReservationUpdateCallback implements ResponseCallback {
    AppointmentInfoActivity activity;

    ReservationUpdateCallback(AppointmentInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        activity.commitDialog.dismiss();
        activity.showToastMsg(e.toString());
    }

    @Override
    public void onResponse(String responseBody) {
        if (!TextUtils.isEmpty(responseBody)) {
            JSONObject body = JSON.parseObject(responseBody);
            // On success this callback leaves the commit dialog as it is and only posts code 5.
            if (body.getBoolean("success")) {
                Message msg = new Message();
                msg.what = 5;
                activity.handler.sendMessage(msg);
            } else {
                activity.commitDialog.dismiss();
                activity.showToastMsg(body.getString("msg"));
            }
        } else {
            // An empty body shows the generic server error string rather than any text from the
            // reply.
            activity.commitDialog.dismiss();
            activity.showToastMsg(activity.getString(R.string.server_excetion));
        }
    }
}
