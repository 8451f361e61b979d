/*
 * Parcelable factory that rebuilds a FitArea from a parcel through its constructor and allocates
 * FitArea arrays of a given size.
 */
package com.drasalix.douanquan.entity.mine;

import android.os.Parcel;
import android.os.Parcelable;

final class FitAreaCreator implements Parcelable.Creator<FitArea> {
    @Override
    public FitArea createFromParcel(Parcel source) {
        return new FitArea(source);
    }

    @Override
    public FitArea[] newArray(int size) {
        return new FitArea[size];
    }
}
