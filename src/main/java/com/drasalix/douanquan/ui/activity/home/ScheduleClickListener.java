/*
 * Opens the appointment screen for the doctor shown on the doctor home screen and for the day of
 * the clicked schedule entry.
 */
package com.drasalix.douanquan.ui.activity.home;

import android.view.View;

import com.drasalix.douanquan.util.DateUtils;
import com.drasalix.douanquan.entity.home.Schedule;

class ScheduleClickListener implements View.OnClickListener {

    final DoctorHomeActivity.ScheduleAdapter holder;
    final Schedule schedule;

    ScheduleClickListener(DoctorHomeActivity.ScheduleAdapter holder, Schedule schedule) {
        this.holder = holder;
        this.schedule = schedule;
    }

    @Override
    public void onClick(View v) {
        // The schedule time is formatted as yyyy-MM-dd, so only the calendar day is passed on,
        // without the hour.
        AppointmentActivity.actionStart(holder.activity, holder.activity.doctor, DateUtils.format(schedule.getTime(), "yyyy-MM-dd"));
    }
}
