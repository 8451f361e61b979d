/*
 * Forwards each Handler message to the owning fragment's abstract handleMessage.
 */
package com.drasalix.douanquan.ui.base;

import android.os.Handler;
import android.os.Message;

class HandlerCallbackAdapter implements Handler.Callback {
    final BaseFragment owner;

    HandlerCallbackAdapter(BaseFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        this.owner.handleMessage(msg);
        // Returning false lets the Handler's own handleMessage run afterwards as well.
        return false;
    }
}
