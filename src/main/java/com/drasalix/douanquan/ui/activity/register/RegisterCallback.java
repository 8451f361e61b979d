/*
 * Handles the registration response. A success flag posts message 4 to the activity's handler and
 * leaves the loading dialog open for the follow-up login. A server refusal, a network failure or a
 * parse error shows a toast and dismisses the dialog.
 */
package com.drasalix.douanquan.ui.activity.register;

import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;

/**
 * 注册请求回调
 */
class RegisterCallback implements ResponseCallback {

    final RegisterActivity activity;

    RegisterCallback(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    @Override
    public void onFailure(Exception ex) {
        activity.loadingDialog.dismiss();
        activity.showToastMsg(ex.toString());

        if (activity.countDownTimer != null) {
            activity.countDownTimer.cancel();
        }
    }

    @Override
    public void onResponse(String body) {
        if (!TextUtils.isEmpty(body)) {
            try {
                JSONObject jsonObject = JSON.parseObject(body);
                // fastjson's getBoolean returns null for a missing key, and unboxing it throws,
                // which the catch turns into a toast.
                if (jsonObject.getBoolean("success")) {
                    Message msg = new Message();
                    // This must equal msgRegisterSuccess in RegisterActivity, so the toast and the
                    // login start from handleMessage.
                    msg.what = 4;
                    activity.handler.sendMessage(msg);
                } else {
                    //注册失败；关闭对话框
                    activity.showToastMsg(jsonObject.getString("msg"));
                    if (activity.countDownTimer != null) {
                        activity.countDownTimer.cancel();
                    }
                    activity.loadingDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.showToastMsg(e.toString());
                activity.loadingDialog.dismiss();
            }
        } else {
            // An empty body only closes the dialog, with no message shown.
            activity.loadingDialog.dismiss();
        }

    }
}
