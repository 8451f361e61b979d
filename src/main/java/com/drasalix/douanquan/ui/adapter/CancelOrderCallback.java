/*
 * Handles the server reply to a cancel-order request, reaching the activity through the chain
 * ConfirmCancelClickListener, CancelOrderClickListener, OrderAdapter. A reply whose success flag
 * is true becomes message code 2 for the activity. A false flag shows the server's msg, and an
 * empty body or a transport error shows a toast.
 */
package com.drasalix.douanquan.ui.adapter;

import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.ResponseCallback;

class CancelOrderCallback implements ResponseCallback {
    final ConfirmCancelClickListener parent;

    CancelOrderCallback(ConfirmCancelClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(Exception e) {
        parent.parent.adapter.activity.showToastMsg(e.toString());
    }

    @Override
    public void onResponse(String s) {
        // An empty or null body is reported as a server fault, so JSON is only parsed from
        // non-empty text.
        if (!TextUtils.isEmpty(s)) {
            JSONObject object = JSON.parseObject(s);
            if (object.getBoolean("success")) {
                Message message = new Message();
                message.what = 2;
                parent.parent.adapter.activity.sendMessage(message);
            } else {
                parent.parent.adapter.activity.showToastMsg(object.getString("msg"));
            }
        } else {
            parent.parent.adapter.activity.showToastMsg(
                    parent.parent.adapter.activity.getString(R.string.server_excetion));
        }
    }
}
