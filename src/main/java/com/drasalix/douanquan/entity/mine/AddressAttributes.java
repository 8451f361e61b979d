package com.drasalix.douanquan.entity.mine;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地址中的一级行政区（省、市或区县），按 JSON 文本存入 Address。
 */
public class AddressAttributes implements Parcelable {

    /**
     * 行政区id
     */
    private String id;
    /**
     * 行政区名称
     */
    private String name;

    public AddressAttributes() {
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

    public static final Creator<AddressAttributes> CREATOR = new AddressAttributesCreator();

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The Parcel constructor reads the fields back in this order and with these types.
        parcel.writeString(this.id);
        parcel.writeString(this.name);
    }

    /**
     * Rebuilds an AddressAttributes written by writeToParcel; CREATOR calls it from this package.
     */
    protected AddressAttributes(Parcel parcel) {
        this.id = parcel.readString();
        this.name = parcel.readString();
    }
}
