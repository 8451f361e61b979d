/*
 * Stores the long data value of a successful status response under the key user plus the id, the
 * key refreshUserStatus reads to decide whether an hour has passed. Failures and empty responses
 * leave the stored value unchanged.
 */
package com.drasalix.douanquan.ui.chat;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.util.SpUtil;

class UserTimestampCallback implements ResponseCallback {
  final ChatFragmentBase chatFragment;
  final String userId;

  UserTimestampCallback(ChatFragmentBase chatFragment, String userId) {
    this.chatFragment = chatFragment;
    this.userId = userId;
  }

  @Override public void onFailure(Exception e) {
  }

  @Override public void onResponse(String response) {
    if (!TextUtils.isEmpty(response)) {
      JSONObject object = JSON.parseObject(response);
      if (object.getBoolean("success")) {
        SpUtil.setValue(chatFragment.getActivity(), "user" + userId,
            object.getLong("data"));
      }
    }
  }
}
