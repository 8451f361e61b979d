/*
 * Click handler for the copy item of a message's long-press menu: it passes the clicked view to
 * the menu owner, which reads the message from the view's tag, then closes the popup.
 */
package com.drasalix.douanquan.ui.chat2;

import android.view.View;
import android.widget.PopupWindow;

import com.hyphenate.chat.EMMessage;

class CopyMenuClickListener implements View.OnClickListener {
    final PopupWindow window;
    final EMMessage message;
    final MessageLongClickListener outer;

    CopyMenuClickListener(MessageLongClickListener outer, EMMessage message, PopupWindow window) {
        super();

        this.outer = outer;
        this.message = message;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        outer.onMenuItemClick(v);
        v.setTag(message);
        window.dismiss();
    }
}
