/*
 * Parcelable factory that rebuilds a Register from a parcel through its constructor and allocates
 * Register arrays of a given size.
 */
package com.drasalix.douanquan.entity.mine;

import android.os.Parcel;
import android.os.Parcelable;

final class RegisterCreator implements Parcelable.Creator<Register> {
    @Override
    public Register createFromParcel(Parcel source) {
        return new Register(source);
    }

    @Override
    public Register[] newArray(int size) {
        return new Register[size];
    }
}
