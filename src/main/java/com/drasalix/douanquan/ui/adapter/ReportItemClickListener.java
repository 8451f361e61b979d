/*
 * Forwards a report row click, together with the position captured at bind, to the adapter's item
 * listener, and does nothing when that listener is null.
 */
package com.drasalix.douanquan.ui.adapter;

import android.view.View;

class ReportItemClickListener implements View.OnClickListener {
    final ReportAdapter adapter;
    final int position;

	ReportItemClickListener(ReportAdapter reportAdapter, int position) {
        this.adapter = reportAdapter;
        this.position = position;
    }

	@Override
            public void onClick(View v) {
                if(adapter.itemClickListener != null){
                    adapter.itemClickListener.onItemClick(v, position);
                }
            }
        }
