/*
 * Routes every message of the base activity's handler to that activity's handleMessage.
 */
package com.drasalix.douanquan.ui.activity;

import android.os.Handler;
import android.os.Message;

class BaseHandlerCallback implements Handler.Callback {
    final BaseActivity activity;

    BaseHandlerCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        activity.handleMessage(msg);
        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }
}
