package com.drasalix.douanquan.ui.activity.mine.address;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;

/**
 * Carries the row position captured when the delete started. On success it posts what=2 with the
 * key "data", matching MSG_DELETE_ADDRESS and DATA_KEY in AddressActivity.
 */
class DeleteResultCallback implements ResponseCallback {
    final AddressActivity activity;
    final int position;

    DeleteResultCallback(AddressActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onFailure(Exception ex) {

    }

    @Override
    public void onResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = JSON.parseObject(response);
            if (jsonObject.getBoolean("success")) {
                Bundle bundle = new Bundle();
                bundle.putInt("data", position);
                Message msg = new Message();
                msg.what = 2;
                msg.setData(bundle);
                this.activity.handler.sendMessage(msg);
            }
        }
    }
}
