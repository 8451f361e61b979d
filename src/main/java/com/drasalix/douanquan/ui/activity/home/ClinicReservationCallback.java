/*
 * Handles the server reply to a clinic reservation request on the appointment screen. A successful
 * reply has its data field parsed into a ClinicReservation, which is handed to the activity
 * handler as message 1. Failed requests, empty replies and unsuccessful replies only show a toast.
 */
package com.drasalix.douanquan.ui.activity.home;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.entity.schedule.ClinicReservation;

class ClinicReservationCallback implements ResponseCallback {

    final AppointmentActivity activity;

    ClinicReservationCallback(AppointmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        activity.showToastMsg(e.toString());
    }

    @Override
    public void onResponse(String response) {

        if (!TextUtils.isEmpty(response)) {

            JSONObject jsonObject = JSON.parseObject(response);

            // The reply must carry a success field, because a missing one unboxes null and throws.
            boolean success = jsonObject.getBoolean("success");
            if (success) {

                String data = jsonObject.getString("data");
                ClinicReservation clinicReservation = JSON.parseObject(data, ClinicReservation.class);

                Bundle bundle = new Bundle();
                // The reservation is stored under the key data, which the receiver of message 1
                // has to use to read it back.
                bundle.putParcelable("data", clinicReservation);

                Message msg = new Message();
                msg.what = 1;
                msg.setData(bundle);
                activity.handler.sendMessage(msg);

            } else {
                activity.showToastMsg(jsonObject.getString("msg"));
            }

        } else {
            activity.showToastMsg(R.string.server_excetion);
        }
    }
}
