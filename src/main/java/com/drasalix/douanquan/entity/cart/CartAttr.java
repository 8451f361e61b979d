package com.drasalix.douanquan.entity.cart;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One attribute of a cart line. attributeName is "transmit_type", "address" or "hospital", and
 * value holds JSON text: the sampling methods with their prices, the chosen areas, or the
 * hospital code and name.
 */
public class CartAttr implements Parcelable {
    public static final Creator<CartAttr> CREATOR = new CartAttrCreator();
    private String attributeName;
    private String value;

    public CartAttr() {
    }

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Reads attributeName, then value, as writeToParcel writes them.
     */
    protected CartAttr(Parcel in) {
        attributeName = in.readString();
        value = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(attributeName);
        dest.writeString(value);
    }
}
