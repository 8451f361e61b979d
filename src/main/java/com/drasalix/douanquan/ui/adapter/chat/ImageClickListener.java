package com.drasalix.douanquan.ui.adapter.chat;

import android.view.View;

import com.drasalix.douanquan.ui.activity.consult.ViewPagerActivity;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;

import java.io.File;
import java.util.ArrayList;

class ImageClickListener implements View.OnClickListener {
    final ChatAdapter adapter;
    final EMMessage message;
    final EMImageMessageBody body;
    final ChatAdapter.ChatViewHolder holder;

    ImageClickListener(ChatAdapter adapter, EMMessage message, EMImageMessageBody body, ChatAdapter.ChatViewHolder holder){
        this.adapter = adapter;
        this.message = message;
        this.body = body;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> urls = new ArrayList<String>();
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            urls.add(body.getRemoteUrl());
        } else {
            File image = new File(body.getLocalUrl());
            if (!image.exists()) {
                urls.add(body.getRemoteUrl());
            } else {
                urls.add(body.getLocalUrl());
            }
        }
        // holder.imageView is not null here because showImage attaches this listener only when
        // that view exists.
        ViewPagerActivity.actionStart(holder.imageView.getContext(), urls, 0);
    }
}
