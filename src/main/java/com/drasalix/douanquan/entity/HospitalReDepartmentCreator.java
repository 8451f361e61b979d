/*
 * Parcelable creator for HospitalReDepartment: rebuilds each item through its protected Parcel
 * constructor, which reads the three strings in write order, and allocates typed arrays.
 */
package com.drasalix.douanquan.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Doctor reads its department list through this creator.
 */
final class HospitalReDepartmentCreator implements Parcelable.Creator<HospitalReDepartment> {
    @Override
    public HospitalReDepartment createFromParcel(Parcel in) {
        return new HospitalReDepartment(in);
    }

    @Override
    public HospitalReDepartment[] newArray(int size) {
        return new HospitalReDepartment[size];
    }
}
