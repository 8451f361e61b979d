/*
 * Parcelable factory for AppUpdate: createFromParcel hands the parcel to AppUpdate's constructor,
 * and newArray allocates an array of the given size.
 */
package com.drasalix.douanquan.entity.mine;

import android.os.Parcel;
import android.os.Parcelable;

final class AppUpdateCreator implements Parcelable.Creator<AppUpdate> {
    @Override
    public AppUpdate createFromParcel(Parcel source) {
        return new AppUpdate(source);
    }

    @Override
    public AppUpdate[] newArray(int size) {
        return new AppUpdate[size];
    }
}
