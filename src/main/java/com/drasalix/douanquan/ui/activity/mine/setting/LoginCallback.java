/*
 * Writes the result of logging back in to chat after a password change to the log under the tag
 * LoginCallback; progress is ignored.
 */
package com.drasalix.douanquan.ui.activity.mine.setting;

import android.util.Log;

import com.hyphenate.EMCallBack;

/**
 * 修改密码后用新的imToken重新登录聊天服务器的结果，失败只记录日志
 */
class LoginCallback implements EMCallBack {
    /**
     * The screen that started the re-login.
     */
    final ModifyPwdActivity activity;

    LoginCallback(ModifyPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        Log.d("LoginCallback", "im relogin success");
    }

    @Override
    public void onError(int code, String error) {
        Log.e("LoginCallback", "im relogin error " + code + ": " + error);
    }

    @Override
    public void onProgress(int progress, String status) {

    }
}
