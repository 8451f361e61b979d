/*
 * Reloads the reservation list for the my-reservations screen. A successful, non-empty reply is
 * posted to its handler as code 1 under the key data, the same as the initial load. Every other
 * outcome only dismisses the loading dialog.
 */
package com.drasalix.douanquan.ui.activity.mine.appointment;

import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.entity.reservation.Reservation;
import com.drasalix.douanquan.net.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

class ReservationListRefreshCallback implements ResponseCallback {
    private MyReservationActivity activity;

    ReservationListRefreshCallback(MyReservationActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        // Unlike the initial-load callback, a network error here shows no toast and posts no code
        // 2.
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onResponse(String responseBody) {
        activity.loadingDialog.dismiss();
        // An empty body, a success-false reply or data of {} all pass through without a toast or a
        // message.
        if (!TextUtils.isEmpty(responseBody)) {
            JSONObject body = JSON.parseObject(responseBody);
            if (body.getBoolean("success")) {
                String reservationResult = body.getString("data");
                if (!reservationResult.equals("{}")) {
                    List<Reservation> reservations = JSON.parseArray(reservationResult, Reservation.class);
                    for (Reservation reservation : reservations) {
                    }
                    Bundle bundle = new Bundle();
                    // This uses the same ArrayList cast as the initial load; the list from
                    // parseArray must be an ArrayList to go into the Bundle.
                    bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) reservations);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.setData(bundle);
                    activity.handler.sendMessage(msg);
                }
            }
        }
    }
}
