/*
 * Backs a chat list with the messages of one Hyphenate conversation, looked up by user name in the
 * constructor and re-read through getAllMessages on every call. getItemViewType sorts each message
 * into one of seven row kinds by type, direction and a messageType attribute. getView inflates the
 * matching layout once per recycled row and caches its child views in a ChatViewHolder. It then
 * fills the row through showText, showVoice or showImage, plus send status, avatar and time stamp.
 * updateStatus attaches a SendStatusCallback to each bound message, and its completion posts a
 * refresh through handler to ChatRefreshCallback. Avatars come from setOwnUser and setOtherUser,
 * so rows bound before those calls show no avatar until they are redrawn.
 */
package com.drasalix.douanquan.ui.adapter.chat;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.util.DateUtils;
import com.drasalix.douanquan.core.util.emoji.EmojiUtils;
import com.drasalix.douanquan.entity.user.User;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.chat2.MessageLongClickListener;
import com.drasalix.douanquan.ui.chat2.VoicePlayer;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;

import java.io.File;

public class ChatAdapter extends BaseAdapter {
    /**
     * Child views of one row, looked up once when the row is inflated and reused through the row's
     * tag. A field stays null when its layout lacks that id, which is why the show methods and
     * setViewVisibility check for null.
     */
    public static class ChatViewHolder {
        SimpleDraweeView avatar;
        LinearLayout bubble;
        ProgressBar progressBar;
        ImageView statusIcon;
        SimpleDraweeView imageView;
        ImageView voiceIcon;
        TextView voiceLength;
        TextView textContent;
        TextView timeText;
    }

    /**
     * Null when the SDK returned no conversation for the user name; getCount and getItem then
     * report an empty list.
     */
    private EMConversation conversation;
    /**
     * Sources of the avatar for sent rows (ownUser) and received rows (otherUser); while either is
     * null, loadAvatar leaves that side's avatar view as it was.
     */
    private User ownUser;
    private User otherUser;







    /**
     * Row kinds returned by getItemViewType. Values must stay within 0 to 6 because
     * getViewTypeCount reports 7 and the list keeps one recycle pool per value.
     */
    private static final int TYPE_RECEIVED_TEXT = 0;
    private static final int TYPE_SENT_TEXT = 1;
    private static final int TYPE_SENT_VOICE = 2;
    private static final int TYPE_RECEIVED_VOICE = 3;
    private static final int TYPE_SENT_IMAGE = 4;
    private static final int TYPE_RECEIVED_IMAGE = 5;
    private static final int TYPE_TIP = 6;

    /**
     * Handler(Callback) binds to the Looper of the thread that constructs the adapter, so
     * refreshes posted from SDK callbacks run notifyDataSetChanged on that thread.
     */
    Handler handler = new Handler(new ChatRefreshCallback(this));

    public ChatAdapter(String username) {
        // The adapter keeps no copy of the messages; every count and lookup goes back to this
        // conversation, so new messages show up on the next notifyDataSetChanged.
        conversation = EMClient.getInstance().chatManager().getConversation(username);
    }

    @Override
    public int getCount() {
          // The size is read fresh on each call, so messages the SDK adds to the conversation are
          // counted once the list is refreshed.
          return conversation == null ? 0 : conversation.getAllMessages().size();
    }

    @Override
    public Object getItem(int i) {
      return conversation == null ? null : conversation.getAllMessages().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of TYPE_ constants; with one recycle pool per type, a row inflated
        // for one kind is never handed back for another.
        return 7;
    }

