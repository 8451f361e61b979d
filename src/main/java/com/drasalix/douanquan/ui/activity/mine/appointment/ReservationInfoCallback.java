/*
 * Loads one reservation for the appointment info screen. The loading dialog is closed on every
 * outcome. A non-empty result is parsed into a Reservation and posted to the activity's handler as
 * message code 1, with the Reservation under the key data.
 */
package com.drasalix.douanquan.ui.activity.mine.appointment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.entity.reservation.Reservation;
import com.drasalix.douanquan.net.ResponseCallback;

class ReservationInfoCallback implements ResponseCallback {
    AppointmentInfoActivity activity;

    ReservationInfoCallback(AppointmentInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        activity.loadingDialog.dismiss();
        activity.showToastMsg(e.toString());
    }

    @Override
    public void onResponse(String responseBody) {
        activity.loadingDialog.dismiss();
        if (!TextUtils.isEmpty(responseBody)) {
            JSONObject body = JSON.parseObject(responseBody);
            if (body.getBoolean("success")) {
                String reservationResult = body.getString("data");
                // A data value of exactly {} means no reservation: nothing is posted and no toast
                // is shown, so this callback leaves the screen as it was.
                if (!reservationResult.equals("{}")) {
                    Reservation reservation = JSON.parseObject(reservationResult, Reservation.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("data", reservation);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.setData(bundle);
                    activity.handler.sendMessage(msg);
                }
            } else {
                // Server-side failures appear only as toasts; unlike the success branch, they post
                // nothing to the handler.
                activity.showToastMsg(body.getString("msg"));
            }
        } else {
            activity.showToastMsg(activity.getString(R.string.server_excetion));
        }
    }
}
