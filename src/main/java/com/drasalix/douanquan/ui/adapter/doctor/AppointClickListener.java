/*
 * Handles the appoint button on a doctor row. When the hosting screen has a date selected, it
 * opens booking for that doctor and date; otherwise it opens the doctor's home page at the first
 * listed hospital.
 */
package com.drasalix.douanquan.ui.adapter.doctor;

import android.view.View;

import com.drasalix.douanquan.util.DateUtils;
import com.drasalix.douanquan.entity.schedule.ClinicDoctor;
import com.drasalix.douanquan.ui.activity.home.AppointmentActivity;
import com.drasalix.douanquan.ui.activity.home.DepartmentAppointmentActivity;
import com.drasalix.douanquan.ui.activity.home.DoctorHomeActivity;

class AppointClickListener implements View.OnClickListener {
    final DoctorAdapter adapter;
    final ClinicDoctor doctor;

    AppointClickListener(DoctorAdapter adapter, ClinicDoctor doctor) {
        this.adapter = adapter;
        this.doctor = doctor;
    }

    @Override
    public void onClick(View v) {
        // Requires the adapter's activity to be a DepartmentAppointmentActivity. The selected date
        // is passed on as a yyyy-MM-dd string.
        if (((DepartmentAppointmentActivity)adapter.activity).selectedDate != null) {
            AppointmentActivity.actionStart(adapter.activity, doctor.getDoctor(),
                    DateUtils.format(((DepartmentAppointmentActivity)adapter.activity).selectedDate, "yyyy-MM-dd"));
        } else if (doctor.getDoctor() != null && doctor.getDoctor().getHospitalReDepartments() != null
                && !doctor.getDoctor().getHospitalReDepartments().isEmpty()) {
            // Without a selected date, the doctor, its department list and a first entry must all
            // exist, or the click does nothing.
            DoctorHomeActivity.actionStart(adapter.activity, doctor.getDoctor().getId(),
                    doctor.getDoctor().getHospitalReDepartments().get(0).getHospitalId());
        }
    }
}
