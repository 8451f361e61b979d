package com.drasalix.douanquan.entity.home;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds TransmitItem through its Parcel constructor and allocates typed arrays.
 */
final class TransmitItemCreator implements Parcelable.Creator<TransmitItem> {
    @Override
    public TransmitItem createFromParcel(Parcel in) {
        return new TransmitItem(in);
    }

    @Override
    public TransmitItem[] newArray(int size) {
        return new TransmitItem[size];
    }
}
