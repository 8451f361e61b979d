/*
 * Base fragment that builds a Handler in onCreate and routes its messages through
 * HandlerCallbackAdapter to the subclass's handleMessage. It reports page resume and pause to
 * Umeng analytics. Back presses are not consumed by default.
 */
package com.drasalix.douanquan.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.drasalix.douanquan.ui.titlebar.BackPressListener;
import com.umeng.analytics.MobclickAgent;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment implements BackPressListener{

    /**
     * handler
     */
    public Handler handler = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHandler();
        // Automatic activity duration tracking is turned off, so reporting comes from the onResume
        // and onPause calls below.
        MobclickAgent.openActivityDurationTrack(false);

    }

    /**
     * 初始化Handler
     */
    private void initHandler() {
        // handler stays null until onCreate runs, so messages can only be sent after that.
        handler = new Handler(new HandlerCallbackAdapter(this));
    }

    /**
     * 这里实现Handler发送的消息的业务逻辑
     * @param msg Message
     */
    protected abstract void handleMessage(Message msg);


    @Override
    public boolean onBackPressed() {
        return false;
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getContext());
    }
}
