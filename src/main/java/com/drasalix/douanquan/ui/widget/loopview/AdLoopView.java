/*
 * Combines a ViewPager of banner images with a row of dots laid over its bottom edge. refreshData
 * installs a new BaseLoopAdapter, builds one dot per banner and restarts the timer, and the
 * page-change listener recolours the dots. While the view is attached, a Handler runs loopTask
 * every interval milliseconds, stepping forward one page and wrapping from the last page to the
 * first. startLoop removes any pending copy of the task before posting, so only one copy waits at
 * a time.
 */
package com.drasalix.douanquan.ui.widget.loopview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.drasalix.douanquan.entity.home.Banner;
import com.drasalix.douanquan.ui.widget.loopview.internal.BaseLoopAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播控件: 按间隔自动翻页, 到最后一页后回到第一页, 底部圆点指示当前页
 */
public class AdLoopView extends RelativeLayout {
    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    /**
     * Never null, because refreshData replaces a null list with an empty one.
     */
    private List<Banner> loopData = new ArrayList<>();
    private BaseLoopAdapter.OnItemClickListener itemClickListener;
    private long interval;
    /**
     * Created on the constructing thread's looper, which is the UI thread for an inflated view, so
     * page turns run there.
     */
    private Handler handler = new Handler();
    private Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            // With zero or one banner the task stops and does not repost itself. With three
            // banners the pages go 0, 1, 2, 0.
            if (loopData.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % loopData.size(), true);
                handler.postDelayed(this, interval);
            }
        }
    };

    public AdLoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dotsLayout = new LinearLayout(context);
        dotsLayout.setGravity(Gravity.CENTER);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dotsParams.addRule(ALIGN_PARENT_BOTTOM);
        dotsParams.bottomMargin = dp(8);
        addView(dotsLayout, dotsParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }
        });
    }

    public void refreshData(List<Banner> data) {
        // The caller's list is kept as given, not copied.
        loopData = data == null ? new ArrayList<Banner>() : data;
        // The listener set earlier is passed on to the new adapter.
        viewPager.setAdapter(new BaseLoopAdapter(viewPager, loopData, itemClickListener));
        dotsLayout.removeAllViews();
        for (int i = 0; i < loopData.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            dotsLayout.addView(new View(getContext()), params);
        }
        // Highlights page 0. With an empty list there are no dots and this does nothing.
        updateDots(0);
        startLoop();
    }

    public List<Banner> getLoopData() {
        return loopData;
    }

    /**
     * 每次翻页动画的时长(毫秒)
     */
    public void setScrollDuration(long duration) {
        try {
            // Replaces ViewPager's private scroller by reflection so every page turn uses the
            // fixed duration. If this fails, the error is printed and the default speed stays.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, new FixedDurationScroller(getContext(), (int) duration));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 自动翻页的间隔(毫秒)
     */
    public void setInterval(long interval) {
        // Zero or less stops auto-paging, because startLoop then only removes the pending task.
        this.interval = interval;
        startLoop();
    }

    /**
     * This overloads View.setOnClickListener with a listener for banner items instead of
     * overriding it. It rebuilds the adapter so the pages get the new listener, then highlights
     * the first dot.
     */
    public void setOnClickListener(BaseLoopAdapter.OnItemClickListener listener) {
        itemClickListener = listener;
        viewPager.setAdapter(new BaseLoopAdapter(viewPager, loopData, listener));
        updateDots(0);
    }

    public void setDotsVisible(int visibility) {
        dotsLayout.setVisibility(visibility);
    }

    private void startLoop() {
        handler.removeCallbacks(loopTask);
        if (interval > 0) {
            handler.postDelayed(loopTask, interval);
        }
    }

    private void updateDots(int position) {
        for (int i = 0; i < dotsLayout.getChildCount(); i++) {
            dotsLayout.getChildAt(i).setBackgroundColor(i == position ? Color.WHITE : Color.GRAY);
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel. For example, 6dp at density 2.75 is 16.5 + 0.5, which gives
        // 17px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the timer when the view returns to a window, because detaching removed it.
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending task so paging does not go on after the view has left the window.
        handler.removeCallbacks(loopTask);
        super.onDetachedFromWindow();
    }

    private static class FixedDurationScroller extends Scroller {
        private final int duration;

        FixedDurationScroller(Context context, int duration) {
            super(context);
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignores the duration ViewPager asks for and uses the fixed one instead.
            super.startScroll(startX, startY, dx, dy, this.duration);
        }
    }
}
