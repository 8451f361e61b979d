/*
 * FrameLayout that keeps at most the one child given to setView. XRecyclerView uses it to hold the
 * refresh header's progress bar.
 */
package com.drasalix.douanquan.ui.widget.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds one view at a time; setView replaces whatever was shown before.
 */
public class SimpleViewSwithcer extends FrameLayout {

    public SimpleViewSwithcer(Context context) {
        super(context);
    }

    public SimpleViewSwithcer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleViewSwithcer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setView(View view) {
        // Clearing first keeps a single child; the new view must not already have another parent,
        // or addView throws.
        removeAllViews();
        addView(view);
    }
}
