/*
 * Handles the district dictionary response for HomeFragment. On success it stores the parsed areas
 * in AppSession, caches them as openAreas.json (the file HomeFragment.loadOpenAreas reads at
 * start), and posts message 2, which makes handleMessage resolve the current city. A false success
 * flag or a request failure posts message 4 with text to show. An empty response posts nothing.
 */
package com.drasalix.douanquan.ui.home;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.util.StorageUtils;
import com.drasalix.douanquan.entity.mine.OpenArea;
import com.drasalix.douanquan.ui.AppSession;

import java.io.File;
import java.util.List;

class OpenAreaCallback implements ResponseCallback {
    final HomeFragment home;

    OpenAreaCallback(HomeFragment home) {
        this.home = home;
    }

    @Override
    public void onFailure(Exception e) {

        Bundle data = new Bundle();
        data.putString("data", e.toString());

        Message msg = new Message();
        msg.what = 4;
        msg.setData(data);
        home.handler.sendMessage(msg);
    }

    @Override
    public void onResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            JSONObject result = JSON.parseObject(response);
            if (result.getBoolean("success")) {
                String data = result.getString("data");
                List<OpenArea> districts = JSON.parseArray(data, OpenArea.class);
                // The session is updated before message 2 is sent, because MSG_DISTRICT reads the
                // districts back from AppSession.
                AppSession.getInstance().setDistricts(districts);
                StorageUtils.writeFile(StorageUtils.getAppStorageDir(
                        AppSession.getInstance().getContext()) +
                        File.separator + "openAreas.json", JSON.toJSONString(districts), false);
                // Message 2 carries an empty bundle; the handler takes the city from the session,
                // not from the message.
                Bundle bundle = new Bundle();
                Message msg = new Message();
                msg.what = 2;
                msg.setData(bundle);
                home.handler.sendMessage(msg);
            } else {

                Bundle bundle = new Bundle();
                bundle.putString("data", result.getString("msg"));

                Message msg = new Message();
                msg.what = 4;
                msg.setData(bundle);
                home.handler.sendMessage(msg);
            }
        }
    }
}
