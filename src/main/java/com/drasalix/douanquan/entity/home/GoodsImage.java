package com.drasalix.douanquan.entity.home;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Picture of a goods item. The app reads none of its fields, so it carries no data through the
 * parcel.
 */
public class GoodsImage implements Parcelable {
    public static final Creator<GoodsImage> CREATOR = new GoodsImageCreator();

    protected GoodsImage(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
