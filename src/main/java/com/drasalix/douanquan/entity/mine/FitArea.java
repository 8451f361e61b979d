package com.drasalix.douanquan.entity.mine;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 优惠券或套餐适用的院区
 */
public class FitArea implements Parcelable {

    /**
     * 医院编码
     */
    private String hospitalCode;
    /**
     * 医院名称
     */
    private String hospitalName;

    public FitArea() {
    }

    public String getHospitalCode() {
        return hospitalCode;
    }

    public void setHospitalCode(String hospitalCode) {
        this.hospitalCode = hospitalCode;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    // Supporting Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FitArea> CREATOR = new FitAreaCreator();

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The Parcel constructor reads the fields back in this order and with these types.
        parcel.writeString(this.hospitalCode);
        parcel.writeString(this.hospitalName);
    }

    /**
     * Rebuilds a FitArea written by writeToParcel; CREATOR calls it from this package.
     */
    protected FitArea(Parcel parcel) {
        this.hospitalCode = parcel.readString();
        this.hospitalName = parcel.readString();
    }
}
