/*
 * Parcelable factory used by CartItem.CREATOR. It calls the CartItem Parcel constructor and
 * allocates CartItem arrays.
 */
package com.drasalix.douanquan.entity.cart;

import android.os.Parcel;
import android.os.Parcelable;

final class CartItemCreator implements Parcelable.Creator<CartItem> {
    @Override
    public CartItem createFromParcel(Parcel in) {
        return new CartItem(in);
    }

    @Override
    public CartItem[] newArray(int size) {
        return new CartItem[size];
    }
}
