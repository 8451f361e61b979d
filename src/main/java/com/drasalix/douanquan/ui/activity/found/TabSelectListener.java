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
        // This assumes the adapter is already set and the selected page's fragment has been
        // created.
        ArticleListFragment listFragment=(ArticleListFragment)((HealthScienceActivity.DirectoryPagerAdapter)activity.viewPager.getAdapter()).getFragment(position);
        listFragment.loadAdImage(activity.banners);
    }

    @Override
    public void onTabReselect(int position) {

    }
}
