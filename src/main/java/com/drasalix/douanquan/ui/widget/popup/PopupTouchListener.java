/*
 * Closes the popup when a finger is lifted above the top edge of the ly_pop panel. Every touch is
 * consumed.
 */
package com.drasalix.douanquan.ui.widget.popup;

import android.view.MotionEvent;
import android.view.View;

import com.drasalix.douanquan.R;

class PopupTouchListener implements View.OnTouchListener {

	final ServiceTypePopup picker;
	final View popView;

	PopupTouchListener(ServiceTypePopup picker, View popView) {
		this.picker = picker;
		this.popView = popView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int height = popView.findViewById(R.id.ly_pop).getTop();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// For example, with the panel top at 400 and a release at y 250, the popup closes.
			if (y < height) {
				picker.onCloseHook();
				picker.dismiss();
			}
		}
		return true;
	}
}
