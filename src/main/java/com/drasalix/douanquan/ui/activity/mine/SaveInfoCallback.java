/*
 * Handles the reply to a full submit from AccountInfoActivity.submit, dismissing loadingDialog
 * first in every outcome. A true success flag replaces accountInfo with the parsed data object and
 * posts 3. A false flag shows the server's msg and posts 4, so the user may resend with the client
 * code cleared. An exception or empty body shows a toast and posts 2.
 */
package com.drasalix.douanquan.ui.activity.mine;

import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.entity.AccountInfo;

// Message codes: 2 = failure, 3 = saved, 4 = show save dialog (see AccountInfoActivity.handleMessage)
class SaveInfoCallback implements ResponseCallback {
    final AccountInfoActivity activity;

    SaveInfoCallback(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        activity.loadingDialog.dismiss();
        activity.showToastMsg(e.toString());
        Message msg = new Message();
        msg.what = 2;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onResponse(String data) {
        activity.loadingDialog.dismiss();
        if (!TextUtils.isEmpty(data)) {
            JSONObject json = JSON.parseObject(data);
            if (json.getBoolean("success")) {
                activity.accountInfo = JSON.parseObject(
                        json.getString("data"), AccountInfo.class);
                Message msg = new Message();
                msg.what = 3;
                activity.handler.sendMessage(msg);
            } else {
                // Unlike the other two callbacks, a rejection here is not a plain failure: it
                // leads into showSaveDialog.
                activity.showToastMsg(json.getString("msg"));
                Message msg = new Message();
                msg.what = 4;
                activity.handler.sendMessage(msg);
            }
        } else {
            activity.showToastMsg(activity
                    .getString(R.string.server_excetion));
            Message msg = new Message();
            msg.what = 2;
            activity.handler.sendMessage(msg);
        }
    }
}
