/*
 * Opens the package information screen for the goods id of the item bound to a row in
 * OrderListAdapter.
 */
package com.drasalix.douanquan.ui.adapter;

import android.view.View;

import com.drasalix.douanquan.entity.order.GoodsItem;
import com.drasalix.douanquan.ui.activity.home.PackageInfoActivity;

class PackageDetailClickListener implements View.OnClickListener {
    final OrderListAdapter adapter;
    final GoodsItem item;

    PackageDetailClickListener(OrderListAdapter adapter, GoodsItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // Only the goods id is passed, so the package screen loads its own data for that id.
        PackageInfoActivity.actionStart(adapter.activity, item.getGoodsId());
    }
}
