/*
 * Handles the reply to the token refresh sent after a login-on-another-device disconnect. A new
 * chat login happens only for a non-empty reply with success true and code "200", plus a non-empty
 * stored IM token. Every other outcome, including a request failure, calls the owner's
 * forceLogout.
 */
package com.drasalix.douanquan.ui.chat2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.login.LoginHelper;
import com.drasalix.douanquan.util.SpUtil;

class LoginResponseCallback implements ResponseCallback {
    final ConnectionListener owner;

    LoginResponseCallback(ConnectionListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onFailure(Exception e) {
        owner.forceLogout();
    }

    @Override
    public void onResponse(String response) {
        if(!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = JSON.parseObject(response);
            String code_server = jsonObject.getString("code");
            boolean success = jsonObject.getBoolean("success");
            if (success && "200".equals(code_server)) {
                // The token is read through SpUtil with an empty-string default, so a token that
                // was never stored falls through to forceLogout.
                String imToken = (String) SpUtil.getValue(AppSession.getInstance().getContext(), "imToken", "");
                if(!TextUtils.isEmpty(imToken)) {
                    LoginHelper.imLogin(AppSession.getInstance().getAccountId(), imToken);
                } else {
                    owner.forceLogout();
                }
            } else {
                owner.forceLogout();
            }
        } else {
            owner.forceLogout();
        }
    }
}
