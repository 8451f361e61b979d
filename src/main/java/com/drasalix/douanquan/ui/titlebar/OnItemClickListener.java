/*
 * Callback pair for list item clicks and long clicks, each given the view and its position.
 */
package com.drasalix.douanquan.ui.titlebar;

import android.view.View;

/**
 * 列表项的点击与长按事件接口
 *
 */
public interface OnItemClickListener {

    void onItemClick(View view, int position);

    boolean onItemLongClick(View view, int position);
}
