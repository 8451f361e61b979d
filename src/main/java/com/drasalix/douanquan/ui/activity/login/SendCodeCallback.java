/*
 * Turns the verification-code reply into messages on FindPasswordActivity's handler. It posts 1
 * when success is true, 3 with the server's msg otherwise, and 3 with the exception text on a
 * network failure.
 */
package com.drasalix.douanquan.ui.activity.login;

import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.net.ResponseCallback;

class SendCodeCallback implements ResponseCallback {
	final SendCodeClickListener clickListener;

	SendCodeCallback(SendCodeClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onFailure(Exception e) {
		Message msg = new Message();
		// 验证码发送失败
		msg.what = 3;
		msg.obj = e.toString();
		clickListener.activity.handler.sendMessage(msg);
	}

	@Override
	public void onResponse(String responseText) {
		if (!TextUtils.isEmpty(responseText)) {
			try {
				JSONObject jsonObject = JSON.parseObject(responseText);
				if (jsonObject.getBoolean("success")) {
					Message msg = new Message();
					// 验证码已发送
					msg.what = 1;
					clickListener.activity.handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					// 验证码发送失败
					msg.what = 3;
					msg.obj = jsonObject.getString("msg");
					clickListener.activity.handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
