package com.drasalix.douanquan.entity.home;

import com.drasalix.douanquan.ui.widget.tablayout.entity.TabEntity;

/**
 * One tab of a tab layout: its title and its icons for the selected and unselected states.
 */
public class TabItem implements TabEntity {
    private String title;
    private int selectedIcon;
    private int unSelectedIcon;

    public TabItem(String title, int selectedIcon, int unSelectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unSelectedIcon;
    }
}
