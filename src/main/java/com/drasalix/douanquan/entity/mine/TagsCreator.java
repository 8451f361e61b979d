/*
 * Parcelable factory that rebuilds a Tags from a parcel through its constructor and allocates Tags
 * arrays of a given size.
 */
package com.drasalix.douanquan.entity.mine;

import android.os.Parcel;
import android.os.Parcelable;

final class TagsCreator implements Parcelable.Creator<Tags> {
    @Override
    public Tags createFromParcel(Parcel source) {
        return new Tags(source);
    }

    @Override
    public Tags[] newArray(int size) {
        return new Tags[size];
    }
}
