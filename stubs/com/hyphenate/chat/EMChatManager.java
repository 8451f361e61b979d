// Local stand-in of the Hyphenate IM SDK for this project.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays the chat server and this device's message store. The server keeps every sent message
 * (its history, which the backend stand-in hands out as the account's chat history). This
 * device keeps the conversations of the users who log in on it (user -> peer -> conversation):
 * a message sent by the logged-in user is stored in its conversation, and one sent to the
 * logged-in user is stored there as a received, unread copy and message listeners are told.
 * Messages sent to a user who is not logged in here stay on the server only. Conversation calls
 * act for the logged-in user.
 */
public class EMChatManager {
    /** Messages kept loaded per conversation at login, and the page the chat screen loads. */
    private static final int LOADED_AT_LOGIN = 20;

    private final Map<String, Map<String, EMConversation>> conversationsByUser = new HashMap<>();
    /** The server's history: every sent message, oldest first. */
    private final List<EMMessage> history = new ArrayList<>();
    private final CopyOnWriteArrayList<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    public void addMessageListener(EMMessageListener listener) {
        messageListeners.addIfAbsent(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /**
     * The logged-in user's conversation with the given peer, or null if there is none.
     */
    public EMConversation getConversation(String id) {
        return getConversation(id, EMConversation.EMConversationType.Chat, false);
    }

    /**
     * The logged-in user's conversation with the given peer, made when missing if
     * createIfNotExists; null while no user is logged in.
     */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type,
            boolean createIfNotExists) {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            return null;
        }
        return conversation(user, id, createIfNotExists);
    }

    /**
     * The logged-in user's conversations by peer (a copy; empty while no user is logged in).
     */
    public synchronized Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> conversations = conversationsByUser.get(EMClient.getInstance().getCurrentUser());
        return conversations == null ? new HashMap<String, EMConversation>() : new HashMap<>(conversations);
    }

    /**
     * Stores the given messages in the logged-in user's conversations (with the sender for
     * received ones, the recipient for sent ones). Messages already stored are skipped.
     */
    public void importMessages(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            EMConversation conversation = getConversation(message.direct() == EMMessage.Direct.RECEIVE
                    ? message.getFrom() : message.getTo(), EMConversation.EMConversationType.Chat, true);
            if (conversation != null) {
                conversation.insertMessage(message);
            }
        }
    }

    /**
     * Sends the message: it is stored in its sender's conversation with the recipient (when the
     * sender is the logged-in user), kept in the server's history and delivered to the recipient
     * (when the recipient is the logged-in user); then its status is SUCCESS and its status
     * callback is told. Without a sender (nobody logged in), or with an attachment whose local
     * file is missing, the status is FAIL. A message from another user (its sender set with
     * setFrom) to the logged-in user reaches the message listeners, which is how a peer's reply
     * is played in.
     */
    public void sendMessage(EMMessage message) {
        if (message.getFrom() == null) {
            message.setFrom(EMClient.getInstance().getCurrentUser());
        }
        if (message.getFrom() == null) {
            fail(message, EMError.USER_NOT_LOGIN, "not logged in");
            return;
        }
        message.setStatus(EMMessage.Status.INPROGRESS);
        String user = EMClient.getInstance().getCurrentUser();
        if (message.getFrom().equals(user)) {
            conversation(message.getFrom(), message.getTo(), true).insertMessage(message);
        }
        if (message.getBody() instanceof EMFileMessageBody) {
            EMFileMessageBody body = (EMFileMessageBody) message.getBody();
            File file = body.getLocalUrl() == null ? null : new File(body.getLocalUrl());
            if (file == null || !file.isFile()) {
                fail(message, EMError.FILE_NOT_FOUND, "attachment not found: " + body.getLocalUrl());
                return;
            }
            // the recipient fetches the attachment from the sender's file
            body.setRemoteUrl("file://" + file.getAbsolutePath());
        }
        synchronized (this) {
            history.add(message);
        }
        message.setDelivered(true);
        message.setStatus(EMMessage.Status.SUCCESS);
        EMCallBack callback = message.getMessageStatusCallback();
        if (callback != null) {
            callback.onSuccess();
        }
        if (message.getTo() != null && message.getTo().equals(user)) {
            EMMessage received = message.copyForRecipient();
            conversation(message.getTo(), message.getFrom(), true).insertMessage(received);
            for (EMMessageListener listener : messageListeners) {
                listener.onMessageReceived(Collections.singletonList(received));
            }
        }
    }

    /**
     * The server's history of the user: the messages sent by or to the user, oldest first.
     */
    public synchronized List<EMMessage> getServerHistory(String user) {
        List<EMMessage> messages = new ArrayList<>();
        for (EMMessage message : history) {
            if (user.equals(message.getFrom()) || user.equals(message.getTo())) {
                messages.add(message);
            }
        }
        return messages;
    }

    /**
     * A new chat server on a new device: the history and every stored conversation are dropped.
     * The backend stand-in calls this when it starts, so that each run starts empty.
     */
    public synchronized void reset() {
        history.clear();
        conversationsByUser.clear();
    }

    /**
     * Fetches the attachment from its remote URL (file:// or http://) to its local path, unless
     * the local file is there already. Sets the message's status and tells its status callback.
     */
    public void downloadAttachment(EMMessage message) {
        if (!(message.getBody() instanceof EMFileMessageBody)) {
            return;
        }
        EMFileMessageBody body = (EMFileMessageBody) message.getBody();
        body.setDownloadStatus(EMFileMessageBody.EMDownloadStatus.DOWNLOADING);
        message.setStatus(EMMessage.Status.INPROGRESS);
        try {
            File file = new File(body.getLocalUrl());
            if (!file.isFile()) {
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                try (InputStream in = new URL(body.getRemoteUrl()).openStream()) {
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (Exception e) {
            body.setDownloadStatus(EMFileMessageBody.EMDownloadStatus.FAILED);
            fail(message, EMError.FILE_NOT_FOUND, "download failed: " + e);
            return;
        }
        body.setDownloadStatus(EMFileMessageBody.EMDownloadStatus.SUCCESSED);
        message.setStatus(EMMessage.Status.SUCCESS);
        EMCallBack callback = message.getMessageStatusCallback();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Marks a received voice message as played.
     */
    public void setMessageListened(EMMessage message) {
        message.setListened(true);
    }

    /**
     * At login: each of the user's conversations keeps only its newest messages loaded.
     */
    synchronized void loadConversations(String user) {
        Map<String, EMConversation> conversations = conversationsByUser.get(user);
        if (conversations != null) {
            for (EMConversation conversation : conversations.values()) {
                conversation.unloadOlderThan(LOADED_AT_LOGIN);
            }
        }
    }

    private synchronized EMConversation conversation(String user, String peer, boolean create) {
        Map<String, EMConversation> conversations = conversationsByUser.get(user);
        if (conversations == null) {
            if (!create) {
                return null;
            }
            conversations = new HashMap<>();
            conversationsByUser.put(user, conversations);
        }
        EMConversation conversation = conversations.get(peer);
        if (conversation == null && create) {
            conversation = new EMConversation();
            conversations.put(peer, conversation);
        }
        return conversation;
    }

    private void fail(EMMessage message, int code, String error) {
        message.setStatus(EMMessage.Status.FAIL);
        EMCallBack callback = message.getMessageStatusCallback();
        if (callback != null) {
            callback.onError(code, error);
        }
    }
}
