/*
 * Parcelable factory for OrderPara: createFromParcel passes the parcel to OrderPara's constructor,
 * and newArray allocates arrays of the given size.
 */
package com.drasalix.douanquan.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

final class OrderParaCreator implements Parcelable.Creator<OrderPara> {
    @Override
    public OrderPara createFromParcel(Parcel source) {
        return new OrderPara(source);
    }

    @Override
    public OrderPara[] newArray(int size) {
        return new OrderPara[size];
    }
}
