/*
 * Switches the package info screen between its three web views as tabs are selected or reselected.
 * Positions 0, 1 and 2 show the detail, summary and notice views respectively and hide the other
 * two, and every case also hides the title layout. Both callbacks end by showing the tab layout
 * and giving it focus, even for a position outside 0 to 2, where no web view changes.
 */
package com.drasalix.douanquan.ui.activity.home;

import android.view.View;

import com.drasalix.douanquan.ui.widget.tablayout.listener.OnTabSelectListener;

class PackageTabSelectListener implements OnTabSelectListener {

    final PackageInfoActivity activity;

    PackageTabSelectListener(PackageInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelect(int position) {

        // Each case sets all three web views explicitly, so the result does not depend on which
        // tab was showing before.
        switch (position) {

            case 0:
                activity.detailWebView.setVisibility(View.VISIBLE);
                activity.summaryWebView.setVisibility(View.GONE);
                activity.noticeWebView.setVisibility(View.GONE);
                activity.titleLayout.setVisibility(View.GONE);
                break;
            case 1:
                activity.detailWebView.setVisibility(View.GONE);
                activity.summaryWebView.setVisibility(View.VISIBLE);
                activity.noticeWebView.setVisibility(View.GONE);
                activity.titleLayout.setVisibility(View.GONE);
                break;
            case 2:
                activity.noticeWebView.setVisibility(View.VISIBLE);
                activity.summaryWebView.setVisibility(View.GONE);
                activity.detailWebView.setVisibility(View.GONE);
                activity.titleLayout.setVisibility(View.GONE);
                break;
        }

        // Runs after the switch for any position, keeping the tabs visible and focused once the
        // title layout has been hidden.
        activity.tabLayout.setVisibility(View.VISIBLE);
        activity.tabLayout.requestFocus();
    }

    @Override
    public void onTabReselect(int position) {

        // Reselecting repeats the mapping used by onTabSelect, so a tapped tab always leaves the
        // same views visible whether or not it was already current.
        switch (position) {


            case 0:
                activity.detailWebView.setVisibility(View.VISIBLE);
                activity.summaryWebView.setVisibility(View.GONE);
                activity.noticeWebView.setVisibility(View.GONE);
                activity.titleLayout.setVisibility(View.GONE);
                break;
            case 1:
                activity.summaryWebView.setVisibility(View.VISIBLE);
                activity.detailWebView.setVisibility(View.GONE);
                activity.noticeWebView.setVisibility(View.GONE);
                activity.titleLayout.setVisibility(View.GONE);
                break;
            case 2:
                activity.noticeWebView.setVisibility(View.VISIBLE);
                activity.summaryWebView.setVisibility(View.GONE);
                activity.detailWebView.setVisibility(View.GONE);
                activity.titleLayout.setVisibility(View.GONE);
                break;
        }

        activity.tabLayout.setVisibility(View.VISIBLE);
        activity.tabLayout.requestFocus();
    }

}
