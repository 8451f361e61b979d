/*
 * Forwards a long press on an article row to the item listener's long-click method, and returns
 * true so the press counts as consumed even when no listener is set.
 */
package com.drasalix.douanquan.ui.adapter;

import android.view.View;

class ArticleLongClickListener implements View.OnLongClickListener {

    final ArticleAdapter adapter;
    final int position;

    ArticleLongClickListener(ArticleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemLongClick(v, position);
        }
        return true;
    }
}
