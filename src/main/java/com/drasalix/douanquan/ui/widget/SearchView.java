/*
 * An EditText under its own class name with no added behaviour; it only forwards the three
 * standard view constructors so it can be inflated from XML.
 */
package com.drasalix.douanquan.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 搜索框（样式见布局里的提示文字和背景）
 */
public class SearchView extends EditText {

    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
