/*
 * Parcelable factory that rebuilds an OpenArea from a parcel through its constructor and allocates
 * OpenArea arrays of a given size.
 */
package com.drasalix.douanquan.entity.mine;

import android.os.Parcel;
import android.os.Parcelable;

final class OpenAreaCreator implements Parcelable.Creator<OpenArea> {
    @Override
    public OpenArea createFromParcel(Parcel source) {
        return new OpenArea(source);
    }

    @Override
    public OpenArea[] newArray(int size) {
        return new OpenArea[size];
    }
}
