/*
 * Handles the reply to a cart removal request: the confirmation dialog is closed first in every
 * case, then the outcome goes back to CartFragment. A successful reply sends message 3, which
 * removes the selected row locally. Failures are shown as toasts through postToast and leave the
 * list unchanged.
 */
package com.drasalix.douanquan.ui.cart;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.ResponseCallback;

class DeleteResponseCallback implements ResponseCallback {

    final ConfirmDeleteListener parent;

    DeleteResponseCallback(ConfirmDeleteListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(Exception e) {
        parent.parent.fragment.confirmDialog.dismiss();
        parent.parent.fragment.postToast(e.toString());
    }

    @Override
    public void onResponse(String json) {
        parent.parent.fragment.confirmDialog.dismiss();
        if (!TextUtils.isEmpty(json)) {
            JSONObject obj = JSON.parseObject(json);
            if (obj.getBoolean("success")) {
                // Message 3 is sent whether data is true or false, so the row is removed locally
                // in both cases; only the toast text differs, being either the success string or
                // the server's msg.
                if (obj.getBoolean("data")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("data", parent.parent.fragment.getString(R.string.remove_succ));
                    Message msg = new Message();
                    msg.what = 3;
                    msg.setData(bundle);
                    parent.parent.fragment.handler.sendMessage(msg);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("data", obj.getString("msg"));
                    Message msg = new Message();
                    msg.what = 3;
                    msg.setData(bundle);
                    parent.parent.fragment.handler.sendMessage(msg);
                }
            } else {
                parent.parent.fragment.postToast(obj.getString("msg"));
            }
        } else {
            parent.parent.fragment.postToast(parent.parent.fragment.getString(R.string.server_excetion));
        }
    }
}
