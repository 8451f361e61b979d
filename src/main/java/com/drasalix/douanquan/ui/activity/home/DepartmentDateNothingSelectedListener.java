/*
 * Spinner listener for the date choice in DepartmentAppointmentActivity. Clearing the selection is
 * ignored, leaving the selected date and the doctor query's date unchanged.
 */
package com.drasalix.douanquan.ui.activity.home;

import com.drasalix.douanquan.ui.widget.materialspinner.MaterialSpinner;

final class DepartmentDateNothingSelectedListener implements MaterialSpinner.OnNothingSelectedListener {
	final DepartmentAppointmentActivity activity;
	DepartmentDateNothingSelectedListener(final DepartmentAppointmentActivity activity) {
		this.activity = activity;
	}
	@Override
    public void onNothingSelected(MaterialSpinner spinner) {
    }
}
