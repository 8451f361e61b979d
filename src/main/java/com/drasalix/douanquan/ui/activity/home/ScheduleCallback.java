/*
 * Handles the schedule reply for the appointment screen. A successful reply's data is parsed into
 * a ScheduleFromCRM and posted to the activity handler as message 0 under the key data.
 * Unsuccessful replies show their msg field in a toast, and empty replies or failed requests show
 * an error toast.
 */
package com.drasalix.douanquan.ui.activity.home;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.entity.schedule.ScheduleFromCRM;

class ScheduleCallback implements ResponseCallback {

    final AppointmentActivity activity;

    ScheduleCallback(AppointmentActivity activity) {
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

            boolean success = jsonObject.getBoolean("success");

            if (success) {

                String data = jsonObject.getString("data");
                ScheduleFromCRM schedule = JSON.parseObject(data, ScheduleFromCRM.class);

                Bundle bundle = new Bundle();
                // The schedule is bundled even if parsing yields null, so message 0 is sent on
                // every successful reply.
                bundle.putParcelable("data", schedule);

                Message msg = new Message();
                msg.what = 0;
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
