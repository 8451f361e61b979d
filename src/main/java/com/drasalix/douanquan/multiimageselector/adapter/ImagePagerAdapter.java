/*
 * Gives a ViewPager one PhotoView per entry of the path list it was built with. Each page is
 * inflated when the pager asks for it and removed when the pager drops it.
 */
package com.drasalix.douanquan.multiimageselector.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.ui.widget.photoview.PhotoView;

import java.util.List;

/**
 * One zoomable page per image; entries are local file paths or addresses.
 */
public class ImagePagerAdapter extends PagerAdapter {

    private final List<String> paths;

    public ImagePagerAdapter(List<String> paths) {
        this.paths = paths;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return paths == null ? 0 : paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so a page matches its key only by
        // identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = (PhotoView) LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_image_pager, container, false);
        photoView.setImageUri(paths.get(position));
        container.addView(photoView);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added for this position.
        container.removeView((View) object);
    }
}
