/*
 * Reports the result of the verification-code request as a toast. It shows a success string, the
 * server's msg on refusal, or the exception text on a parse error. The countdown is never touched
 * here.
 */
package com.drasalix.douanquan.ui.activity.register;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.ResponseCallback;

/**
 * 发送验证码请求回调
 */
class SendCodeCallback implements ResponseCallback {

    final VerifyCodeClickListener clickListener;

    SendCodeCallback(VerifyCodeClickListener verifyCodeClickListener){
        this.clickListener=verifyCodeClickListener;
    }
    /**
     * A network failure is shown as a toast and leaves the countdown running.
     */
    @Override
    public void onFailure(Exception ex) {
        clickListener.activity.showToastMsg(ex.toString());
    }

    @Override
    public void onResponse(String body) {

        // An empty body is ignored, with no toast.
        if(!TextUtils.isEmpty(body)) {
            try {
                JSONObject responseJson= JSON.parseObject(body);
                // A body without a success key makes the unboxed null throw, which lands in the
                // catch below.
                if(responseJson.getBoolean("success")){
                    //发送成功
                    clickListener.activity.showToastMsg(R.string.send_verification_code_succ);
                }else{
                    //发送失败
                    clickListener.activity.showToastMsg(responseJson.getString("msg"));
                }
            }catch (Exception e){
                clickListener.activity.showToastMsg(e.toString());
            }
        }
    }
}
