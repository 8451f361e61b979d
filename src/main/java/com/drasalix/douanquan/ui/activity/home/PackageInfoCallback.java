/*
 * Handles the package detail reply for the package info screen. A successful reply's data is
 * parsed into a GoodsApp and sent to the activity handler as message 1 under the key data. An
 * unsuccessful reply shows its msg field, while a failed request, an empty reply or data that
 * parses to null shows an error toast.
 */
package com.drasalix.douanquan.ui.activity.home;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.entity.home.GoodsApp;

class PackageInfoCallback implements ResponseCallback {

    final PackageInfoActivity activity;

    PackageInfoCallback(PackageInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {

        activity.showToastMsg(e.toString());

    }

    @Override
    public void onResponse(String response) {

        if (!TextUtils.isEmpty(response)) {

            JSONObject jsonObject = JSON.parseObject(response);

            boolean success = jsonObject.getBoolean("success");
            if (success) {

                String data = jsonObject.getString("data");
                GoodsApp goodsApp = JSON.parseObject(data, GoodsApp.class);

                // A null parse result gets the server exception toast instead of a message with
                // nothing in it.
                if (goodsApp != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("data", goodsApp);

                    Message msg = new Message();
                    msg.what = 1;
                    msg.setData(bundle);
                    activity.handler.sendMessage(msg);
                } else {
                    activity.showToastMsg(R.string.server_excetion);
                }

            } else {
                activity.showToastMsg(jsonObject.getString("msg"));
            }

        } else {
            activity.showToastMsg(R.string.server_excetion);
        }
    }

}
