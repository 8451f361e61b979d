/*
 * TransmitItem is a name and a num, both kept as strings, and it can be sent through a Parcel.
 * GoodsApp builds lists of these by parsing its transmitItems JSON, and it parcels them with
 * writeTypedList and CREATOR.
 */
package com.drasalix.douanquan.entity.home;

import android.os.Parcel;
import android.os.Parcelable;

public class TransmitItem implements Parcelable {
    public static final Creator<TransmitItem> CREATOR = new TransmitItemCreator();
    private String name;
    private String num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * fastjson needs this no-argument constructor to build instances during GoodsApp's parseArray
     * of transmitItems.
     */
    public TransmitItem() {
    }

    /**
     * Reads name and then num, the same order writeToParcel writes them.
     */
    protected TransmitItem(Parcel in) {
        name = in.readString();
        num = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(num);
    }

}
