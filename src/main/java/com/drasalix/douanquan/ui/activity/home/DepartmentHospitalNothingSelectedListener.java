/*
 * Spinner listener for the hospital choice in DepartmentAppointmentActivity. Clearing the
 * selection does nothing, so the selected hospital and the doctor query's hospital filter are
 * kept.
 */
package com.drasalix.douanquan.ui.activity.home;

import com.drasalix.douanquan.ui.widget.materialspinner.MaterialSpinner;

final class DepartmentHospitalNothingSelectedListener implements MaterialSpinner.OnNothingSelectedListener {
	final DepartmentAppointmentActivity activity;
	DepartmentHospitalNothingSelectedListener(final DepartmentAppointmentActivity activity) {
		this.activity = activity;
	}
    @Override
    public void onNothingSelected(MaterialSpinner spinner) {
    }
}
