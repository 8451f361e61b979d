/*
 * Parcelable factory for CartAttr that hands each Parcel to the CartAttr Parcel constructor and
 * allocates typed arrays.
 */
package com.drasalix.douanquan.entity.cart;

import android.os.Parcel;
import android.os.Parcelable;

final class CartAttrCreator implements Parcelable.Creator<CartAttr> {
    @Override
    public CartAttr createFromParcel(Parcel in) {
        return new CartAttr(in);
    }

    @Override
    public CartAttr[] newArray(int size) {
        return new CartAttr[size];
    }
}
