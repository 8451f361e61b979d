/*
 * Refreshes the image grid adapter when the handler this callback is attached to receives message
 * code 1; any other code is ignored here.
 */
package com.drasalix.douanquan.ui.activity.mine.appointment;

import android.os.Handler;
import android.os.Message;

class AdapterRefreshHandlerCallback implements Handler.Callback{
    private EditActivity.ImageGridAdapter adapter;

    AdapterRefreshHandlerCallback(EditActivity.ImageGridAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                adapter.notifyDataSetChanged();
                break;
        }
        // Returning false lets the owning Handler's own handleMessage still run for every message,
        // including code 1.
        return false;
    }
}
