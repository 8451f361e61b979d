package com.drasalix.douanquan.ui.activity.mine.appointment;

import android.view.View;
import android.widget.CheckBox;

import com.drasalix.douanquan.R;

/**
 * A tap on a reservation card toggles its checkbox, so ReservationCheckListener sees the change.
 * A disabled box (masked card) stays as it is.
 */
class CardClickListener implements View.OnClickListener {
    CardClickListener(AddReservationActivity activity) {
    }

    @Override
    public void onClick(View v) {
        CheckBox checkBox = (CheckBox) v.findViewById(R.id.cb);
        if (checkBox.isEnabled()) {
            checkBox.setChecked(!checkBox.isChecked());
        }
    }
}
