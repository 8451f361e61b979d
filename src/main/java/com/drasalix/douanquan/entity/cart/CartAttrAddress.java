package com.drasalix.douanquan.entity.cart;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One area of the JSON array held by a cart line's "address" attribute. The names of the areas,
 * joined in order, make the sampling zone shown on the order screen.
 */
public class CartAttrAddress implements Parcelable {
    public static final Creator<CartAttrAddress> CREATOR = new CartAttrAddressCreator();
    private String name;

    public CartAttrAddress() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    protected CartAttrAddress(Parcel in) {
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }
}
