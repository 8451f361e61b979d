/*
 * Selects a tab by index; the constants number the four tabs starting from one, not zero.
 */
package com.drasalix.douanquan.ui.titlebar;

/**
 * 选中某个TAB
 *
 */
public interface TabSelector {

    int TAB_FIRST = 1;
    int TAB_SECOND = 2;
    int TAB_THIRD = 3;
    int TAB_FOURTH = 4;

    void select(int index);
}
