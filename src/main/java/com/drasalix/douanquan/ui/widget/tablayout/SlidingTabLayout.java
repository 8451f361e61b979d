/*
 * Builds one TextView tab for each page of a ViewPager's adapter inside a horizontally scrolling
 * row, and keeps the tab colours in step with the pager. setViewPager has to run before any tab is
 * tapped, and the pager must already have its adapter. The adapter's count and titles are read
 * only at that point, so later adapter changes need another setViewPager call. A page selection,
 * from a tab tap or a swipe, recolours the tabs and scrolls the row to centre the current tab.
 */
package com.drasalix.douanquan.ui.widget.tablayout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.ui.widget.tablayout.listener.OnTabSelectListener;

/**
 * Scrollable row of tabs titled by a ViewPager's page titles. Tapping another tab turns the pager
 * to it and calls onTabSelect; tapping the current tab calls onTabReselect. Turning the pager
 * moves the selection along.
 */
public class SlidingTabLayout extends HorizontalScrollView implements View.OnClickListener,
        ViewPager.OnPageChangeListener {

    private final LinearLayout tabsContainer;
    private ViewPager viewPager;
    private OnTabSelectListener listener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the row to full width when the tabs are narrower than the view, so the
        // weighted tabs share the space.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            // Detaches from the previous pager so it no longer drives this row.
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // Old tabs are dropped and rebuilt from the new adapter.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int padding = getResources().getDimensionPixelSize(R.dimen.sliding_tab_padding);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tabView = new TextView(getContext());
            tabView.setText(adapter.getPageTitle(i));
            tabView.setGravity(Gravity.CENTER);
            tabView.setPadding(padding, 0, padding, 0);
            tabView.setOnClickListener(this);
            // Weight 1 splits leftover width evenly when the tabs fit. If they are wider than the
            // view, the row scrolls instead.
            tabsContainer.addView(tabView, new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
        }
        // No page-selected event comes for the starting page, so it is coloured here.
        updateTabSelection(viewPager.getCurrentItem());
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The tab index equals the page index because tabs are added in page order and nothing
        // else goes into the container.
        int position = tabsContainer.indexOfChild(v);
        if (viewPager.getCurrentItem() != position) {
            // Turning the pager makes it call onPageSelected here, which recolours the tabs and
            // scrolls the row.
            viewPager.setCurrentItem(position);
            if (listener != null) {
                listener.onTabSelect(position);
            }
        } else if (listener != null) {
            listener.onTabReselect(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateTabSelection(position);
        View tabView = tabsContainer.getChildAt(position);
        // Centres the tab. For example, a tab at left 500 with width 100 in a view 400 wide gives
        // 500 - 150 = 350. HorizontalScrollView clamps values past either end.
        smoothScrollTo(tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void updateTabSelection(int position) {
        // Only the text colour marks the selection. A position with no matching tab leaves every
        // tab unselected.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(ContextCompat.getColor(getContext(),
                    i == position ? R.color.tab_text_selected : R.color.tab_text_unselected));
        }
    }
}
