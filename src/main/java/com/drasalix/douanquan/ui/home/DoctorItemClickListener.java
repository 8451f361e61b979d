/*
 * Opens the home page of the tapped doctor, passing the doctor's id and the hospital id of the
 * doctor's first hospital-department entry. The position is looked up in HomeFragment.doctors,
 * which must match the list on screen.
 */
package com.drasalix.douanquan.ui.home;

import android.view.View;
import android.widget.AdapterView;

import com.drasalix.douanquan.entity.user.Doctor;
import com.drasalix.douanquan.ui.activity.home.DoctorHomeActivity;

class DoctorItemClickListener implements AdapterView.OnItemClickListener {

    final HomeFragment home;

    DoctorItemClickListener(HomeFragment home) {
        this.home = home;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Doctor doctor = home.doctors.get(position);
        DoctorHomeActivity.actionStart(home.getContext(), doctor.getId(),
                doctor.getHospitalReDepartments().get(0).getHospitalId());
    }
}
