/*
 * Handles a tap on a home-screen loop-view banner. It builds a click request for the banner's id.
 * A type 1 banner with a link then opens that link through an ACTION_VIEW intent, and any other
 * type starts PackageActivity. The position must index the list that the fragment's loop view
 * currently holds.
 */
package com.drasalix.douanquan.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.drasalix.douanquan.network.request.hospital.BannerClickRequest;
import com.drasalix.douanquan.entity.home.Banner;
import com.drasalix.douanquan.ui.activity.home.PackageActivity;
import com.drasalix.douanquan.ui.widget.loopview.internal.BaseLoopAdapter;

import java.util.List;

class BannerClickListener implements BaseLoopAdapter.OnItemClickListener {
    final HomeFragment fragment;

    BannerClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(ViewPager parent, View view, int position, int id) {
        List<Banner> banners = fragment.adLoopView.getLoopData();
        // The request is built with a null callback and is not kept, so no reply reaches this
        // listener.
        new BannerClickRequest(banners.get(position).id, null);
        if (banners.get(position).type == 1) {
            String link = banners.get(position).link;
            if (!TextUtils.isEmpty(link)) {
                if (!link.startsWith("http")) {
                    link = "http://" + link;
                }
                Intent intent = new Intent();
                intent.setData(Uri.parse(link));
                intent.setAction(Intent.ACTION_VIEW);
                fragment.startActivity(intent);
            }
        } else {
            fragment.startActivity(new Intent(fragment.getContext(), PackageActivity.class));
        }
    }
}
