package com.drasalix.douanquan.entity.home;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds SampleItem through its Parcel constructor and allocates typed arrays.
 */
final class SampleItemCreator implements Parcelable.Creator<SampleItem> {
    @Override
    public SampleItem createFromParcel(Parcel in) {
        return new SampleItem(in);
    }

    @Override
    public SampleItem[] newArray(int size) {
        return new SampleItem[size];
    }
}
