/*
 * Handles the send-code button in the find-password code field. With a valid mobile number it
 * requests a code tagged DAQ-FINDPWD and starts a 60-second countdown. Otherwise it posts message
 * 2, the invalid-mobile code.
 */
package com.drasalix.douanquan.ui.activity.login;

import android.os.Message;

import com.drasalix.douanquan.api.user.SendVerCodeRequest;
import com.drasalix.douanquan.util.CallbackCountDownTimer;
import com.drasalix.douanquan.ui.widget.DAQEditText;

class SendCodeClickListener implements DAQEditText.ClickListener {
	final FindPasswordActivity activity;

	SendCodeClickListener(FindPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		if (activity.isMobileValid()) {
			new SendVerCodeRequest(activity.mobileEdit.getEditText(),
					"DAQ-FINDPWD", new SendCodeCallback(this));
			if (null == activity.verifyCountdown) {
				// 60 * 1000 ms with a 1000 ms interval gives roughly one tick per second for a
				// minute; the timer is reused on later sends.
				activity.verifyCountdown = new CallbackCountDownTimer(60 * 1000,
						1000);
			}
			// A fresh CountdownListener is attached before each start. The countdown starts as
			// soon as the request is issued, not when it succeeds.
			activity.verifyCountdown.setCallBack(new CountdownListener(this));
			activity.verifyCountdown.start();
		} else {
			Message msg = new Message();
			// 手机号无效
			msg.what = 2;
			activity.handler.sendMessage(msg);
		}
	}
}
