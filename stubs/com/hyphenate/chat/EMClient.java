// Local stand-in of the Hyphenate IM SDK for this project.
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry point of the IM stand-in. Everything is kept in memory for the life of the process:
 * the logged-in user, and (in {@link #chatManager()}) the server's history of sent messages and
 * the conversations of the users logged in on this device. There is no network; callbacks are
 * called at once on the caller's thread.
 */
public class EMClient {
    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final CopyOnWriteArrayList<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private volatile String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    /**
     * Nothing to set up: a user logged in earlier in this process stays logged in.
     */
    public void init(Context context, EMOptions options) {
    }

    public void setDebugMode(boolean debugMode) {
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    /**
     * The logged-in user name, or null.
     */
    public String getCurrentUser() {
        return currentUser;
    }

    /**
     * Any non-empty user name and password log in; the user's conversations are loaded with their
     * latest messages, and connection listeners are told.
     */
    public void login(String userName, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(userName)) {
            callback.onError(EMError.INVALID_USER_NAME, "user name is empty");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            callback.onError(EMError.INVALID_PASSWORD, "password is empty");
            return;
        }
        currentUser = userName;
        chatManager.loadConversations(userName);
        callback.onSuccess();
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
    }

    /**
     * Logs out; the user's conversations stay stored for the next login.
     */
    public void logout(boolean unbindToken) {
        currentUser = null;
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        logout(unbindToken);
        callback.onSuccess();
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.addIfAbsent(listener);
    }

    /**
     * Reports a connection event as the server would: the connection drops with errorCode. With
     * {@link EMError#USER_LOGIN_ANOTHER_DEVICE} this session is logged out first.
     */
    public void reportDisconnected(int errorCode) {
        if (errorCode == EMError.USER_LOGIN_ANOTHER_DEVICE) {
            currentUser = null;
        }
        for (EMConnectionListener listener : connectionListeners) {
            listener.onDisconnected(errorCode);
        }
    }
}
