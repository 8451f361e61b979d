package com.drasalix.douanquan.ui.widget.tablayout;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.ui.widget.tablayout.entity.TabEntity;
import com.drasalix.douanquan.ui.widget.tablayout.listener.OnTabSelectListener;
import com.drasalix.douanquan.ui.widget.tablayout.utils.BadgeUtils;

import java.util.ArrayList;

/**
 * Row of equal-width tabs, each an icon over a title with an optional unread badge. Tapping
 * another tab selects it and calls onTabSelect; tapping the current tab calls onTabReselect.
 * setCurrentTab selects without calling the listener. Given fragments, the selected tab's
 * fragment is shown in the container and the others are hidden.
 */
public class CommonTabLayout extends LinearLayout implements View.OnClickListener {

    private ArrayList<TabEntity> tabEntities = new ArrayList<>();
    private int currentTab;
    private OnTabSelectListener listener;
    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragments;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(ArrayList<TabEntity> tabEntities) {
        this.tabEntities = tabEntities;
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < tabEntities.size(); i++) {
            View tabView = inflater.inflate(R.layout.view_common_tab, this, false);
            ((TextView) tabView.findViewById(R.id.tv_tab_title)).setText(tabEntities.get(i).getTabTitle());
            tabView.setOnClickListener(this);
            addView(tabView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabSelection();
    }

    /**
     * Adds all fragments to the container at once, hidden, so each keeps its state while another
     * tab is shown. The last one added is the one FragmentManager.findFragmentById returns.
     */
    public void setTabData(ArrayList<TabEntity> tabEntities, FragmentActivity activity,
                           int containerViewId, ArrayList<Fragment> fragments) {
        fragmentManager = activity.getSupportFragmentManager();
        this.fragments = fragments;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.add(containerViewId, fragment).hide(fragment);
        }
        transaction.commit();
        setTabData(tabEntities);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabSelection();
        if (fragments != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (int i = 0; i < fragments.size(); i++) {
                if (i == currentTab) {
                    transaction.show(fragments.get(i));
                } else {
                    transaction.hide(fragments.get(i));
                }
            }
            transaction.commit();
        }
    }

    @Override
    public void onClick(View v) {
        int position = indexOfChild(v);
        if (position != currentTab) {
            setCurrentTab(position);
            if (listener != null) {
                listener.onTabSelect(position);
            }
        } else if (listener != null) {
            listener.onTabReselect(position);
        }
    }

    /**
     * Shows the badge of tab position with the count (see BadgeUtils.show).
     */
    public void showMsg(int position, int num) {
        BadgeUtils.show(getBadge(position), num);
    }

    public void hideMsg(int position) {
        getBadge(position).setVisibility(View.GONE);
    }

    /**
     * Moves the badge of tab position: leftPadding dp right of its place by the icon (negative
     * moves it left, for wider counts), and bottomPadding dp down from the tab's top.
     */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        TextView badge = getBadge(position);
        float density = getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) badge.getLayoutParams();
        layoutParams.leftMargin = (int) (getResources().getDimension(R.dimen.tab_badge_margin_left)
                + leftPadding * density);
        layoutParams.topMargin = (int) (bottomPadding * density);
        badge.setLayoutParams(layoutParams);
    }

    private TextView getBadge(int position) {
        return (TextView) getChildAt(position).findViewById(R.id.tv_tab_badge);
    }

    private void updateTabSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            View tabView = getChildAt(i);
            boolean selected = i == currentTab;
            TabEntity entity = tabEntities.get(i);
            ((ImageView) tabView.findViewById(R.id.iv_tab_icon)).setImageResource(
                    selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            ((TextView) tabView.findViewById(R.id.tv_tab_title)).setTextColor(ContextCompat.getColor(
                    getContext(), selected ? R.color.tab_text_selected : R.color.tab_text_unselected));
        }
    }
}
