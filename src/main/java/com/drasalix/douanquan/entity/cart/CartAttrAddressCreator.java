/*
 * Android Parcelable factory that rebuilds a CartAttrAddress from a Parcel through its Parcel
 * constructor, and allocates typed arrays of it.
 */
package com.drasalix.douanquan.entity.cart;

import android.os.Parcel;
import android.os.Parcelable;

final class CartAttrAddressCreator implements Parcelable.Creator<CartAttrAddress> {
    @Override
    public CartAttrAddress createFromParcel(Parcel in) {
        return new CartAttrAddress(in);
    }

    @Override
    public CartAttrAddress[] newArray(int size) {
        return new CartAttrAddress[size];
    }
}
