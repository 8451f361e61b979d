/*
 * Parcelable factory that rebuilds a Favorite from a parcel through its constructor and allocates
 * Favorite arrays of a given size.
 */
package com.drasalix.douanquan.entity.mine;

import android.os.Parcel;
import android.os.Parcelable;

final class FavoriteCreator implements Parcelable.Creator<Favorite> {
    @Override
    public Favorite createFromParcel(Parcel source) {
        return new Favorite(source);
    }

    @Override
    public Favorite[] newArray(int size) {
        return new Favorite[size];
    }
}
