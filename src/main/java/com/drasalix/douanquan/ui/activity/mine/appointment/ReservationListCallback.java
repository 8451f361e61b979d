/*
 * Loads the reservation list for the my-reservations screen and reports to its handler. Code 1
 * carries the parsed list in a Bundle under the key data. Code 2 is posted on a network error, a
 * success-false reply or an empty body. The loading dialog is dismissed first on every path.
 */
package com.drasalix.douanquan.ui.activity.mine.appointment;

import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.entity.reservation.Reservation;
import com.drasalix.douanquan.net.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

class ReservationListCallback implements ResponseCallback {
    MyReservationActivity activity;

    ReservationListCallback(MyReservationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        activity.loadingDialog.dismiss();
        activity.showToastMsg(e.toString());
        Message msg = new Message();
        msg.what = 2;
        // Here code 2 is posted after the toast, while the other failure branches post it before;
        // the handler receives the same code either way.
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onResponse(String responseBody) {
        activity.loadingDialog.dismiss();
        if (!TextUtils.isEmpty(responseBody)) {
            JSONObject body = JSON.parseObject(responseBody);
            if (body.getBoolean("success")) {
                String reservationResult = body.getString("data");
                // A data value of {} posts neither code 1 nor code 2, so the handler hears nothing
                // about an empty object.
                if (!reservationResult.equals("{}")) {
                    List<Reservation> reservations = JSON.parseArray(reservationResult, Reservation.class);

                    Bundle bundle = new Bundle();
                    // The cast requires the list returned by parseArray to be an ArrayList, the
                    // only list type putParcelableArrayList accepts.
                    bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) reservations);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.setData(bundle);
                    activity.handler.sendMessage(msg);
                }
            } else {
                Message msg = new Message();
                msg.what = 2;
                activity.handler.sendMessage(msg);
                activity.showToastMsg(body.getString("msg"));
            }
        } else {
            Message msg = new Message();
            msg.what = 2;
            activity.handler.sendMessage(msg);
            activity.showToastMsg(R.string.server_excetion);
        }
    }
}
