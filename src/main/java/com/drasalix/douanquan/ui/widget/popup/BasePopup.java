/*
 * Gives subclasses one setup call, initView, which makes a popup fill the window, take focus and
 * draw a half-transparent black backdrop. Subclasses call it with their inflated view before
 * wiring their buttons.
 */
package com.drasalix.douanquan.ui.widget.popup;

import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 全屏弹出框的基类: 内容铺满窗口, 半透明背景, 可获得焦点
 */
public class BasePopup extends PopupWindow {

    protected void initView(View contentView) {
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }
}
