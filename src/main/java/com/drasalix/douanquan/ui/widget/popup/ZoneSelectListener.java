/*
 * Receives the district chosen in ZonePickerPopup and stores its index in the popup's zoneIndex
 * for buildCartItem. It also shows the district name on the zone button and re-enables the action
 * buttons.
 */
package com.drasalix.douanquan.ui.widget.popup;

import android.support.v4.content.ContextCompat;

import com.drasalix.douanquan.R;

class ZoneSelectListener implements ZonePickerPopup.ZonePickerListener {
	final ServiceTypePopup picker;

	ZoneSelectListener(ServiceTypePopup picker) {
		this.picker = picker;
	}

	@Override
	public void onSelect(int index, String value) {
		// The index points into the current city's children, the same list the picker's names came
		// from.
		picker.zoneIndex = index;
		picker.zoneButton.setText(value);
		switch (picker.pickType) {
		// pickType 1 shows both buttons, so both are enabled.
		case 1:
			picker.buyButton.setEnabled(true);
			picker.cartButton.setEnabled(true);
			picker.cartButton.setTextColor(ContextCompat.getColor(
					picker.activity.getApplicationContext(), R.color.color_white));
			picker.buyButton.setTextColor(ContextCompat.getColor(picker.activity.getApplicationContext(),
					R.color.color_white));
			picker.divider.setBackgroundColor(ContextCompat.getColor(picker.activity.getApplicationContext(),
					R.color.color_white));
			break;
		// For 2 and 3 the cart button is hidden, so only buy is enabled; the colours are still set
		// on both buttons.
		case 2:
		case 3:
			picker.buyButton.setEnabled(true);
			picker.cartButton.setTextColor(ContextCompat.getColor(picker.activity.getApplicationContext(),
					R.color.color_white));
			picker.buyButton.setTextColor(ContextCompat.getColor(picker.activity.getApplicationContext(),
					R.color.color_white));
			picker.divider.setBackgroundColor(ContextCompat.getColor(picker.activity.getApplicationContext(),
					R.color.color_white));
			break;
		}
	}
}
