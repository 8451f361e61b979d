/*
 * Spinner listener for the city choice in DepartmentAppointmentActivity. Clearing the selection
 * does nothing, so the current area, hospital and doctor filter stay as they were.
 */
package com.drasalix.douanquan.ui.activity.home;

import com.drasalix.douanquan.ui.widget.materialspinner.MaterialSpinner;

final class DepartmentCityNothingSelectedListener implements MaterialSpinner.OnNothingSelectedListener {
	final DepartmentAppointmentActivity activity;
	
	DepartmentCityNothingSelectedListener(final DepartmentAppointmentActivity activity) {
		this.activity = activity;
	}
	@Override
    public void onNothingSelected(MaterialSpinner spinner) {
    }
}
