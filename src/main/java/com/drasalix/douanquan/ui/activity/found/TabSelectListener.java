package com.drasalix.douanquan.ui.activity.found;

import com.drasalix.douanquan.ui.found.ArticleListFragment;
import com.drasalix.douanquan.ui.widget.tablayout.listener.OnTabSelectListener;

class TabSelectListener implements OnTabSelectListener {

   final HealthScienceActivity activity;

     TabSelectListener(HealthScienceActivity activity){
        this.activity=activity;
    }

    @Override
    public void onTabSelect(int position) {
        // This assumes the adapter is already set; a page whose fragment is not known to the
        // adapter is skipped.
        ArticleListFragment listFragment=(ArticleListFragment)((HealthScienceActivity.DirectoryPagerAdapter)activity.viewPager.getAdapter()).getFragment(position);
        if (listFragment != null) {
            listFragment.loadAdImage(activity.banners);
        }
    }

    @Override
    public void onTabReselect(int position) {

    }
}
