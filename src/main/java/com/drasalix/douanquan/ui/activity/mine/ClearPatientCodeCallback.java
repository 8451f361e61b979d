/*
 * Handles the reply to the resend made after the client code was cleared. Every outcome first
 * dismisses loadingDialog, which the earlier submit created. An exception or empty body shows a
 * toast and posts failure. A true success flag replaces accountInfo with the parsed data object
 * and posts success. A false flag shows the server's msg and posts failure, which in onboarding
 * still opens MainActivity.
 */
package com.drasalix.douanquan.ui.activity.mine;

import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.entity.AccountInfo;

// Message codes: 1 = success, 2 = failure (see AccountInfoActivity.handleMessage)
class ClearPatientCodeCallback implements ResponseCallback {
    final ClearPatientCodeListener clearListener;

    ClearPatientCodeCallback(ClearPatientCodeListener clearListener) {
        this.clearListener = clearListener;
    }

    @Override
    public void onFailure(Exception e) {
        clearListener.activity.loadingDialog.dismiss();
        // The toast shows the exception's toString, which includes the class name as well as the
        // message.
        clearListener.activity.showToastMsg(e.toString());
        Message msg = new Message();
        msg.what = 2;
        clearListener.activity.handler.sendMessage(msg);
    }

    @Override
    public void onResponse(String data) {
        clearListener.activity.loadingDialog.dismiss();
        if (!TextUtils.isEmpty(data)) {
            JSONObject json = JSON.parseObject(data);
            // A body such as {"success":true,"data":{...}} turns the data object into the new
            // accountInfo, which handleMessage then stores through SpUtil.
            if (json.getBoolean("success")) {
                clearListener.activity.accountInfo = JSON.parseObject(
                        json.getString("data"), AccountInfo.class);
                Message msg = new Message();
                msg.what = 1;
                clearListener.activity.handler.sendMessage(msg);
            } else {
                clearListener.activity.showToastMsg(json.getString("msg"));
                Message msg = new Message();
                msg.what = 2;
                clearListener.activity.handler.sendMessage(msg);
            }
        } else {
            clearListener.activity.showToastMsg(clearListener.activity
                    .getString(R.string.server_excetion));
            Message msg = new Message();
            msg.what = 2;
            clearListener.activity.handler.sendMessage(msg);
        }
    }
}
