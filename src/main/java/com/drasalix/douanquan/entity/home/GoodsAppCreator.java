/*
 * Parcelable factory behind GoodsApp.CREATOR. It delegates to the GoodsApp Parcel constructor,
 * which re-parses the JSON fields.
 */
package com.drasalix.douanquan.entity.home;

import android.os.Parcel;
import android.os.Parcelable;

final class GoodsAppCreator implements Parcelable.Creator<GoodsApp> {
    @Override
    public GoodsApp createFromParcel(Parcel in) {
        return new GoodsApp(in);
    }

    @Override
    public GoodsApp[] newArray(int size) {
        return new GoodsApp[size];
    }
}
