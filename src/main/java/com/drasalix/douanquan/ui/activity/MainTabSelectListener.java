/*
 * Tab listener for the main screen: choosing the tab at index 3 refreshes the cart fragment so its
 * contents are current; reselecting any tab does nothing.
 */
package com.drasalix.douanquan.ui.activity;

import com.drasalix.douanquan.ui.widget.tablayout.listener.OnTabSelectListener;

class MainTabSelectListener implements OnTabSelectListener {
    final MainActivity activity;

    MainTabSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelect(int position) {
        if (position == 3)
            activity.cartFragment.refresh();
    }

    @Override
    public void onTabReselect(int position) {

    }
}
