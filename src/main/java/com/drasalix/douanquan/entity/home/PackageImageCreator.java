/*
 * Parcelable factory that rebuilds PackageImage instances through their Parcel constructor and
 * allocates PackageImage arrays of a given size.
 */
package com.drasalix.douanquan.entity.home;

import android.os.Parcel;
import android.os.Parcelable;

final class PackageImageCreator implements Parcelable.Creator<PackageImage> {
    @Override
    public PackageImage createFromParcel(Parcel in) {
        return new PackageImage(in);
    }

    @Override
    public PackageImage[] newArray(int size) {
        return new PackageImage[size];
    }
}
