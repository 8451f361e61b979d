package com.drasalix.douanquan.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单费用. The app reads none of its fields (fees come through Order's feeMap), so it carries no
 * data through the parcel.
 */
public class OrderFee implements Parcelable {
    public static final Creator<OrderFee> CREATOR = new OrderFeeCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
    }

    protected OrderFee(Parcel parcel) {
    }
}
