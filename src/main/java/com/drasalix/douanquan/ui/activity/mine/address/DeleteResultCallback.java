/*
 * Handles the reply to the delete request for one address; it tells AddressActivity to drop that
 * address only when the server reports success.
 */
package com.drasalix.douanquan.ui.activity.mine.address;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.entity.mine.Address;
import com.drasalix.douanquan.net.ResponseCallback;

/**
 * Carries the address being deleted. On success it posts what=2 with it under the key "data",
 * matching MSG_DELETE_ADDRESS and DATA_KEY in AddressActivity.
 */
class DeleteResultCallback implements ResponseCallback {
    final AddressActivity activity;
    /**
     * The address sent in the message. AddressActivity finds its row with indexOf on this object,
     * so the row's current position is used, not the position it had when the delete was
     * requested.
     */
    final Address address;

    DeleteResultCallback(AddressActivity activity, Address address) {
        this.activity = activity;
        this.address = address;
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
                bundle.putParcelable("data", address);
                Message msg = new Message();
                msg.what = 2;
                msg.setData(bundle);
                this.activity.handler.sendMessage(msg);
            }
        }
    }
}
