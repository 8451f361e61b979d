/*
 * Pulls the account's message history from a server reply into the Hyphenate chat SDK. Each server
 * message is converted with CommonUtil for the logged-in account, inserted into the conversation
 * with its peer, and collected. The whole list is then handed to importMessages in one call. A
 * false success flag toasts the server's msg text, and an empty reply toasts the server-exception
 * string.
 */
package com.drasalix.douanquan.ui.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.net.ResponseCallback;
import com.drasalix.douanquan.util.CommonUtil;
import com.drasalix.douanquan.entity.message.Message;
import com.drasalix.douanquan.ui.AppSession;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

class ImportMessagesCallback implements ResponseCallback {
    final MainActivity activity;

    ImportMessagesCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        activity.showToastMsg(e.toString());
    }

    @Override
    public void onResponse(String json) {
        if (!TextUtils.isEmpty(json)) {
            JSONObject rootNode = JSON.parseObject(json);
            Boolean success = rootNode.getBoolean("success");
            if (success) {
                List<Message> messages = JSON.parseArray(rootNode.getString("data"), Message.class);
                ArrayList<EMMessage> emMessageList = new ArrayList<>();

                for (Message message : messages) {
                    EMMessage emMessage = CommonUtil.messageToEMMessage(message, AppSession.getInstance().getAccountId());
                    // The peer is the sender for received messages and the recipient otherwise.
                    // The final true asks the SDK to create the chat conversation if it does not
                    // exist yet.
                    EMConversation conversation = EMClient.getInstance().chatManager().getConversation(emMessage.direct() == EMMessage.Direct.RECEIVE ? emMessage.getFrom() : emMessage.getTo(), EMConversation.EMConversationType.Chat, true);
                    if (conversation != null)
                        conversation.insertMessage(emMessage);
                    emMessageList.add(emMessage);
                }
                // Runs once after the loop, even when the reply held no messages.
                EMClient.getInstance().chatManager().importMessages(emMessageList);
            } else {
                activity.showToastMsg(rootNode.getString("msg"));
            }
        } else {
            activity.showToastMsg(R.string.server_excetion);
        }
    }
}
