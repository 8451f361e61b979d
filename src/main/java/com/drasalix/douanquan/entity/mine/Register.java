package com.drasalix.douanquan.entity.mine;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 挂号。No code reads or writes any of its fields, so it carries none; it exists for
 * RegisterCreator.
 */
public class Register implements Parcelable {

    public Register() {
    }

    // Supporting Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Register> CREATOR = new RegisterCreator();

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // No fields, so nothing is written and the Parcel constructor reads nothing.
    }

    /**
     * RegisterCreator calls this from this package.
     */
    protected Register(Parcel parcel) {
    }
}
