/*
 * Consult-button click handler for one row: it sends operation 0 and the bound position to the
 * adapter's operate listener.
 */
package com.drasalix.douanquan.ui.list;

import android.view.View;

import com.drasalix.douanquan.entity.user.Doctor;

class AddFollowConsultClickListener implements View.OnClickListener {
    final AddFollowAdapter adapter;
    final Doctor doctor;
    final int position ;

    AddFollowConsultClickListener(AddFollowAdapter adapter, Doctor doctor, int position) {
        this.adapter = adapter;
        this.doctor = doctor;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The consult flag is read at click time, and nothing happens when no listener is set.
        if (adapter.operateListener != null && doctor.isConsult()) {
            adapter.operateListener.onOperateDoctor(0, position);
        }
    }
}
