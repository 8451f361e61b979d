package com.drasalix.douanquan.entity.mine;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a Report from a parcel and makes arrays of them.
 */
final class ReportCreator implements Parcelable.Creator<Report> {
    @Override
    public Report createFromParcel(Parcel source) {
        return new Report(source);
    }

    @Override
    public Report[] newArray(int size) {
        return new Report[size];
    }
}
