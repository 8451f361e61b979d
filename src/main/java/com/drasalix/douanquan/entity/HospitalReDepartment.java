package com.drasalix.douanquan.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 医生所在的医院和科室. A Doctor carries a list of these; the first one names the hospital the
 * doctor's home page and appointment screens open.
 */
public class HospitalReDepartment implements Parcelable {
    public static final Creator<HospitalReDepartment> CREATOR = new HospitalReDepartmentCreator();
    private String hospitalId; // 医院ID
    private String hospitalName; // 医院名称
    private String departmentName; // 科室名称

    public HospitalReDepartment() {
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    /**
     * Reads in the order writeToParcel writes: hospitalId, hospitalName, departmentName.
     */
    protected HospitalReDepartment(Parcel in) {
        hospitalId = in.readString();
        hospitalName = in.readString();
        departmentName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hospitalId);
        dest.writeString(hospitalName);
        dest.writeString(departmentName);
    }
}
