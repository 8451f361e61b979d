package com.drasalix.douanquan.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a Hospital through its Parcel constructor and allocates typed arrays.
 */
final class HospitalCreator implements Parcelable.Creator<Hospital> {
    @Override
    public Hospital createFromParcel(Parcel in) {
        return new Hospital(in);
    }

    @Override
    public Hospital[] newArray(int size) {
        return new Hospital[size];
    }
}
