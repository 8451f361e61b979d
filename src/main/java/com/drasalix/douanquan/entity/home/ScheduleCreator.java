package com.drasalix.douanquan.entity.home;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Schedule through its Parcel constructor and allocates typed arrays.
 */
final class ScheduleCreator implements Parcelable.Creator<Schedule> {
    @Override
    public Schedule createFromParcel(Parcel in) {
        return new Schedule(in);
    }

    @Override
    public Schedule[] newArray(int size) {
        return new Schedule[size];
    }
}
