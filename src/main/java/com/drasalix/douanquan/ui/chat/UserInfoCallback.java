/*
 * Handles the profile response started by ChatFragmentBase.fetchUserInfo: parses it with fastjson
 * and, when success is true, maps data to AccountExtends and saves a User with account id, avatar
 * and nick through UserDao. Failures, empty responses and a null data mapping change nothing.
 */
package com.drasalix.douanquan.ui.chat;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.db.user.UserDao;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.entity.user.AccountExtends;
import com.drasalix.douanquan.entity.user.User;

class UserInfoCallback implements ResponseCallback {
  final ChatFragmentBase chatFragment;

  UserInfoCallback(ChatFragmentBase chatFragment) {
    this.chatFragment = chatFragment;
  }

  @Override public void onFailure(Exception e) {
  }

  @Override public void onResponse(String response) {
    if (!TextUtils.isEmpty(response)) {
      JSONObject object = JSON.parseObject(response);
      if (object.getBoolean("success")) {
        AccountExtends accountExtends = JSON.parseObject(object.getString("data"), AccountExtends.class);
        if (accountExtends != null) {
          User user = new User();
          user.setAccountId(accountExtends.getAccountId());
          user.setAvatar(accountExtends.getAvatar());
          user.setNick(accountExtends.getNick());
          UserDao dao = new UserDao();
          dao.insertUser(user);
        }
      }
    }
  }
}
