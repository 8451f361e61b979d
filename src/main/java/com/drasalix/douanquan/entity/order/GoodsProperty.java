/*
 * One line of an order being placed: a goods id, an amount, the joined area names and a transfer
 * method. It is parcelled field by field and read back in the same order. OrderPara rebuilds lists
 * of these through CREATOR.
 */
package com.drasalix.douanquan.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 下单的商品属性: one line of an order being placed, sent inside OrderPara's goodsPropertyList.
 */
public class GoodsProperty implements Parcelable {
    /**
     * OrderPara calls createTypedArrayList with this creator, so renaming it or changing its
     * modifiers breaks reading goodsPropertyList.
     */
    public static final Creator<GoodsProperty> CREATOR = new GoodsPropertyCreator();
    /**
     * 商品id
     */
    private String goodsId;
    /**
     * 商品数量
     */
    private int amount;
    /**
     * 采样地区: the names of the chosen areas, joined
     */
    private String address;
    /**
     * 转运方式: "sampling_clinic", "sampling_delivery" or "sampling_home"
     */
    private String transmitType;

    public GoodsProperty() {
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTransmitType() {
        return transmitType;
    }

    /**
     * Stored as given. Nothing checks that the value is one of the three strings.
     */
    public void setTransmitType(String transmitType) {
        this.transmitType = transmitType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.goodsId);
        parcel.writeInt(this.amount);
        parcel.writeString(this.address);
        parcel.writeString(this.transmitType);
    }

    protected GoodsProperty(Parcel parcel) {
        // Reads mirror writeToParcel: a string, an int, then two strings.
        this.goodsId = parcel.readString();
        this.amount = parcel.readInt();
        this.address = parcel.readString();
        this.transmitType = parcel.readString();
    }
}
