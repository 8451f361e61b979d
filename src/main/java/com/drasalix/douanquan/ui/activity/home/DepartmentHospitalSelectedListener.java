/*
 * Narrows DepartmentAppointmentActivity's doctor query to a picked hospital and reruns it.
 */
package com.drasalix.douanquan.ui.activity.home;

import com.drasalix.douanquan.ui.widget.materialspinner.MaterialSpinner;

final class DepartmentHospitalSelectedListener implements MaterialSpinner.OnItemSelectedListener<String> {
	final DepartmentAppointmentActivity activity;
	
	DepartmentHospitalSelectedListener(final DepartmentAppointmentActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onItemSelected(final MaterialSpinner view, final int position, final long id,
                               final String item) {
        // position indexes the activity's hospitals list, so the spinner items must follow that
        // list's order.
        activity.selectedHospital = activity.hospitals.get(position);
        activity.doctorRequest.setHospitalId(activity.selectedHospital.getId());
        activity.doctorRequest.request();
    }
}
