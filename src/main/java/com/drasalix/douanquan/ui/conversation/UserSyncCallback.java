/*
 * Handles the batch user-info response: the JSON is parsed, and only when its success field is
 * true, each entry of the data array becomes a User holding just the account id, avatar and nick,
 * and is saved through UserDao. Failures and empty or unsuccessful responses are dropped without
 * effect, so missing profiles stay missing until a later load requests them again.
 */
package com.drasalix.douanquan.ui.conversation;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.db.user.UserDao;
import com.drasalix.douanquan.entity.user.AccountExtends;
import com.drasalix.douanquan.entity.user.User;
import com.drasalix.douanquan.net.ResponseCallback;

import java.util.List;

class UserSyncCallback implements ResponseCallback {
    @Override
    public void onFailure(Exception e) {
    }

    @Override
    public void onResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            JSONObject json = JSON.parseObject(response);
            if (json.getBoolean("success")) {
                List<AccountExtends> list = JSON.parseArray(json.getString("data"), AccountExtends.class);
                // An absent or empty data field yields no list, and then nothing is stored.
                if (list != null) {
                    for (AccountExtends data : list) {
                        User user = new User();
                        user.setAccountId(data.getAccountId());
                        user.setAvatar(data.getAvatar());
                        user.setNick(data.getNick());
                        // Each entry is saved with its own insert call.
                        new UserDao().insertUser(user);
                    }
                }
            }
        }
    }
}
