/*
 * Binds chat records into message-list rows, choosing the avatar, title, arrow, time and unread
 * badge by record type. Types 1 to 3 are fixed entries with packaged avatars and titles. Any other
 * type is a system-message row when the username equals a fixed account value; otherwise it is a
 * conversation row titled and pictured from the sending user. Content text passes through
 * EmojiUtils first. Each row's click and long click go to the shared listener with the bound
 * position.
 */
package com.drasalix.douanquan.ui.adapter.chat;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.roundview.RoundTextView;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.util.DateUtils;
import com.drasalix.douanquan.core.util.emoji.EmojiUtils;
import com.drasalix.douanquan.entity.message.ChatRecord;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.titlebar.OnItemClickListener;
import com.drasalix.douanquan.ui.widget.tablayout.utils.BadgeUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ChatViewHolder> {

   /**
    * Null until setData is first called. getItemCount treats null as zero, but getChatRecords
    * returns null until then.
    */
   private List<ChatRecord> records;
   /**
    * Package-private, so the click and long-click listener classes in this package can reach it
    * through the adapter.
    */
   OnItemClickListener listener;

   public ChatListAdapter(OnItemClickListener listener) {
      this.listener = listener;
   }

   public void setData(List<ChatRecord> records) {
      // A null argument becomes an empty list. A non-null list is kept by reference, not copied.
      this.records = records == null ? new ArrayList<ChatRecord>() : records;
      notifyDataSetChanged();
   }

   @Override public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View rootView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_message_chat, parent, false);

      return new ChatViewHolder(rootView);
   }

   @Override public void onBindViewHolder(ChatViewHolder holder, final int position) {
      ChatRecord chatRecord = records.get(position);
      Uri uri;

      // Arrow, time and badge are reset to their defaults on each bind because holders are
      // recycled. Each case then turns on only what it needs.
      holder.arrowImage.setVisibility(View.VISIBLE);
      holder.timeText.setVisibility(View.GONE);
      holder.badgeView.setVisibility(View.GONE);

      Spannable span = EmojiUtils.getSmiledText(holder.contentText.getContext(),
            chatRecord.getLastMsgContent());
      holder.contentText.setText(span, TextView.BufferType.SPANNABLE);
      // Removes the trailing drawable that type 1 adds, so it does not carry over to a recycled
      // row of another type.
      holder.titleText.setCompoundDrawables(null, null, null, null);

      switch (chatRecord.getType()) {
         case 1:
            // The avatar comes from a packaged resource through a res: URI, which the drawee view
            // loads.
            uri = Uri.parse(
                  "res:// /" + "2130903078");
            // Content longer than five characters gets characters 2 to 4 colored, since the end
            // index 5 is exclusive. For example, "abcdefg" colors "cde". This text replaces the
            // EmojiUtils result, so emoji spans are not kept for such content.
            if (chatRecord.getLastMsgContent().length() > 5) {
               SpannableString spannableString =
                     new SpannableString(chatRecord.getLastMsgContent());
               spannableString.setSpan(new ForegroundColorSpan(
                     ContextCompat.getColor(AppSession.getInstance().getContext(),
                           R.color.message_kst_color)), 2, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
               holder.contentText.setText(spannableString);
            }
            holder.titleText.setText(R.string.quick_question);
            Drawable drawable = ContextCompat.getDrawable(AppSession.getInstance().getContext(),
                  R.mipmap.hot);
            holder.titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

            break;

         case 2:
            uri = Uri.parse(
                  "res:// /" + "2130903079");
            holder.titleText.setText(R.string.specify_doctor_questions);
            break;

         case 3:
            uri = Uri.parse(
                  "res:// /" + "2130903087");
            holder.arrowImage.setVisibility(View.GONE);
            holder.titleText.setText(R.string.reception);

            // The unread badge appears only for a positive count.
            if (chatRecord.getCount() > 0) {
               holder.badgeView.setVisibility(View.VISIBLE);
               BadgeUtils.show(holder.badgeView, chatRecord.getCount());
            } else {
               holder.badgeView.setVisibility(View.GONE);
            }

            // The time appears only for a positive timestamp. Zero means no message time is shown.
            if (chatRecord.getLastMsgTime() > 0L) {
               holder.timeText.setVisibility(View.VISIBLE);
               holder.timeText.setText(DateUtils.dateFormatChatImpl(chatRecord.getLastMsgTime()));
            } else {
               holder.timeText.setVisibility(View.GONE);
            }
            break;
         default:

            // system message account
            if ("00000000000".equals(chatRecord.getUsername())) {
               uri = Uri.parse(
                       "res:// /" + "2130903216");
               holder.titleText.setText(R.string.sys_message);
               holder.arrowImage.setVisibility(View.GONE);

               if (chatRecord.getLastMsgTime() > 0L) {
                  holder.timeText.setVisibility(View.VISIBLE);
                  holder.timeText.setText(DateUtils.dateFormatChatImpl(chatRecord.getLastMsgTime()));
               } else {
                  holder.timeText.setVisibility(View.GONE);
               }
               break;
            } else {
               // Unlike type 3 and system rows, a conversation row always shows the time, even
               // when the timestamp is zero.
               holder.arrowImage.setVisibility(View.GONE);

               holder.timeText.setVisibility(View.VISIBLE);
               holder.timeText.setText(DateUtils.dateFormatChatImpl(chatRecord.getLastMsgTime()));

               if (chatRecord.getCount() > 0) {
                  holder.badgeView.setVisibility(View.VISIBLE);
                  BadgeUtils.show(holder.badgeView, chatRecord.getCount());
               } else {
                  holder.badgeView.setVisibility(View.GONE);
               }

               // With sender info, the nick and avatar URL come from the sender. Otherwise the row
               // falls back to the username and a packaged default avatar.
               if (chatRecord.getFromUser() != null) {
                  holder.titleText.setText(chatRecord.getFromUser().getNick());
                  uri = Uri.parse(chatRecord.getFromUser().getAvatar());
               } else {
                  holder.titleText.setText(chatRecord.getUsername());
                  uri = Uri.parse(
                        "res:// /" + "2130903206");
               }
            }
            break;
      }

      // Every branch above assigns uri, so the avatar is always set from the current record.
      holder.avatarImage.setImageURI(uri);
      // Listeners are rebuilt on each bind, so they carry the row's current position.
      holder.rootView.setOnClickListener(new ChatItemClickListener(this, position));

      holder.rootView.setOnLongClickListener(new ChatItemLongClickListener(this, position));
   }

   @Override public int getItemCount() {
      // Guards against the null list that exists before setData is first called.
      return records == null ? 0 : records.size();
   }

   public List<ChatRecord> getChatRecords() {
      return records;
   }

   /**
    * Looks up the row's views once when it is inflated, so binding only sets values on them.
    */
   public static final class ChatViewHolder extends RecyclerView.ViewHolder {
      SimpleDraweeView avatarImage;
      TextView titleText;
      TextView contentText;
      TextView timeText;
      ImageView arrowImage;
      RoundTextView badgeView;
      View rootView;

      public ChatViewHolder(View itemView) {
         super(itemView);
         rootView = itemView;
         avatarImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_pic);
         titleText = (TextView) itemView.findViewById(R.id.tv_message_title);
         contentText = (TextView) itemView.findViewById(R.id.tv_content);
         timeText = (TextView) itemView.findViewById(R.id.tv_time);
         arrowImage = (ImageView) itemView.findViewById(R.id.iv_arrow);
         badgeView = (RoundTextView) itemView.findViewById(R.id.tv_bage);
      }
   }
}
