package com.drasalix.douanquan.ui.widget.tablayout.entity;

/**
 * One tab of a CommonTabLayout: its title and the icons shown when selected and not selected.
 */
public interface TabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
