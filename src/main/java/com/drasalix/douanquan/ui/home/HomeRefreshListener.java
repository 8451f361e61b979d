/*
 * Gives the home XRefreshView a listener whose four callbacks all do nothing; none of them reads
 * the stored fragment reference.
 */
package com.drasalix.douanquan.ui.home;

import com.drasalix.douanquan.ui.widget.XRefreshView.XRefreshView;

class HomeRefreshListener implements XRefreshView.XRefreshViewListener {

    final HomeFragment home;

    HomeRefreshListener(HomeFragment home) {
        this.home = home;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore(boolean isSilence) {

    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }
}
