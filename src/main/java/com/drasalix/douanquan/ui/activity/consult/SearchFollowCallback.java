/*
 * Receives the reply to a follow request sent from SearchDoctorsActivity for one row, stores the
 * returned follow state on that row's doctor and sends message 3, which makes the activity redraw
 * every row.
 */
package com.drasalix.douanquan.ui.activity.consult;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;

class SearchFollowCallback implements ResponseCallback {
    final SearchDoctorsActivity activity;
    final int position;

    SearchFollowCallback(SearchDoctorsActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onFailure(Exception e) {
        // Message 4 has no case in SearchDoctorsActivity.handleMessage, so a failure only ends the
        // list's refresh or load-more indicator.
        activity.handler.sendEmptyMessage(4);
    }

    @Override
    public void onResponse(String response) {
        if(!TextUtils.isEmpty(response)) {
            try {
                JSONObject object = JSON.parseObject(response);
                if(object.getBoolean("success")) {
                    boolean hasFollow = object.getBoolean("data");
                    activity.adapter.getDoctors().get(position).setHasFollow(hasFollow);
                    activity.handler.sendEmptyMessage(3);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
