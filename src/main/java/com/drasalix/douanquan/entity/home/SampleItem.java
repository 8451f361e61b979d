/*
 * SampleItem pairs a public name with an integer count and is sent through a Parcel as a string,
 * then an int. Its Parcel constructor reads them back in that same order.
 */
package com.drasalix.douanquan.entity.home;

import android.os.Parcel;
import android.os.Parcelable;

public class SampleItem implements Parcelable {
    public String name;
    public int count;

    public static final Creator<SampleItem> CREATOR = new SampleItemCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(count);
    }

    public SampleItem() {
    }

    protected SampleItem(Parcel in) {
        name = in.readString();
        count = in.readInt();
    }
}
