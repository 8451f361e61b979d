package com.drasalix.douanquan.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Lets Android rebuild an Order from a parcel and make arrays.
 */
final class OrderCreator implements Parcelable.Creator<Order> {
    @Override
    public Order createFromParcel(Parcel source) {
        return new Order(source);
    }

    @Override
    public Order[] newArray(int size) {
        return new Order[size];
    }
}
