/*
 * Handles the reservation list reply for the package appointment screen. The loading dialog is
 * dismissed first on every path. A successful reply has only its first reservation bundled under
 * data and sent to the handler as message 1, and other outcomes show a toast.
 */
package com.drasalix.douanquan.ui.activity.home;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.entity.reservation.Reservation;

import java.util.List;

class PackageReservationCallback implements ResponseCallback {

    final PackageAppointmentActivity activity;

    PackageReservationCallback(PackageAppointmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        activity.loadingDialog.dismiss();
        activity.showToastMsg(e.toString());
    }

    @Override
    public void onResponse(String response) {
        // Dismissing before parsing means the dialog closes even when the reply turns out empty or
        // unsuccessful.
        activity.loadingDialog.dismiss();
        if (!TextUtils.isEmpty(response)) {

            JSONObject jsonObject = JSON.parseObject(response);
            boolean success = jsonObject.getBoolean("success");
            if (success) {

                String data = jsonObject.getString("data");
                List<Reservation> reservations = JSON.parseArray(data, Reservation.class);

                Bundle bundle = new Bundle();

                // An empty or null list still sends message 1, but with no data entry in the
                // bundle, so the receiver must allow for that.
                if (reservations != null && reservations.size() > 0) {
                    bundle.putParcelable("data", reservations.get(0));
                }

                Message msg = new Message();
                msg.what = 1;
                msg.setData(bundle);
                activity.handler.sendMessage(msg);

            } else {
                activity.showToastMsg(jsonObject.getString("msg"));
            }

        } else {
            activity.showToastMsg(R.string.data_excetion);
        }
    }

}
