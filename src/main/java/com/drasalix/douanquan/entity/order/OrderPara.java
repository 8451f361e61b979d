/*
 * The order-placement payload: account, optional coupon, city and a list of GoodsProperty lines.
 * The request builds its JSON from the getters. The object can also travel as a Parcelable, with
 * the list written as typed entries and rebuilt through GoodsProperty.CREATOR in the same field
 * order.
 */
package com.drasalix.douanquan.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 下单参数, sent as "orderPlaceDTO" by trade.order.create. The request turns it into JSON through
 * the getters.
 */
public class OrderPara implements Parcelable {
    public static final Creator<OrderPara> CREATOR = new OrderParaCreator();
    /**
     * 用户id
     */
    private String accountId;
    /**
     * 优惠券id, null when no coupon is chosen
     */
    private String couponCodeId;
    /**
     * 城市id
     */
    private String cityId;
    /**
     * 商品列表
     */
    private List<GoodsProperty> goodsPropertyList;

    public OrderPara() {
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getCouponCodeId() {
        return couponCodeId;
    }

    /**
     * Pass null for no coupon. writeString and readString carry null through the parcel unchanged.
     */
    public void setCouponCodeId(String couponCodeId) {
        this.couponCodeId = couponCodeId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    /**
     * Returns the stored list itself. Each entry is read through its GoodsProperty getters when
     * the JSON is built.
     */
    public List<GoodsProperty> getGoodsPropertyList() {
        return goodsPropertyList;
    }

    public void setGoodsPropertyList(List<GoodsProperty> goodsPropertyList) {
        this.goodsPropertyList = goodsPropertyList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.accountId);
        parcel.writeString(this.couponCodeId);
        parcel.writeString(this.cityId);
        // Read back through GoodsProperty.CREATOR; a null list comes back as null.
        parcel.writeTypedList(this.goodsPropertyList);
    }

    /**
     * Reads mirror writeToParcel: three strings, then the typed list.
     */
    protected OrderPara(Parcel parcel) {
        this.accountId = parcel.readString();
        this.couponCodeId = parcel.readString();
        this.cityId = parcel.readString();
        this.goodsPropertyList = parcel.createTypedArrayList(GoodsProperty.CREATOR);
    }
}
