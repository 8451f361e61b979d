/*
 * Handles a tap in LocationPopup's grid. It resets every tracked item view to enabled with gray
 * text, turns the tapped one white and disabled, forwards the click to the popup's listener if one
 * is set, and then dismisses the popup.
 */
package com.drasalix.douanquan.ui.widget.popup;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drasalix.douanquan.R;

import android.support.v4.content.ContextCompat;

class AreaItemClickListener implements AdapterView.OnItemClickListener {
		final LocationPopup pop;

        AreaItemClickListener(final LocationPopup pop) {
            this.pop = pop;
    }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		for (View item : pop.itemViews) {
			item.setEnabled(true);
			TextView text = (TextView) item.findViewById(R.id.tv_city);
            text.setTextColor(ContextCompat.getColor(pop.context, R.color.color_graythree));
		}
		TextView text = (TextView) view.findViewById(R.id.tv_city);
        text.setTextColor(ContextCompat.getColor(pop.context, R.color.color_white));
		// The disabled state marks the current choice until the next tap, when the loop above
		// re-enables every item first.
		view.setEnabled(false);
		if (pop.itemClickListener != null) {
			pop.itemClickListener.onItemClick(parent, view, position, id);
		}
		pop.dismiss();
	}
}