    @Override
    public int getItemViewType(int position) {
        // No null check on conversation here; the list asks for view types only for positions
        // below getCount, which is zero without a conversation.
        EMMessage message = conversation.getAllMessages().get(position);

        if (EMMessage.Type.TXT == message.getType()) {
            // A text message whose messageType attribute equals "1" becomes a tip row. An absent
            // attribute yields the empty-string default and falls through to a normal text bubble.
            String messageType = message.getStringAttribute("messageType", "");
            if("1".equals(messageType)) {
                return TYPE_TIP;
            } else {
                // Direction picks the layout side: SEND for messages this account sent, anything
                // else for received ones.
                return message.direct() == EMMessage.Direct.SEND ? TYPE_SENT_TEXT : TYPE_RECEIVED_TEXT;
            }
        } else if (EMMessage.Type.VOICE == message.getType()) {
            return message.direct() == EMMessage.Direct.SEND ? TYPE_SENT_VOICE : TYPE_RECEIVED_VOICE;
        } else if (EMMessage.Type.IMAGE == message.getType()) {
            return message.direct() == EMMessage.Direct.SEND ? TYPE_SENT_IMAGE : TYPE_RECEIVED_IMAGE;
        }

        return -1;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final EMMessage message = (EMMessage) getItem(i);
        ChatViewHolder holder = null;
        final Context context = viewGroup.getContext();
        View convertView = view;
        // New row: inflate the layout for this row kind, then cache its child views in a holder
        // stored as the view's tag.
        if (convertView == null) {
            holder = new ChatViewHolder();
            switch (getItemViewType(i)) {
                case TYPE_SENT_TEXT:
                // Any kind without its own case falls back to the sent text layout.
                default:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_sent_message, viewGroup, false);
                    break;
                case TYPE_RECEIVED_TEXT:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_received_message, viewGroup, false);
                    break;
                case TYPE_SENT_VOICE:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_sent_voice, viewGroup, false);
                    break;
                case TYPE_RECEIVED_VOICE:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_received_voice, viewGroup, false);
                    break;
                case TYPE_SENT_IMAGE:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_sent_pic, viewGroup, false);
                    break;
                case TYPE_RECEIVED_IMAGE:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_received_pic, viewGroup, false);
                    break;
                case TYPE_TIP:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_received_message_tip, viewGroup, false);
                    break;
            }

            // The time view is looked up for every layout because the time-stamp logic at the end
            // of getView writes it for every row.
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_chat_time);

            // Holder fields are picked by message type, not by row kind. A tip row is a TXT
            // message, so it looks up the text views; any ids its layout lacks leave those fields
            // null.
            switch (message.getType()) {
                case TXT:
                    try {
                        holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.sdv_chat_avatar);
                        holder.textContent = (TextView) convertView.findViewById(R.id.tv_chat_content);
                        holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_loading);
                        holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_chat_staus);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The holder rides on the view so that the recycled branch below can get it
                    // back without calling findViewById again.
                    convertView.setTag(holder);
                    break;
                case VOICE:
                    try {
                        holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.sdv_chat_avatar);
                        holder.voiceIcon = (ImageView) convertView.findViewById(R.id.iv_voice);
                        holder.voiceLength = (TextView) convertView.findViewById(R.id.tv_length);
                        holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_loading);
                        holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_chat_staus);
                        holder.bubble = (LinearLayout) convertView.findViewById(R.id.bubble);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    convertView.setTag(holder);
                    break;
                case IMAGE:
                    try {
                        holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.sdv_chat_avatar);
                        holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_loading);
                        holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_chat_staus);
                        holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.sdv_chat_pic);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    convertView.setTag(holder);
                    break;
            }

        } else {
            // Recycled row: the list passes back only views of the same item view type, so this
            // holder already fits the message's layout.
            holder = (ChatViewHolder) convertView.getTag();
        }

        switch (message.getType()) {
            //根据消息type显示item
            case TXT:
                showText(message, holder, context);
                break;
            case VOICE:
                showVoice(message, holder, context);
                break;
            case IMAGE:
                showImage(message, holder, context);
                break;
        }


        // Tip rows skip status and avatar, so no SendStatusCallback is attached to them.
        if (!"1".equals(message.getStringAttribute("messageType", ""))) {
            updateStatus(message, holder);
            loadAvatar(message, holder);
        }
        //与上一条消息时间相隔不小于1分钟才显示时间
        if (i == 0) {
            // The first message always shows its time, because there is nothing earlier to compare
            // it with.
            holder.timeText.setText(DateUtils.dateFormatChatImpl(message.getMsgTime()));
            holder.timeText.setVisibility(View.VISIBLE);
        } else {
            // The gap is measured to the message just before this one, not to the last stamp
            // shown. A steady stream of messages each less than a minute apart therefore shows
            // only the first stamp.
            EMMessage lastMessage = conversation.getAllMessages().get(i - 1);
            // Example: the previous message at 10:00:00.000 and this one at 10:00:59.999 are 59999
            // ms apart, under 60000, so the stamp hides. At 10:01:00.000 the gap is exactly 60000
            // and the stamp shows.
            if (message.getMsgTime() - lastMessage
                    .getMsgTime() < 1000 * 60) {
                holder.timeText.setVisibility(View.GONE);
            } else {
                holder.timeText.setText(DateUtils.dateFormatChatImpl(message.getMsgTime()));
                holder.timeText.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }


    /**
     * 更新消息发送状态
     */
    private void updateStatus(EMMessage message, ChatViewHolder holder) {

        // Received voice rows show listened and download state, set in showVoice.
        if (!(message.getType() == EMMessage.Type.VOICE && message.direct() == EMMessage.Direct.RECEIVE)) {
            // Send status maps to the spinner and the failure icon: in progress shows only the
            // spinner, failed only the icon, success neither. Other statuses leave both views as
            // the recycled row had them.
            switch (message.status()) {
                case SUCCESS:
                    setViewVisibility(holder.progressBar, View.GONE);
                    setViewVisibility(holder.statusIcon, View.GONE);
                    break;
                case FAIL:
                    setViewVisibility(holder.progressBar, View.GONE);
                    setViewVisibility(holder.statusIcon, View.VISIBLE);
                    break;
                case INPROGRESS:
                    setViewVisibility(holder.progressBar, View.VISIBLE);
                    setViewVisibility(holder.statusIcon, View.GONE);
                    break;
                default:
                    break;
            }
        }

        // A new callback is set on every bind, including for received and already finished
        // messages. It clears itself from the message and posts a refresh when the SDK reports
        // success or error.
        message.setMessageStatusCallback(new SendStatusCallback(this, message));

    }


    /**
     * Tolerates null because a holder field stays null when the row's layout lacks that view.
     */
    private void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * 展示消息发送者头像
     *
     * @param message   消息
     * @param holder    viewHolder
     */
    private void loadAvatar(EMMessage message, ChatViewHolder holder) {
        // resourceUri stays null when the needed user is unset, and then the avatar view is left
        // untouched.
        Uri resourceUri = null;
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            // Messages from this one fixed sender id get a bundled resource image instead of
            // otherUser's avatar.
            if (message.getFrom().equals("17000000000")) {
                resourceUri = Uri.parse("res:// /2130903087");
            } else if (otherUser != null) {
                resourceUri = Uri.parse(otherUser.getAvatar());
            }
        } else {
            if (ownUser != null) {
                resourceUri = Uri.parse(ownUser.getAvatar());
                //本地存在该文件时按文件路径设置头像
                File file = new File(ownUser.getAvatar());

                if (file.exists()) {
                    resourceUri = Uri.parse("file://" + ownUser.getAvatar());
                }
            }
        }
        if (resourceUri != null && holder.avatar != null) {
            // Decoding is downsized to the head_icon_width_40 by head_icon_height_40 dimensions so
            // the pipeline keeps small bitmaps for small icons.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(resourceUri)
                    .setResizeOptions(
                            new ResizeOptions(
                                    AppSession.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.head_icon_width_40),
                                    AppSession.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.head_icon_height_40)
                            )).build();
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest).build();
            holder.avatar.setController(controller);
        }
    }

    /**
     * 文字消息
     *
     * @param message 消息内容
     * @param holder  viewHolder
     * @param context 上下文
     */
    private void showText(final EMMessage message, ChatViewHolder holder, Context context) {
        // The cast holds because getView calls this only for TXT messages.
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        // EmojiUtils turns the raw text into a Spannable, and it is set with BufferType.SPANNABLE
        // so that the spans are kept.
        Spannable span = EmojiUtils.getSmiledText(context, txtBody.getMessage());
        if (holder.textContent != null) {
            holder.textContent.setText(span, TextView.BufferType.SPANNABLE);
            // The message is stored as the view's tag next to the long-click listener, which
            // itself is given only the context and the adapter.
            holder.textContent.setTag(message);
            holder.textContent.setOnLongClickListener(new MessageLongClickListener(context,this));
        }
    }

    /**
     * 图片消息
     *
     * @param message 消息内容
     * @param holder  viewHolder
     * @param context 上下文
     */
    private void showImage(final EMMessage message, ChatViewHolder holder, Context context) {
        final EMImageMessageBody body = (EMImageMessageBody) message.getBody();
        ImageRequest imageRequest;
        // Received images always load the remote URL. Sent images prefer the local file and fall
        // back to the remote URL when that file no longer exists.
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            // Every branch decodes to the view_height_90 by head_icon_height_54 dimensions, so the
            // thumbnail bitmap stays small whatever the source.
            imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(body.getRemoteUrl()))
                    .setResizeOptions(new ResizeOptions(
                            AppSession.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.view_height_90),
                            AppSession.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.head_icon_height_54)
                    )).build();
        } else {
            File image = new File(body.getLocalUrl());
            if (!image.exists()) {
                imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(body.getRemoteUrl()))
                        .setResizeOptions(new ResizeOptions(
                                AppSession.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.view_height_90),
                                AppSession.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.head_icon_height_54)
                        )).build();
            } else {
                imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + body.getLocalUrl()))
                        .setResizeOptions(new ResizeOptions(
                                AppSession.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.view_height_90),
                                AppSession.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.head_icon_height_54)
                        )).build();
            }
        }
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest).build();
        if (holder.imageView != null) {
            holder.imageView.setController(controller);
            holder.imageView.setTag(message);
            holder.imageView.setOnLongClickListener(new MessageLongClickListener(context, this));
            // ImageClickListener repeats the same local-or-remote choice to pick the image it
            // opens full size.
            holder.imageView.setOnClickListener(new ImageClickListener(this,message, body, holder));
        }
    }

    /**
     * 语音
     *
     * @param message 消息内容
     * @param holder  viewHolder
     * @param context 上下文
     */
    private void showVoice(final EMMessage message, ChatViewHolder holder, Context context) {
        EMVoiceMessageBody body = (EMVoiceMessageBody) message.getBody();
        // The length is shown in seconds followed by a double-quote mark; a length of 5 is
        // displayed as 5".
        String voiceDuration = body.getLength() + "\"";
        if (holder.voiceLength != null) {
            holder.voiceLength.setText(voiceDuration);
        }

        if (holder.bubble != null) {
            // VoicePlayer is given this row's icon and status views so it can animate the icon and
            // update the unheard marker while playing.
            holder.bubble.setOnClickListener(new VoicePlayer(message, holder.voiceIcon, holder.statusIcon, this));
            holder.bubble.setTag(message);
            holder.bubble.setOnLongClickListener(new MessageLongClickListener(context, this));
        }

        if (holder.voiceIcon != null) {
            // VoicePlayer's static fields tell whether this exact message is playing. If it is,
            // the animation drawable is set again and restarted, so a row scrolled back into view
            // does not show a frozen icon; voice_from_icon and voice_to_icon must be
            // animation-list drawables for the cast below. Otherwise the still frame is set.
            if (VoicePlayer.playingMsgId != null && VoicePlayer.playingMsgId.equals(message.getMsgId()) && VoicePlayer.isPlaying) {
                if (message.direct() == EMMessage.Direct.RECEIVE) {
                    holder.voiceIcon.setImageResource(R.drawable.voice_from_icon);
                } else {
                    holder.voiceIcon.setImageResource(R.drawable.voice_to_icon);
                }
                ((AnimationDrawable) holder.voiceIcon.getDrawable()).start();
            } else {
                if (message.direct() == EMMessage.Direct.RECEIVE) {
                    holder.voiceIcon.setImageResource(R.mipmap.chatfrom_voice_playing_f3);
                } else {
                    holder.voiceIcon.setImageResource(R.mipmap.chatto_voice_playing_f3);
                }
            }
        }


        // Received voice rows reuse statusIcon as the unheard marker and progressBar as the
        // download indicator. INVISIBLE rather than GONE keeps their space, so the bubble does not
        // shift.
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            if (message.isListened()) {
                setViewVisibility(holder.statusIcon, View.INVISIBLE);
            } else {
                setViewVisibility(holder.statusIcon, View.VISIBLE);
            }
            // PENDING counts as loading just like DOWNLOADING, so the spinner appears before the
            // download actually starts.
            if (body.downloadStatus() == EMFileMessageBody.EMDownloadStatus.DOWNLOADING || body.downloadStatus() == EMFileMessageBody.EMDownloadStatus.PENDING) {
                setViewVisibility(holder.progressBar, View.VISIBLE);
            } else {
                setViewVisibility(holder.progressBar, View.INVISIBLE);
            }

        }
    }

    /**
     * Affects rows bound afterwards; avatars already drawn change only on the next
     * notifyDataSetChanged.
     */
    public void setOwnUser(User ownUser) {
        this.ownUser = ownUser;
    }

    public void setOtherUser(User otherUser) {
        this.otherUser = otherUser;
    }
}
