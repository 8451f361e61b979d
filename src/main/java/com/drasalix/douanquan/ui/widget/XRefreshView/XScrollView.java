/*
 * A ScrollView with no added behaviour that forwards the three standard constructors. XRefreshView
 * decides whether to take a pull by asking its child canScrollVertically, which a ScrollView
 * answers from its scroll position.
 */
package com.drasalix.douanquan.ui.widget.XRefreshView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scroll view placed as the content of an XRefreshView.
 */
public class XScrollView extends ScrollView {

    public XScrollView(Context context) {
        super(context);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
