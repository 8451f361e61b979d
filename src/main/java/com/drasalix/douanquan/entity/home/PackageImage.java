package com.drasalix.douanquan.entity.home;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Picture of a package. The app reads none of its fields, so it carries no data through the
 * parcel.
 */
public class PackageImage implements Parcelable {
    public static final Creator<PackageImage> CREATOR = new PackageImageCreator();

    protected PackageImage(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
