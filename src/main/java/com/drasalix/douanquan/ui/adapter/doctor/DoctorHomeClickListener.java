package com.drasalix.douanquan.ui.adapter.doctor;

import android.view.View;

import com.drasalix.douanquan.entity.schedule.ClinicDoctor;
import com.drasalix.douanquan.ui.activity.home.DoctorHomeActivity;

/**
 * Opens the doctor's home page for the row's doctor at the hospital of its first department entry.
 */
class DoctorHomeClickListener implements View.OnClickListener {
    final DoctorAdapter adapter;
    final ClinicDoctor doctor;

    DoctorHomeClickListener(DoctorAdapter adapter, ClinicDoctor doctor) {
        this.adapter = adapter;
        this.doctor = doctor;
    }

    @Override
    public void onClick(View v) {
        // A missing doctor, a null department list or an empty one makes the click do nothing,
        // which keeps the get(0) call below in range.
        if (doctor.getDoctor() == null || doctor.getDoctor().getHospitalReDepartments() == null
                || doctor.getDoctor().getHospitalReDepartments().isEmpty()) {
            return;
        }
        DoctorHomeActivity.actionStart(adapter.activity, doctor.getDoctor().getId(),
                doctor.getDoctor().getHospitalReDepartments().get(0).getHospitalId());
    }
}
