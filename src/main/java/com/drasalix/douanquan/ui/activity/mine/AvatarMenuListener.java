/*
 * Opens the change-avatar action menu from the title bar's right button, building the popup on
 * first use and keeping it on the activity for reuse.
 */
package com.drasalix.douanquan.ui.activity.mine;

import android.view.Gravity;
import android.view.View;

import com.drasalix.douanquan.ui.widget.popup.ActionPopupWindow;

class AvatarMenuListener implements View.OnClickListener {
    final UpdateAvatarActivity activity;

    AvatarMenuListener(UpdateAvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.avatarMenu == null) {
            // The second argument is the activity itself, which implements TabSelector and handles
            // positions 1 and 2 in select.
            activity.avatarMenu = new ActionPopupWindow(activity, activity);
        }
        activity.avatarMenu.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
