/*
 * Parcelable factory that rebuilds an AddressAttributes by passing the parcel to its constructor,
 * and allocates typed arrays of a given size.
 */
package com.drasalix.douanquan.entity.mine;

import android.os.Parcel;
import android.os.Parcelable;

final class AddressAttributesCreator implements Parcelable.Creator<AddressAttributes> {
    @Override
    public AddressAttributes createFromParcel(Parcel source) {
        return new AddressAttributes(source);
    }

    @Override
    public AddressAttributes[] newArray(int size) {
        return new AddressAttributes[size];
    }
}
