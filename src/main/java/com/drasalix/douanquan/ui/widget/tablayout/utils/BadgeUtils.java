package com.drasalix.douanquan.ui.widget.tablayout.utils;

import android.view.View;
import android.widget.TextView;

/**
 * Unread-count badges.
 */
public class BadgeUtils {

    /**
     * Shows the badge with the count; over 99 shows "99+", and 0 or less a dot without text.
     */
    public static void show(TextView badgeView, int num) {
        if (badgeView == null) {
            return;
        }
        badgeView.setVisibility(View.VISIBLE);
        if (num <= 0) {
            badgeView.setText("");
        } else if (num > 99) {
            badgeView.setText("99+");
        } else {
            badgeView.setText(String.valueOf(num));
        }
    }
}
