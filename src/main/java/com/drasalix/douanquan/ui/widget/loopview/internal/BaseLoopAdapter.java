/*
 * Pager adapter that creates one Fresco image view per banner on demand and removes it when the
 * pager discards the page. The page object is the view itself, which isViewFromObject relies on. A
 * click reports the pager, the tapped view, and the page index as both position and id.
 */
package com.drasalix.douanquan.ui.widget.loopview.internal;

import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.drasalix.douanquan.entity.home.Banner;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 轮播图的页面适配器: 每页一张广告图, 点击回调 OnItemClickListener
 */
public class BaseLoopAdapter extends PagerAdapter {

    public interface OnItemClickListener {
        void onItemClick(ViewPager parent, View view, int position, int id);
    }

    private ViewPager viewPager;
    private List<Banner> data;
    private OnItemClickListener listener;

    public BaseLoopAdapter(ViewPager viewPager, List<Banner> data, OnItemClickListener listener) {
        this.viewPager = viewPager;
        this.data = data;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as an empty pager instead of failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        SimpleDraweeView imageView = new SimpleDraweeView(container.getContext());
        // Center-crop fills the page and cuts off whatever part of the image does not fit the
        // page's aspect ratio.
        imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        String image = data.get(position).imgUrl;
        // A banner with no image address gets no image set.
        if (image != null) {
            imageView.setImageURI(Uri.parse(image));
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is captured when the page is built and sent as both position
                    // and id.
                    listener.onItemClick(viewPager, v, position, position);
                }
            }
        });
        // The page is added to the container here because the pager expects instantiateItem to
        // attach it.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added and returned.
        container.removeView((View) object);
    }
}
