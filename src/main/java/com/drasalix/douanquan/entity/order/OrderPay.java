package com.drasalix.douanquan.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单支付记录, an entry of Order's orderPayDTOList. The app reads none of its fields, so it
 * carries no data through the parcel.
 */
public class OrderPay implements Parcelable {
    public static final Creator<OrderPay> CREATOR = new OrderPayCreator();

    public OrderPay() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
    }

    protected OrderPay(Parcel parcel) {
    }
}
