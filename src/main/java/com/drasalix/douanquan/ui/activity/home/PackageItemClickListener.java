package com.drasalix.douanquan.ui.activity.home;

import android.view.View;

import com.drasalix.douanquan.ui.widget.loopview.internal.BaseLoopAdapter;

/**
 * Receives item clicks from the looping pager on the package info screen; the handler body is
 * empty, so a click there triggers nothing.
 */
class PackageItemClickListener implements BaseLoopAdapter.OnItemClickListener {

    final PackageInfoActivity activity;

    PackageItemClickListener(PackageInfoActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(android.support.v4.view.ViewPager parent, View view, int position, int id) {

    }
}
