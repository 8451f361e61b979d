/*
 * Handles the server's reply to the removal request for one favorite row. When the JSON reports
 * success, it posts message 3 with that row's position to the activity handler, which removes the
 * row on the UI thread.
 */
package com.drasalix.douanquan.ui.activity.mine.favorites;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;

class DeleteFavoriteCallback implements ResponseCallback {
    final FavoritesActivity activity;
    final int position;

    DeleteFavoriteCallback(FavoritesActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onFailure(Exception e) {
    }

    @Override
    public void onResponse(String apiResult) {
        if (!TextUtils.isEmpty(apiResult)) {
            JSONObject jsonObject = JSON.parseObject(apiResult);
            // A failed or empty reply posts nothing, so the row stays in the list.
            if (jsonObject.getBoolean("success")) {
                Bundle bundle = new Bundle();
                bundle.putInt("data", position);
                Message message = new Message();
                message.what = 3;
                message.setData(bundle);
                activity.handler.sendMessage(message);
            }
        }
    }
}
