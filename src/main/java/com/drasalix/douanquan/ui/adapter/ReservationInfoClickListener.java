/*
 * Opens AppointmentInfoActivity for the reservation captured at bind, using the adapter's
 * activity; ReservationAdapter sets it on the detail button, which is hidden for cancelled
 * reservations.
 */
package com.drasalix.douanquan.ui.adapter;

import android.view.View;

import com.drasalix.douanquan.entity.reservation.Reservation;
import com.drasalix.douanquan.ui.activity.mine.appointment.AppointmentInfoActivity;

class ReservationInfoClickListener implements View.OnClickListener {
    final ReservationAdapter adapter;
    final Reservation reservation;

	ReservationInfoClickListener(ReservationAdapter reservationAdapter, Reservation reservation) {
        this.adapter = reservationAdapter;
        this.reservation = reservation;
    }

	@Override
            public void onClick(View v) {
                AppointmentInfoActivity.actionStart(adapter.activity, reservation);
            }
        }
