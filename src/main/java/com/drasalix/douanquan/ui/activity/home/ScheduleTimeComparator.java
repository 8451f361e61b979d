/*
 * Orders schedule entries by their time field, earliest first, when the doctor's day list is
 * sorted.
 */
package com.drasalix.douanquan.ui.activity.home;

import com.drasalix.douanquan.entity.home.Schedule;

import java.util.Comparator;

class ScheduleTimeComparator implements Comparator<Schedule> {

    final ScheduleListCallback callback;

    ScheduleTimeComparator(ScheduleListCallback callback) {
        this.callback = callback;
    }

    @Override
    public int compare(Schedule schedule1, Schedule schedule2) {

        // Uses explicit comparisons instead of subtraction, because a long difference cast to int
        // could overflow and flip the sign.
        if (schedule1.getTime() < schedule2.getTime())
            return -1;
        else if (schedule1.getTime() > schedule2.getTime())
            return 1;
        else
            return 0;
    }
}
