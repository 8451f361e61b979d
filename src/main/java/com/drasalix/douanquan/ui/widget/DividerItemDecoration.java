/*
 * Uses the theme-divider constructor of DividerItemDecoration2 and adds nothing to it.
 */
package com.drasalix.douanquan.ui.widget;

import android.content.Context;

/**
 * RecyclerView分隔线，使用主题的android:listDivider
 */
public class DividerItemDecoration extends DividerItemDecoration2 {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
