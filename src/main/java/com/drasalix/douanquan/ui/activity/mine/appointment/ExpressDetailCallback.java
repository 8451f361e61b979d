/*
 * Turns the express detail reply into an ExpressInfo and hands it to the appointment info screen's
 * handler as message code 7, inside a Bundle under the key data. Network errors, success-false
 * replies and empty bodies are shown only as toasts.
 */
package com.drasalix.douanquan.ui.activity.mine.appointment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.entity.reservation.ExpressInfo;
import com.drasalix.douanquan.net.ResponseCallback;

class ExpressDetailCallback implements ResponseCallback {
    AppointmentInfoActivity activity;

    ExpressDetailCallback(AppointmentInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        activity.showToastMsg(e.toString());
    }

    @Override
    public void onResponse(String responseBody) {
        // A null or empty body and a reply whose success is false both end in a toast and post
        // nothing to the handler.
        if (!TextUtils.isEmpty(responseBody)) {
            JSONObject body = JSON.parseObject(responseBody);
            if (body.getBoolean("success")) {
                // The nested data field is read as a string and then parsed again, this time bound
                // to ExpressInfo, separately from the outer envelope.
                ExpressInfo expressInfo = JSON.parseObject(body.getString("data"), ExpressInfo.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", expressInfo);
                Message msg = new Message();
                msg.what = 7;
                msg.setData(bundle);
                activity.handler.sendMessage(msg);
            } else {
                activity.showToastMsg(body.getString("msg"));
            }
        } else {
            activity.showToastMsg(activity.getString(R.string.server_excetion));
        }
    }
}
