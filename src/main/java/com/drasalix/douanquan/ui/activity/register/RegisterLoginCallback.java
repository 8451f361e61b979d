/*
 * Handles the automatic login that follows registration. On success it parses the user payload,
 * stores the access token and mobile, records the login, posts message 1 so RegisterActivity opens
 * the account-info screen, and starts the IM login. A refused login, a missing data object, an
 * empty userAllInfo, or a payload that parses to null shows a toast instead, and none of those
 * steps run.
 */
package com.drasalix.douanquan.ui.activity.register;

import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.util.CommonUtil;
import com.drasalix.douanquan.util.SpUtil;
import com.drasalix.douanquan.entity.user.User;
import com.drasalix.douanquan.entity.user.UserAccount;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.login.LoginHelper;

class RegisterLoginCallback implements ResponseCallback {
    final RegisterActivity activity;

    RegisterLoginCallback(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    @Override
    public void onFailure(Exception ex) {
        this.activity.loadingDialog.dismiss();
        this.activity.showToastMsg(ex.toString());
    }

    @Override
    public void onResponse(String body) {
        // Dismissed before the body is checked, so every response, including an empty one, closes
        // the dialog.
        this.activity.loadingDialog.dismiss();
        if (!TextUtils.isEmpty(body)) {
            try {
                JSONObject jsonObject = JSON.parseObject(body);
                if (jsonObject.getBoolean("success")) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    String userAllInfo;
                    // userAllInfo is a JSON string nested inside data, and it is parsed a second
                    // time into UserAccount below.
                    if (dataObject != null && !TextUtils.isEmpty(dataObject.getString("userAllInfo"))) {
                        userAllInfo = dataObject.getString("userAllInfo");
                        String imToken = dataObject.getString("imToken");
                        UserAccount loginUser = JSON.parseObject(userAllInfo, UserAccount.class);
                        if (loginUser != null) {
                            // Stores the token under LOGIN_ACCESSTOKEN and the account under
                            // mobile, before the session update and the navigation message.
                            SpUtil.setValue(AppSession.getInstance().getContext(), "LOGIN_ACCESSTOKEN", dataObject.getString("accessToken"));
                            SpUtil.setValue(AppSession.getInstance().getContext(),"mobile",loginUser.getAccountCommon().getAccount());
                            User user = CommonUtil.loginUserToUser(loginUser);
                            LoginHelper.loginSuccess(this.activity, user, String.valueOf(loginUser.getAccountCommon().getUserId()));
                            Message msg1 = new Message();
                            // This must equal msgLogin in RegisterActivity.
                            msg1.what = 1;
                            this.activity.handler.sendMessage(msg1);
                            // Uses AppSession's account id, read after loginSuccess has run,
                            // together with the imToken from the same data object.
                            LoginHelper.imLogin(AppSession.getInstance().getAccountId(), imToken);
                        } else {
                            this.activity.showToastMsg(R.string.login_error);
                        }
                    } else {
                        this.activity.showToastMsg(R.string.login_error);
                    }

                } else {
                    this.activity.showToastMsg(jsonObject.getString("msg"));
                }
            } catch (JSONException exception) {
                // A parse failure shows the exception text; the dialog was already closed above.
                this.activity.showToastMsg(exception.toString());
            }
        }
    }
}
