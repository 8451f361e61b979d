/*
 * Chooses where the splash screen goes. With a stored access token it opens MainActivity and sends
 * a token refresh with no callback; otherwise it opens LoginActivity. Either way the splash
 * activity finishes, so Back does not return to it.
 */
package com.drasalix.douanquan.ui.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.drasalix.douanquan.app.net.request.user.AccessTokenRefreshRequest;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.login.LoginActivity;

class SplashNavigator implements Runnable {

    final SplashActivity activity;

    SplashNavigator(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(AppSession.getInstance().getAccessToken())) {
            activity.startActivity(new Intent(activity, MainActivity.class));
            new AccessTokenRefreshRequest(AppSession.getInstance().getAccessToken(), null);
        } else
            activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }
}
