/*
 * Reacts to chat-server disconnects. When the account has logged in on another device, it builds
 * an access-token refresh request. The request's callback either logs back into chat or calls
 * forceLogout, which sends the user to the login screen.
 */
package com.drasalix.douanquan.ui.chat2;

import android.content.Intent;

import com.drasalix.douanquan.app.net.request.user.AccessTokenRefreshRequest;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.login.LoginActivity;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

public class ConnectionListener implements EMConnectionListener {
    /**
     * Single eagerly created instance; the private constructor keeps it the only one.
     */
    private static ConnectionListener instance = new ConnectionListener();

    public static ConnectionListener getInstance() {
        return instance;
    }

    private ConnectionListener() {
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected(int errorCode) {
        // Every other error code is ignored, so ordinary disconnects leave the session alone.
        if(errorCode == EMError.USER_LOGIN_ANOTHER_DEVICE) {
            new AccessTokenRefreshRequest(AppSession.getInstance().getAccessToken(),
                    new LoginResponseCallback(this));
        }
    }

    protected void forceLogout() {
        AppSession.getInstance().logout();
        Intent intent2 = new Intent();
        intent2.setClass(AppSession.getInstance().getContext(), LoginActivity.class);
        // NEW_TASK is needed when the session context is not an activity; CLEAR_TASK drops the
        // existing back stack.
        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent2.putExtra("conflict", true);
        AppSession.getInstance().getContext().startActivity(intent2);
    }
}
