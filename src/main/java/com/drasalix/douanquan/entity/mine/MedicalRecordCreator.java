/*
 * Parcelable factory for MedicalRecord: createFromParcel passes the parcel to MedicalRecord's
 * constructor, and newArray allocates arrays of the requested size.
 */
package com.drasalix.douanquan.entity.mine;

import android.os.Parcel;
import android.os.Parcelable;

final class MedicalRecordCreator implements Parcelable.Creator<MedicalRecord> {
    @Override
    public MedicalRecord createFromParcel(Parcel source) {
        return new MedicalRecord(source);
    }

    @Override
    public MedicalRecord[] newArray(int size) {
        return new MedicalRecord[size];
    }
}
