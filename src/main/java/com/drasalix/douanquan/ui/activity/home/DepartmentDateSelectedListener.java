/*
 * Applies a picked date to DepartmentAppointmentActivity's doctor query and reruns it.
 */
package com.drasalix.douanquan.ui.activity.home;

import com.drasalix.douanquan.ui.widget.materialspinner.MaterialSpinner;

final class DepartmentDateSelectedListener implements MaterialSpinner.OnItemSelectedListener<String> {
	final DepartmentAppointmentActivity activity;
	
	DepartmentDateSelectedListener(final DepartmentAppointmentActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onItemSelected(final MaterialSpinner view, final int position, final long id,
            final String item) {
		// The shown label is looked up as the key in dateMap, so spinner labels and map keys must
		// match.
		activity.selectedDate = activity.dateMap.get(item);
		activity.doctorRequest.setDate(activity.selectedDate);
		activity.doctorRequest.request();
	}
}
