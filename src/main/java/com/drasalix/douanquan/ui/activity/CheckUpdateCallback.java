/*
 * Turns the update-check reply into a handler message. When the JSON reports success, its data
 * field is parsed into an AppUpdate, put in a bundle under "extras" and sent to MainActivity's
 * handler with code 1.
 */
package com.drasalix.douanquan.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.entity.mine.AppUpdate;

class CheckUpdateCallback implements ResponseCallback {
    final MainActivity activity;

    CheckUpdateCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Failures are dropped silently; no message is sent, so no update prompt appears.
     */
    @Override
    public void onFailure(Exception e) {

    }

    @Override
    public void onResponse(String json) {
        // An empty reply or a false success flag likewise sends nothing.
        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObject = JSON.parseObject(json);
            if (jsonObject.getBoolean("success")) {
                AppUpdate appUpdate = JSON.parseObject(jsonObject.getString("data"), AppUpdate.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("extras", appUpdate);

                Message msg = new Message();
                msg.what = 1;
                msg.setData(bundle);
                activity.handler.sendMessage(msg);
            }
        }
    }
}
