/*
 * When the code button is clicked, checks the phone number, sends a code request tagged DAQ-REG
 * and starts the countdown. An invalid number only shows a toast.
 */
package com.drasalix.douanquan.ui.activity.register;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.api.user.SendVerCodeRequest;
import com.drasalix.douanquan.util.CallbackCountDownTimer;
import com.drasalix.douanquan.ui.widget.DAQEditText;

/**
 * 发送验证码点击事件
 */
class VerifyCodeClickListener implements DAQEditText.ClickListener {

    final RegisterActivity activity;

    VerifyCodeClickListener(RegisterActivity registerActivity){
        this.activity=registerActivity;
    }

    @Override
    public void onClick() {

       if(activity.isMobileValid()){ //判断手机号是否合法
           //发送验证码请求
           new SendVerCodeRequest(activity.accountInput.getEditText(), "DAQ-REG", new SendCodeCallback(VerifyCodeClickListener.this));
           //开始倒计时，禁用按钮
           if(activity.countDownTimer==null) {
               // One timer per activity, created on the first valid click and reused later,
               // running 60000 ms in 1000 ms steps.
               activity.countDownTimer = new CallbackCountDownTimer(60000, 1000);
           }
           // A new tick listener is attached on each click before start() is called.
           activity.countDownTimer.setCallBack(new CountDownTickListener(VerifyCodeClickListener.this));
           activity.countDownTimer.start();//开始计时
       }else{
           //提示手机号不合法
           activity.showToastMsg(R.string.invalid_mobile);
       }

    }

}
