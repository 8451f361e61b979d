/*
 * Parcelable factory that creates ProductKeyAttribute objects through their Parcel constructor and
 * allocates ProductKeyAttribute arrays of the requested size.
 */
package com.drasalix.douanquan.entity.home;

import android.os.Parcel;
import android.os.Parcelable;

final class ProductKeyAttributeCreator implements Parcelable.Creator<ProductKeyAttribute> {
    @Override
    public ProductKeyAttribute createFromParcel(Parcel in) {
        return new ProductKeyAttribute(in);
    }

    @Override
    public ProductKeyAttribute[] newArray(int size) {
        return new ProductKeyAttribute[size];
    }
}
