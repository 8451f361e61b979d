/*
 * Parcelable factory that rebuilds an OrderFee from a parcel through its constructor and allocates
 * OrderFee arrays of a given size.
 */
package com.drasalix.douanquan.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

final class OrderFeeCreator implements Parcelable.Creator<OrderFee> {
    @Override
    public OrderFee createFromParcel(Parcel source) {
        return new OrderFee(source);
    }

    @Override
    public OrderFee[] newArray(int size) {
        return new OrderFee[size];
    }
}
