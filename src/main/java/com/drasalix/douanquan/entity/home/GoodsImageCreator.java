/*
 * Parcelable factory that rebuilds GoodsImage instances from a Parcel through their constructor
 * and creates GoodsImage arrays.
 */
package com.drasalix.douanquan.entity.home;

import android.os.Parcel;
import android.os.Parcelable;

final class GoodsImageCreator implements Parcelable.Creator<GoodsImage> {
    @Override
    public GoodsImage createFromParcel(Parcel in) {
        return new GoodsImage(in);
    }

    @Override
    public GoodsImage[] newArray(int size) {
        return new GoodsImage[size];
    }
}
