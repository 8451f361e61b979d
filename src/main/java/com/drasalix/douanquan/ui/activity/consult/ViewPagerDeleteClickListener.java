/*
 * Deletes the image on ViewPagerActivity's current page; deleting the last remaining image returns
 * the empty list as the result at once, otherwise the pager is rebuilt on the shortened list.
 */
package com.drasalix.douanquan.ui.activity.consult;

import android.view.View;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.multiimageselector.adapter.ImagePagerAdapter;

class ViewPagerDeleteClickListener implements View.OnClickListener {
    final ViewPagerActivity activity;

    ViewPagerDeleteClickListener(ViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int cur = activity.viewPager.getCurrentItem();
        activity.imageUrls.remove(cur);
        if (activity.imageUrls.size() == 0) {
            activity.returnResult();
        } else {
            activity.adapter = new ImagePagerAdapter(activity.imageUrls);
            activity.viewPager.setAdapter(activity.adapter);
            // Deleting the final page moves to the new last page; for example, removing index 2 of
            // 3 images shows index 1 and titles it 2 of 2.
            if (cur >= activity.imageUrls.size()) {
                cur = activity.imageUrls.size() - 1;
            }
            activity.viewPager.setCurrentItem(cur);
            activity.setTitle(String.format(activity
                    .getResources().getString(R.string.viewpager_activity_title), cur + 1, activity
                    .imageUrls.size()));
        }
    }
}
