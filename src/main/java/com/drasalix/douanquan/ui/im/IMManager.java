/*
 * Keeps the session's chat login flag in line with the chat connection. After init registers it as
 * a connection listener, connect events set the flag and disconnect events clear it.
 */
package com.drasalix.douanquan.ui.im;

import com.drasalix.douanquan.ui.AppSession;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;

/**
 * IM管理：跟踪聊天连接状态，连上时标记AppSession已登录IM，断开时取消标记
 * （退出登录时由AppSession.logout取消标记）
 */
public class IMManager implements EMConnectionListener {

    /**
     * Created once when the class loads; every caller shares this instance.
     */
    private static IMManager instance = new IMManager();

    public static IMManager getInstance() {
        return instance;
    }

    private IMManager() {
    }

    /**
     * 注册IM连接监听
     */
    public void init() {
        // Nothing reaches onConnected or onDisconnected until this has run.
        EMClient.getInstance().addConnectionListener(this);
    }

    @Override
    public void onConnected() {
        AppSession.getInstance().setImLogin(true);
    }

    @Override
    public void onDisconnected(int errorCode) {
        // The error code is not checked, so any disconnect clears the flag.
        AppSession.getInstance().setImLogin(false);
    }
}
