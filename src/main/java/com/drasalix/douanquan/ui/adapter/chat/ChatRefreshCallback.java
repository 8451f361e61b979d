/*
 * Turns code 1 messages posted to ChatAdapter.handler into notifyDataSetChanged on the handler's
 * thread; any other code is consumed and ignored.
 */
package com.drasalix.douanquan.ui.adapter.chat;

import android.os.Handler;
import android.os.Message;

class ChatRefreshCallback implements Handler.Callback{
    final ChatAdapter adapter;

    ChatRefreshCallback(ChatAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                adapter.notifyDataSetChanged();
                break;
        }
        // Returning true marks every message as handled, so the Handler's own handleMessage is
        // never run.
        return true;
    }
}
