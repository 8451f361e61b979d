/*
 * Handles the reply to the delete-order request built by OrderActionClickListener. A true success
 * flag sends message code 3 to the activity. A false flag shows the server's msg, and an empty
 * body or an exception shows a toast.
 */
package com.drasalix.douanquan.ui.adapter;

import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.ResponseCallback;

class OrderActionCallback implements ResponseCallback {
    final OrderActionClickListener parent;

    OrderActionCallback(OrderActionClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(Exception e) {
        parent.adapter.activity.showToastMsg(e.toString());
    }

    @Override
    public void onResponse(String s) {
        if (!TextUtils.isEmpty(s)) {
            JSONObject object = JSON.parseObject(s);
            if (object.getBoolean("success")) {
                Message message = new Message();
                message.what = 3;
                parent.adapter.activity.sendMessage(message);

            } else {
                parent.adapter.activity.showToastMsg(object.getString("msg"));
            }
        } else {
            // Passes the resource id itself rather than a resolved string, unlike the sibling
            // callbacks.
            parent.adapter.activity.showToastMsg(R.string.server_excetion);
        }
    }
}
