/*
 * Parcelable factory for HealthRecord: createFromParcel passes the parcel to HealthRecord's
 * constructor, and newArray allocates arrays of the requested size.
 */
package com.drasalix.douanquan.entity.mine;

import android.os.Parcel;
import android.os.Parcelable;

final class HealthRecordCreator implements Parcelable.Creator<HealthRecord> {
    @Override
    public HealthRecord createFromParcel(Parcel source) {
        return new HealthRecord(source);
    }

    @Override
    public HealthRecord[] newArray(int size) {
        return new HealthRecord[size];
    }
}
