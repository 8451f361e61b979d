/*
 * Takes the router's reply for a reservation's trace history, parses the JSON and hands the list
 * to the activity's handler as message code 2. An empty body, a reply without success or a failed
 * call only lead to a toast.
 */
package com.drasalix.douanquan.ui.activity.mine.appointment;

import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.entity.reservation.ReservationTrace;
import com.drasalix.douanquan.net.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the reservation's trace history and posts it with code 2. Like ExpressDetailCallback it
 * owns no dialog, so failures only show a toast.
 */
class ReservationTraceCallback implements ResponseCallback {
    AppointmentInfoActivity activity;

    ReservationTraceCallback(AppointmentInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        // The toast shows the exception's text.
        activity.showToastMsg(e.toString());
    }

    @Override
    public void onResponse(String responseBody) {
        // An empty body shows the generic server-error string instead of being parsed.
        if (!TextUtils.isEmpty(responseBody)) {
            JSONObject body = JSON.parseObject(responseBody);
            // When success is false, the server's own msg text is shown.
            if (body.getBoolean("success")) {
                // The data field holds a JSON array, which is turned into ReservationTrace
                // objects.
                List<ReservationTrace> traces = JSON.parseArray(body.getString("data"), ReservationTrace.class);
                Bundle bundle = new Bundle();
                // This cast holds only while parseArray returns an ArrayList.
                bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) traces);
                Message msg = new Message();
                // Code 2 is the value the activity's handler checks for this trace result.
                msg.what = 2;
                msg.setData(bundle);
                // The handler runs on its own looper, so the list reaches the activity there and
                // not on this callback's thread.
                activity.handler.sendMessage(msg);
            } else {
                activity.showToastMsg(body.getString("msg"));
            }
        } else {
            activity.showToastMsg(activity.getString(R.string.server_excetion));
        }
    }
}
