package com.drasalix.douanquan.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a Directory through its Parcel constructor and allocates typed arrays.
 */
final class DirectoryCreator implements Parcelable.Creator<Directory> {
    @Override
    public Directory createFromParcel(Parcel in) {
        return new Directory(in);
    }

    @Override
    public Directory[] newArray(int size) {
        return new Directory[size];
    }
}
