/*
 * Forwards a tap on an article row to the adapter's item listener with the bound position, which
 * counts the carousel row when one is shown.
 */
package com.drasalix.douanquan.ui.adapter;

import android.view.View;

class ArticleClickListener implements View.OnClickListener {

    final ArticleAdapter adapter;
    final int position;

    ArticleClickListener(ArticleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(v, position);
        }
    }

}
