/*
 * Parcelable factory for GoodsItem: createFromParcel passes the parcel to GoodsItem's protected
 * constructor, and newArray allocates arrays of the given size.
 */
package com.drasalix.douanquan.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

final class GoodsItemCreator implements Parcelable.Creator<GoodsItem> {
    @Override
    public GoodsItem createFromParcel(Parcel source) {
        return new GoodsItem(source);
    }

    @Override
    public GoodsItem[] newArray(int size) {
        return new GoodsItem[size];
    }
}
