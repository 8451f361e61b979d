/*
 * Carries a shipping address as a mutable bean that also moves between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor handle the eleven string fields in the same
 * order, and CREATOR connects the two for single and array reads. province, city and area stay as
 * raw JSON text, and this class never parses them.
 */
package com.drasalix.douanquan.entity.mine;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址。province、city、area 各存一段 AddressAttributes 的 JSON 文本 {"id","name"}。
 */
public class Address implements Parcelable {

    /**
     * 地址id
     */
    private String id;
    /**
     * 所属帐户id
     */
    private String accountId;
    /**
     * 国家，如“中国”
     */
    private String location;
    /**
     * 省，AddressAttributes 的 JSON 文本
     */
    private String province;
    /**
     * 市，AddressAttributes 的 JSON 文本
     */
    private String city;
    /**
     * 区县，AddressAttributes 的 JSON 文本
     */
    private String area;
    /**
     * 详细地址
     */
    private String addressDetail;
    /**
     * 收件人
     */
    private String receiver;
    /**
     * 邮编
     */
    private String postCode;
    /**
     * 固定电话
     */
    private String telephone;
    /**
     * 手机号
     */
    private String mobile;

    /**
     * The no-argument constructor leaves every field null until the setters fill them.
     */
    public Address() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getProvince() {
        return province;
    }

    /**
     * Expects AddressAttributes JSON text rather than a plain name; nothing here checks the
     * format.
     */
    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    // Supporting Parcelable
    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors, only strings.
        return 0;
    }

    /**
     * Android looks up a public static field named CREATOR to unparcel an Address, so renaming or
     * removing it makes reading an Address from a Parcel fail.
     */
    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel source) {
            return new Address(source);
        }

        @Override
        public Address[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the framework fills.
            return new Address[size];
        }
    };

    /**
     * Adding a field means writing it and reading it at the same position here and in the Parcel
     * constructor; for example, writing a new field after accountId but reading it after mobile
     * would put the location value into the new field and shift every later read by one.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The Parcel constructor reads the fields back in this order and with these types.
        parcel.writeString(this.id);
        parcel.writeString(this.accountId);
        parcel.writeString(this.location);
        parcel.writeString(this.province);
        parcel.writeString(this.city);
        parcel.writeString(this.area);
        parcel.writeString(this.addressDetail);
        parcel.writeString(this.receiver);
        parcel.writeString(this.postCode);
        parcel.writeString(this.telephone);
        parcel.writeString(this.mobile);
    }

    /**
     * Rebuilds an Address written by writeToParcel; CREATOR calls it from this package.
     */
    protected Address(Parcel parcel) {
        // readString gives back null for each field written as null, so null fields survive the
        // round trip.
        this.id = parcel.readString();
        this.accountId = parcel.readString();
        this.location = parcel.readString();
        this.province = parcel.readString();
        this.city = parcel.readString();
        this.area = parcel.readString();
        this.addressDetail = parcel.readString();
        this.receiver = parcel.readString();
        this.postCode = parcel.readString();
        this.telephone = parcel.readString();
        this.mobile = parcel.readString();
    }
}
