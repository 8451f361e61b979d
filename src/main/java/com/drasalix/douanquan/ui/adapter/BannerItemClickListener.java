/*
 * Handles a tap on a carousel banner by building a BannerClickRequest with that banner's id; only
 * banners of type 1 also open WebActivity at their url, using the adapter's context. It reads
 * adapter.banners at tap time, so the position must index the current list.
 */
package com.drasalix.douanquan.ui.adapter;

import android.view.View;

import com.drasalix.douanquan.entity.home.Banner;
import com.drasalix.douanquan.network.request.hospital.BannerClickRequest;
import com.drasalix.douanquan.ui.activity.found.WebActivity;
import com.drasalix.douanquan.ui.widget.loopview.internal.BaseLoopAdapter;

class BannerItemClickListener implements BaseLoopAdapter.OnItemClickListener {

    final ArticleAdapter adapter;

    BannerItemClickListener(ArticleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(android.support.v4.view.ViewPager parent, View view, int position, int id) {
        new BannerClickRequest(adapter.banners.get(position).id, null);
        if (adapter.banners.get(position).type == 1) {
            WebActivity.actionStart(adapter.context, adapter.banners.get(position).url);
        }
    }
}
