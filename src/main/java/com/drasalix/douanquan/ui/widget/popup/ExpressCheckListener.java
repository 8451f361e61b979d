/*
 * Handles the express sampling checkbox in the same way as the clinic one. Checking it selects it,
 * clears the other two boxes and hides the zone row, since express sampling needs no district.
 * Unchecking it disables and greys the cart and buy buttons.
 */
package com.drasalix.douanquan.ui.widget.popup;

import android.view.View;
import android.widget.CompoundButton;

import com.drasalix.douanquan.R;

class ExpressCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ServiceTypePopup picker;

	ExpressCheckListener(ServiceTypePopup picker) {
		this.picker = picker;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			picker.checkedBox = picker.expressCheck;
			// These two calls run the other listeners' unchecked branch, which disables the
			// buttons. The re-enabling below must therefore come after them.
			picker.clinicCheck.setChecked(!isChecked);
			picker.siteCheck.setChecked(!isChecked);
			picker.zoneLayout.setVisibility(View.GONE);
			if (picker.zoneEnabled) {
				picker.cartButton.setEnabled(true);
				picker.buyButton.setEnabled(true);
				picker.cartButton.setTextColor(picker.activity.getResources()
						.getColor(R.color.color_white));
				picker.buyButton.setTextColor(picker.activity.getResources()
						.getColor(R.color.color_white));
				picker.divider.setBackgroundColor(picker.activity
						.getResources().getColor(R.color.color_white));
			}
		} else {
			picker.cartButton.setEnabled(false);
			picker.buyButton.setEnabled(false);
			picker.cartButton.setTextColor(picker.activity.getResources()
					.getColor(R.color.color_E7E7E7));
			picker.buyButton.setTextColor(picker.activity.getResources()
					.getColor(R.color.color_E7E7E7));
			picker.divider.setBackgroundColor(picker.activity.getResources()
					.getColor(R.color.color_D1D1D1));
		}
	}
}
