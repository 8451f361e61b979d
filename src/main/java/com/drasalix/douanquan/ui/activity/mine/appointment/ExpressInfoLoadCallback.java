/*
 * Turns an express info reply into an ExpressInfo and posts it to the appointment info screen's
 * handler as message code 3, in a Bundle under the key data. Network errors, success-false replies
 * and empty bodies become toasts only.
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

class ExpressInfoLoadCallback implements ResponseCallback {
    AppointmentInfoActivity activity;

    ExpressInfoLoadCallback(AppointmentInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        activity.showToastMsg(e.toString());
    }

    @Override
    public void onResponse(String responseBody) {
        // It parses the same way as ExpressDetailCallback; the only difference is that it posts
        // code 3 instead of 7, which lets the handler tell the two loads apart.
        if (!TextUtils.isEmpty(responseBody)) {
            JSONObject body = JSON.parseObject(responseBody);
            if (body.getBoolean("success")) {
                ExpressInfo expressInfo = JSON.parseObject(body.getString("data"), ExpressInfo.class);
                Bundle bundle = new Bundle();
                // The key data must match the key the handler reads for code 3.
                bundle.putParcelable("data", expressInfo);
                Message msg = new Message();
                msg.what = 3;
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
