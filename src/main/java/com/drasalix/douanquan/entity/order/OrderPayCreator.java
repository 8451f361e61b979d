/*
 * Parcelable factory that rebuilds an OrderPay from a parcel through its constructor and allocates
 * OrderPay arrays of a given size.
 */
package com.drasalix.douanquan.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

final class OrderPayCreator implements Parcelable.Creator<OrderPay> {
    @Override
    public OrderPay createFromParcel(Parcel source) {
        return new OrderPay(source);
    }

    @Override
    public OrderPay[] newArray(int size) {
        return new OrderPay[size];
    }
}
