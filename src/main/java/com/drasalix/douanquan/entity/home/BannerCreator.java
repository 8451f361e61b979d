/*
 * Parcelable factory that builds Banner objects from a Parcel through their Parcel constructor and
 * allocates Banner arrays.
 */
package com.drasalix.douanquan.entity.home;

import android.os.Parcel;
import android.os.Parcelable;

final class BannerCreator implements Parcelable.Creator<Banner> {
    @Override
    public Banner createFromParcel(Parcel in) {
        return new Banner(in);
    }

    @Override
    public Banner[] newArray(int size) {
        return new Banner[size];
    }
}
