/*
 * Handles the reply to the save sent from the bind dialog without a client code. Every outcome
 * first dismisses loadingDialog, which SaveNameListener shows before sending. An exception or
 * empty body shows a toast and posts failure (2). A false success flag shows the server's msg and
 * also posts 2. A true flag replaces the page's accountInfo with the parsed data object and posts
 * success (1).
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
class SaveNameCallback implements ResponseCallback {
    final SaveNameListener saveNameListener;

    SaveNameCallback(SaveNameListener saveNameListener) {
        this.saveNameListener = saveNameListener;
    }

    @Override
    public void onFailure(Exception e) {
        saveNameListener.activity.loadingDialog.dismiss();
        saveNameListener.activity.showToastMsg(e.toString());
        Message msg = new Message();
        msg.what = 2;
        saveNameListener.activity.handler.sendMessage(msg);
    }

    @Override
    public void onResponse(String data) {
        saveNameListener.activity.loadingDialog.dismiss();
        if (!TextUtils.isEmpty(data)) {
            JSONObject json = JSON.parseObject(data);
            // After success, handleMessage stores the new info with SpUtil and, in default mode,
            // refills and locks the form with it.
            if (json.getBoolean("success")) {
                saveNameListener.activity.accountInfo = JSON.parseObject(
                        json.getString("data"), AccountInfo.class);
                Message msg = new Message();
                msg.what = 1;
                saveNameListener.activity.handler.sendMessage(msg);
            } else {
                saveNameListener.activity
                        .showToastMsg(json.getString("msg"));
                Message msg = new Message();
                msg.what = 2;
                saveNameListener.activity.handler.sendMessage(msg);
            }
        } else {
            saveNameListener.activity.showToastMsg(saveNameListener.activity
                    .getString(R.string.server_excetion));
            Message msg = new Message();
            msg.what = 2;
            saveNameListener.activity.handler.sendMessage(msg);
        }
    }
}
