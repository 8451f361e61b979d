/*
 * Handles the on-site sampling checkbox. Checking it selects it, clears the clinic and express
 * boxes and shows the zone row, because this method needs a district. Unchecking it disables the
 * cart and buy buttons and greys them out.
 */
package com.drasalix.douanquan.ui.widget.popup;

import android.view.View;
import android.widget.CompoundButton;

import com.drasalix.douanquan.R;

class SiteCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ServiceTypePopup picker;

	SiteCheckListener(ServiceTypePopup picker) {
		this.picker = picker;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			picker.checkedBox = picker.siteCheck;
			// These calls trigger the other listeners' disable branch, so the enabling below has
			// to come after them.
			picker.clinicCheck.setChecked(!isChecked);
			picker.expressCheck.setChecked(!isChecked);

			picker.zoneLayout.setVisibility(View.VISIBLE);

			if (picker.zoneEnabled) {
				picker.cartButton.setEnabled(true);
				picker.buyButton.setEnabled(true);
				picker.cartButton.setTextColor(picker.activity.getResources()
						.getColor(R.color.color_white));
				picker.buyButton.setTextColor(picker.activity.getResources()
						.getColor(R.color.color_white));
				picker.divider.setBackgroundColor(picker.activity
						.getResources().getColor(R.color.color_white));
				// With zoneIndex still -1 the buttons are switched straight back off.
				// ZoneSelectListener enables them once a district is picked.
				if (picker.zoneIndex == -1) {
					picker.cartButton.setEnabled(false);
					picker.buyButton.setEnabled(false);
					picker.cartButton
							.setTextColor(picker.activity.getResources()
									.getColor(R.color.color_E7E7E7));
					picker.buyButton.setTextColor(picker.activity
							.getResources().getColor(R.color.color_E7E7E7));
					picker.divider
							.setBackgroundColor(picker.activity.getResources()
									.getColor(R.color.color_D1D1D1));
				}
			}
		} else {
			// checkedBox is left pointing at this box.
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
