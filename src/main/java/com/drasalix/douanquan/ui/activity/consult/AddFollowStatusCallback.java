/*
 * Receives the reply to a follow request for one row of AddFollowActivity's doctor list, stores
 * the returned follow state on that row's doctor and sends message 3 to the activity's handler; a
 * network failure sends message 4 instead.
 */
package com.drasalix.douanquan.ui.activity.consult;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;

class AddFollowStatusCallback implements ResponseCallback {
    final AddFollowActivity activity;
    final int position;

    AddFollowStatusCallback(AddFollowActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onFailure(Exception e) {
        activity.handler.sendEmptyMessage(4);
    }

    @Override
    public void onResponse(String response) {
        // An empty reply, a reply whose success flag is false, or a parse error changes nothing
        // and sends no message.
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
