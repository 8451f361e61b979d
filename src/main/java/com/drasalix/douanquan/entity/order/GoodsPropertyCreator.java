/*
 * Parcelable factory for GoodsProperty: createFromParcel passes the parcel to GoodsProperty's
 * constructor, and newArray allocates arrays of the requested size.
 */
package com.drasalix.douanquan.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

final class GoodsPropertyCreator implements Parcelable.Creator<GoodsProperty> {
    @Override
    public GoodsProperty createFromParcel(Parcel source) {
        return new GoodsProperty(source);
    }

    @Override
    public GoodsProperty[] newArray(int size) {
        return new GoodsProperty[size];
    }
}
