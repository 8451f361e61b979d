/*
 * RecyclerView adapter that lists system messages in the received-chat bubble layout. Each row has
 * a fixed bundled avatar, the content text and the creation time formatted by
 * DateUtils.dateFormatChatImpl. The list starts empty and is shared through getSysMessages, so
 * callers add to it and then notify the adapter. Rows have no click handling.
 */
package com.drasalix.douanquan.ui.list;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.util.DateUtils;
import com.drasalix.douanquan.entity.message.SysMessage;

import java.util.ArrayList;

public class SysMessageAdapter extends RecyclerView.Adapter<SysMessageAdapter.SysMessageViewHolder>{

    private ArrayList<SysMessage> messages;

    public SysMessageAdapter(){
        messages = new ArrayList<SysMessage>();
    }

    @Override
    public SysMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_received_message, parent, false);
        return new SysMessageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SysMessageViewHolder viewHolder, int i) {
        SysMessage message = messages.get(i);
        viewHolder.content.setText(message.getContent());
        // Every row shows the same resource avatar, whatever the message.
        viewHolder.avatar.setImageURI(Uri.parse("res:// /2130903216"));
        // Every row shows its time; there is no one-minute grouping of stamps as in ChatAdapter.
        viewHolder.time.setText(DateUtils.dateFormatChatImpl(message.getCreatedAt()));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public ArrayList<SysMessage> getSysMessages() {
        return messages;
    }

    public static final class SysMessageViewHolder extends RecyclerView.ViewHolder{
        View rootView;
        SimpleDraweeView avatar;
        TextView content;
        TextView time;

        public SysMessageViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            // These are the same ids ChatAdapter reads from the item_received_message layout.
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_chat_avatar);
            content = (TextView) itemView.findViewById(R.id.tv_chat_content);
            time = (TextView) itemView.findViewById(R.id.tv_chat_time);
        }
    }
}
