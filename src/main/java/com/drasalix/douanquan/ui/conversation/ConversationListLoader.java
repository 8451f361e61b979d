/*
 * Builds the chat list shown to the user on a background thread: four fixed rows come first (a
 * system row whose text and time are stored per user in preferences, two rows with set text, and a
 * service-account row), followed by one row per chat conversation that has messages, newest first.
 * The service account's conversation is merged into the fixed row at index 3 rather than appended.
 * Any chat partner without a locally stored profile is collected, and one batch request is made
 * whose callback saves profiles through UserDao, whose content URI this loader observes while
 * started.
 */
package com.drasalix.douanquan.ui.conversation;

import android.content.Context;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Pair;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.db.user.UserDao;
import com.drasalix.douanquan.entity.message.ChatRecord;
import com.drasalix.douanquan.app.net.request.user.UserSimpleBatchRequest;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.util.SpUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ConversationListLoader extends android.support.v4.content.AsyncTaskLoader<List<ChatRecord>> {

    /**
     * Calls the loader's content-changed handling when data under the observed URI changes; it is
     * registered in onStartLoading and removed in onStopLoading.
     */
    private Loader<List<ChatRecord>>.ForceLoadContentObserver contentObserver = new Loader.ForceLoadContentObserver();

    public ConversationListLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        // With notifyForDescendants set to true, a change to any URI below UserDao.CONTENT_URI
        // also forces a reload; forceLoad then starts a fresh load even when a result already
        // exists.
        this.getContext().getContentResolver().registerContentObserver(UserDao.CONTENT_URI, true, contentObserver);
        this.forceLoad();
    }

    @Override
    protected void onStopLoading() {
        // Removing the observer means changes made while stopped cause no reloads; the next
        // onStartLoading registers it again and reloads anyway.
        this.getContext().getContentResolver().unregisterContentObserver(contentObserver);
    }

    @Override
    public List<ChatRecord> loadInBackground() {
        // Indices 0 to 3 are fixed and filled before any conversation rows are appended, which is
        // why the loop below can address the service row as index 3.
        ArrayList<ChatRecord> chatRecords = new ArrayList<>();
        List<EMConversation> sortedConversations = getSortedConversations();
        final ChatRecord chatRecord = new ChatRecord();
        chatRecord.setUsername("00000000000");
        chatRecord.setType(0);
        // The preference key is the current user id followed by "sys_admin_content", so each
        // account on the device keeps its own system-row text.
        String wordContent = (String) SpUtil.getValue(AppSession.getInstance().getContext(), AppSession.getInstance().getUserId() + "sys_admin_content", "");
        chatRecord.setLastMsgContent(wordContent);
        // A missing or null value also ends up as the empty string here.
        if (TextUtils.isEmpty(wordContent)){
            chatRecord.setLastMsgContent("");
        }
        // The time is stored under the same per-user scheme with default 0L; only a positive value
        // is applied, so with nothing stored the row keeps ChatRecord's default time.
        long msgTime = (long) SpUtil.getValue(AppSession.getInstance().getContext(), AppSession.getInstance().getUserId() + "sys_admin_time", 0L);
        if (msgTime > 0){
            chatRecord.setLastMsgTime(msgTime);
        }
        chatRecords.add(0, chatRecord);
        // Rows 1 and 2 share the username "1" and differ only by type 1 and 2.
        final ChatRecord chatRecord2 = new ChatRecord();
        chatRecord2.setUsername("1");
        chatRecord2.setType(1);
        chatRecord2.setLastMsgContent("超过60万人从这里获得了帮助");
        chatRecords.add(1, chatRecord2);
        final ChatRecord chatRecord3 = new ChatRecord();
        chatRecord3.setUsername("1");
        chatRecord3.setType(2);
        chatRecord3.setLastMsgContent("指定专家,特约提问");
        chatRecords.add(2, chatRecord3);
        final ChatRecord chatRecord4 = new ChatRecord();
        // This username must stay equal to the one tested in the loop, or that account's chat
        // would appear as an ordinary row instead of filling this one.
        chatRecord4.setUsername("17000000000");
        chatRecord4.setType(3);
        chatRecord4.setLastMsgContent("工作日9:00-18:00");
        chatRecords.add(3, chatRecord4);
        UserDao userDao = new UserDao();
        ArrayList<String> userNeedSync = new ArrayList<String>();
        // Conversations arrive already sorted newest first, so appended rows keep that order after
        // the four fixed rows.
        for (EMConversation emConversation : sortedConversations) {
            EMMessage lastMessage = emConversation.getLastMessage();
            ChatRecord chatRecord5 = new ChatRecord();
            chatRecord5.setType(0);
            chatRecord5.setLastMsgTime(lastMessage.getMsgTime());
            chatRecord5.setCount(emConversation.getUnreadMsgCount());
            // Message types other than image, voice and text leave lastMsgContent unset.
            switch (lastMessage.getType()) {
                case IMAGE:
                    chatRecord5.setLastMsgContent(AppSession.getInstance().getContext().getResources().getString(R.string.pic_content));
                    break;
                case VOICE:
                    chatRecord5.setLastMsgContent(AppSession.getInstance().getContext().getResources().getString(R.string.voice_content));
                    break;
                case TXT:
                    chatRecord5.setLastMsgContent(((EMTextMessageBody) lastMessage.getBody()).getMessage());
                    break;
            }
            String userName;
            // The row is keyed by the other party: the sender for received messages, the recipient
            // for sent ones.
            if (lastMessage.direct() == EMMessage.Direct.RECEIVE) {
                userName = lastMessage.getFrom();
                chatRecord5.setUsername(userName);
            } else {
                userName = lastMessage.getTo();
                chatRecord5.setUsername(userName);
            }
            // Messages of this account are merged into the fixed entry at index 3
            if ("17000000000".equalsIgnoreCase(chatRecord5.getUsername())){
                // The fixed hours text stays when the last message has no displayable content,
                // e.g. an unhandled type, while the time and unread count always come from the
                // conversation.
                if (!TextUtils.isEmpty(chatRecord5.getLastMsgContent())){
                    chatRecords.get(3).setLastMsgContent(chatRecord5.getLastMsgContent());
                }
                chatRecords.get(3).setLastMsgTime(chatRecord5.getLastMsgTime());
                chatRecords.get(3).setCount(emConversation.getUnreadMsgCount());
            }else{
                // A null result means the partner's profile is not stored locally, so the id is
                // queued for the batch request below.
                chatRecord5.setFromUser(userDao.selectUserById(chatRecord5.getUsername()));
                if (chatRecord5.getFromUser() == null){
                    userNeedSync.add(chatRecord5.getUsername());
                }
                chatRecords.add(chatRecord5);
            }
        }
        // At most one network request per load, and none when every profile was found.
        if (userNeedSync.size() > 0){
            syncUserInfo(userNeedSync);
        }
        return chatRecords;
    }

    /**
     * Pairs each non-empty conversation with its last message time read once, so the comparator
     * only compares Long values; conversations with no messages are skipped because they have no
     * last message to read. Calls on the same loader instance are serialized.
     */
    private synchronized List<EMConversation> getSortedConversations() {
        final Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<>();
        for (EMConversation conversation : conversations.values()) {
            if (conversation.getAllMessages().size() != 0) {
                sortList.add(new Pair<>(conversation.getLastMessage().getMsgTime(), conversation));
            }
        }
        // A failed sort is only logged, and the list is returned in whatever order it was left in.
        try {
            sortByLastMessageTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<EMConversation> conversationList = new ArrayList<>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            conversationList.add(sortItem.second);
        }
        return conversationList;
    }

    private void syncUserInfo(List<String> userNeedSync) {
        // The request carries a UserSyncCallback, which stores any returned profiles through
        // UserDao.
        new UserSimpleBatchRequest(userNeedSync, new UserSyncCallback());
    }

    private void sortByLastMessageTime(List<Pair<Long, EMConversation>> conversationList) {
        // ConversationTimeComparator puts later times first, giving newest-first order.
        Collections.sort(conversationList, new ConversationTimeComparator());
    }

}
