/*
 * A tag with an id and a name, Parcelable so it can be passed between Android components;
 * writeToParcel writes id then name, and the protected constructor, reached through TagsCreator,
 * reads them in the same order.
 */
package com.drasalix.douanquan.entity.mine;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 标签
 */
public class Tags implements Parcelable {

    /**
     * 标签的id
     */
    private String id;
    /**
     * 标签名称
     */
    private String name;

    public Tags() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // Supporting Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Delegates unmarshalling to TagsCreator, which calls the Parcel constructor below.
     */
    public static final Creator<Tags> CREATOR = new TagsCreator();

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
        parcel.writeString(this.name);
    }

    protected Tags(Parcel parcel) {
        this.id = parcel.readString();
        this.name = parcel.readString();
    }

}
