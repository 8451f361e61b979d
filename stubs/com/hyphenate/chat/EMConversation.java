// Local stand-in of the Hyphenate IM SDK for this project.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages between the logged-in user and one peer (the conversation id), oldest first.
 * Only the newest messages are "loaded" (returned by {@link #getAllMessages()}); older ones are
 * brought in by {@link #loadMoreMsgFromDB}.
 */
public class EMConversation {
    public enum EMConversationType {
        Chat
    }

    private final List<EMMessage> messages = new ArrayList<>();
    /** How many of the newest messages are loaded. */
    private int loaded;

    EMConversation() {
    }

    /**
     * Stores the message in time order. A message whose id is already stored is not added again.
     *
     * @return whether it was added
     */
    public synchronized boolean insertMessage(EMMessage message) {
        if (indexOf(message.getMsgId()) >= 0) {
            return false;
        }
        int index = messages.size();
        while (index > 0 && messages.get(index - 1).getMsgTime() > message.getMsgTime()) {
            index--;
        }
        // newer than the oldest loaded message, or the conversation is fully loaded
        if (index >= messages.size() - loaded) {
            loaded++;
        }
        messages.add(index, message);
        return true;
    }

    public synchronized void removeMessage(String msgId) {
        int index = indexOf(msgId);
        if (index >= 0) {
            if (index >= messages.size() - loaded) {
                loaded--;
            }
            messages.remove(index);
        }
    }

    /**
     * The loaded messages, oldest first (a copy).
     */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages.subList(messages.size() - loaded, messages.size()));
    }

    /**
     * Loads up to pageSize messages older than the message startMsgId, and returns them.
     */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = indexOf(startMsgId);
        if (end < 0) {
            return new ArrayList<>();
        }
        int start = Math.max(0, end - pageSize);
        loaded = Math.max(loaded, messages.size() - start);
        return new ArrayList<>(messages.subList(start, end));
    }

    /**
     * Keeps only the newest count messages loaded, as at login.
     */
    synchronized void unloadOlderThan(int count) {
        loaded = Math.min(loaded, count);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : messages) {
            message.setUnread(false);
        }
    }

    private int indexOf(String msgId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId().equals(msgId)) {
                return i;
            }
        }
        return -1;
    }
}
