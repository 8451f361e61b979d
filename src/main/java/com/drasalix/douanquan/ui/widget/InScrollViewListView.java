/*
 * A ListView meant to sit inside a ScrollView: it asks for the height of all its rows and leaves
 * scrolling to the outer view.
 */
package com.drasalix.douanquan.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在ScrollView中的ListView，高度展开到所有行
 */
public class InScrollViewListView extends ListView {

    public InScrollViewListView(Context context) {
        super(context);
    }

    public InScrollViewListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InScrollViewListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size makes the list measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Only the height spec is replaced and the width passes through. The value is MAX_VALUE >>
        // 2 because the top two bits of a MeasureSpec hold the mode.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
