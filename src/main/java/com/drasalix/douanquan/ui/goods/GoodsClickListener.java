/*
 * Click handler for one goods card; it passes the clicked view and the position captured at bind
 * to the adapter's listener, if one was given.
 */
package com.drasalix.douanquan.ui.goods;

import android.view.View;

class GoodsClickListener implements View.OnClickListener{
    final GoodsAdapter adapter;
    final int position;

    GoodsClickListener(GoodsAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(adapter.listener != null)
            adapter.listener.onItemClick(v, position);
    }
}
