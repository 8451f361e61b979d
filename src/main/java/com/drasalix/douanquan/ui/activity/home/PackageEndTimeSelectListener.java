/*
 * Applies a date-time picker choice as the reservation time on the package appointment screen. It
 * shows the picked month, hour and minute on the reservation time button and strips the unit
 * suffixes to form a yyyyMMddHHmm string. That string is parsed in the device's default time zone,
 * and the millisecond value is written to every reservation before the commit state is refreshed.
 */
package com.drasalix.douanquan.ui.activity.home;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.entity.reservation.Reservation;
import com.drasalix.douanquan.ui.widget.popup.DateTimePickerPopup;

import java.text.ParseException;
import java.text.SimpleDateFormat;

class PackageEndTimeSelectListener implements DateTimePickerPopup.OnDateSelectListener {

    final PackageAppointmentActivity activity;

    PackageEndTimeSelectListener(PackageAppointmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String year, String month, String hour, String minute) {

        StringBuilder timeStr = new StringBuilder();
        timeStr.append(month).append(hour).append(minute);
        activity.reservationTimeButton.setText(timeStr);

        // Removing the localized year, month, day, hour and minute words leaves only digits: four
        // for the year, four for month and day together, then two each for hour and minute.
        StringBuilder sb = new StringBuilder()
                .append(year.replace(activity.getString(R.string.year), ""))
                .append(month.replace(activity.getString(R.string.month), "").replace(activity.getString(R.string.day), ""))
                .append(hour.replace(activity.getString(R.string.hour), ""))
                .append(minute.replace(activity.getString(R.string.minute), ""));

        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmm");
        try {
            long time = sdf1.parse(sb.toString()).getTime();
            for (Reservation reservation : activity.reservations) {
                reservation.setTime(time);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        activity.updateCommitState();
    }
}
