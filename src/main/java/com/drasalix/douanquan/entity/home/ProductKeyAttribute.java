package com.drasalix.douanquan.entity.home;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Key attribute of a product, held by the service type popup. The app reads none of its fields,
 * so it carries no data through the parcel.
 */
public class ProductKeyAttribute implements Parcelable {
    public static final Creator<ProductKeyAttribute> CREATOR = new ProductKeyAttributeCreator();

    protected ProductKeyAttribute(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
