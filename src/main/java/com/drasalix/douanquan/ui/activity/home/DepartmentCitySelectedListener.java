/*
 * Reacts to a city pick in DepartmentAppointmentActivity by resetting what depends on the city. It
 * clears the hospital selection and the department spinner, requests the new area's hospitals
 * through DepartmentHospitalsHandler, and reissues the doctor query for the city with no hospital
 * filter.
 */
package com.drasalix.douanquan.ui.activity.home;

import com.drasalix.douanquan.network.request.hospital.HospitalAreaListRequest;
import com.drasalix.douanquan.ui.widget.materialspinner.MaterialSpinner;

import java.util.ArrayList;

final class DepartmentCitySelectedListener implements MaterialSpinner.OnItemSelectedListener<String> {
	final DepartmentAppointmentActivity activity;
	
	DepartmentCitySelectedListener(final DepartmentAppointmentActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onItemSelected(final MaterialSpinner view, final int position, final long id,
                               final String item) {
		// position indexes openAreas, so the spinner's items must be listed in the same order.
		activity.selectedArea = activity.openAreas.get(position);
        activity.selectedHospital = null;
        activity.departmentSpinner.setItems(new ArrayList<String>());
        new HospitalAreaListRequest(activity.selectedArea.getId(), 1, new DepartmentHospitalsHandler(this));
        activity.doctorRequest.setCity(activity.selectedArea.getId());
        activity.doctorRequest.setHospitalId(null);
        activity.doctorRequest.request();
        
	}
}
