/*
 * Handles the reply to an address update. On success it returns the activity's address to the
 * caller.
 */
package com.drasalix.douanquan.ui.activity.mine.address;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;

class SaveResultCallback implements ResponseCallback {
    final AddAddressActivity activity;

    SaveResultCallback(AddAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception ex) {

    }

    @Override
    public void onResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject.getBoolean("success")) {
                    this.activity.finishWithResult();
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }
}
