/*
 * Hyphenate status listener that ChatAdapter.updateStatus attaches to one message. On success or
 * error it detaches itself and posts code 1 to the adapter's handler, so the list redraws on that
 * thread and the row shows the new status; progress is ignored.
 */
package com.drasalix.douanquan.ui.adapter.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;

class SendStatusCallback implements EMCallBack {
    final ChatAdapter adapter;
    final EMMessage message;

    SendStatusCallback(ChatAdapter adapter, EMMessage message){
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onSuccess() {
        // Detaching drops the message's reference to this callback, and with it the reference to
        // the adapter.
        message.setMessageStatusCallback(null);
        //发送成功
        adapter.handler.sendEmptyMessage(1);
    }

    @Override
    public void onError(int i, String s) {
        message.setMessageStatusCallback(null);
        //发送失败
        adapter.handler.sendEmptyMessage(1);
    }

    @Override
    public void onProgress(int i, String s) {
        //发送进度
    }
}
