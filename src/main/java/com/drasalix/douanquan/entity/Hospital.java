package com.drasalix.douanquan.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 医院 (clinic). It comes from the hospital APIs, from the fitHospital JSON of a goods item and
 * from the hospital JSON of an order line. province, city and district hold area ids; city is
 * compared with the session's city id.
 */
public class Hospital implements Parcelable {
    public static final Creator<Hospital> CREATOR = new HospitalCreator();
    private String id;
    private String hospitalName; // 医院名称
    private String hospitalCode; // 医院编码
    private String address; // 医院地址
    private String medicalAddress; // 就诊地址
    private String telephone; // 电话号码
    private String province; // 省id
    private String city; // 市id
    private String district; // 区id

    public Hospital() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getHospitalCode() {
        return hospitalCode;
    }

    public void setHospitalCode(String hospitalCode) {
        this.hospitalCode = hospitalCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMedicalAddress() {
        return medicalAddress;
    }

    public void setMedicalAddress(String medicalAddress) {
        this.medicalAddress = medicalAddress;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Hospital(Parcel in) {
        id = in.readString();
        hospitalName = in.readString();
        hospitalCode = in.readString();
        address = in.readString();
        medicalAddress = in.readString();
        telephone = in.readString();
        province = in.readString();
        city = in.readString();
        district = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(hospitalName);
        dest.writeString(hospitalCode);
        dest.writeString(address);
        dest.writeString(medicalAddress);
        dest.writeString(telephone);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
    }
}
