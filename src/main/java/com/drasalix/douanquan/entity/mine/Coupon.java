/*
 * Carries one coupon, or one special list row, as a Parcelable. All money fields are in fen, so
 * 500 means 5 yuan. The field ftype chooses how the coupon reduces a price: "discount" uses
 * discount and the cap mostDeduction, and any other value uses faceValue. The field type separates
 * real coupons (0) from the row that opens the coupon history (1). writeToParcel and the protected
 * constructor must keep the same eleven-field order and types.
 */
package com.drasalix.douanquan.entity.mine;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 优惠券。金额均以分为单位。
 */
public class Coupon implements Parcelable {

    /**
     * 券码id，下单时提交
     */
    private String couponCodeId;
    /**
     * 类型："discount" 为折扣券，其余按面值抵扣
     */
    private String ftype;
    /**
     * 折扣，十分制，如 "8" 即八折
     */
    private String discount;
    /**
     * 面值
     */
    private int faceValue;
    /**
     * 折扣券最多抵扣金额
     */
    private int mostDeduction;
    /**
     * 满多少可用，0 为无门槛
     */
    private int enoughMoney;
    /**
     * 生效时间
     */
    private long beginTime;
    /**
     * 失效时间
     */
    private long endTime;
    /**
     * 适用院区，FitArea 列表的 JSON 文本
     */
    private String fitArea;
    /**
     * 使用状态：2 已使用
     */
    private int useState;
    /**
     * 列表行类型：0 优惠券，1 查看历史优惠券的入口行
     */
    private int type;

    public Coupon() {
    }

    public String getCouponCodeId() {
        return couponCodeId;
    }

    public void setCouponCodeId(String couponCodeId) {
        this.couponCodeId = couponCodeId;
    }

    /**
     * Compare against the exact string "discount". Every other value, including null, means a
     * face-value coupon.
     */
    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    /**
     * Kept as text on a ten-point scale, so "8" means the price is cut to eighty percent. Callers
     * must parse it before doing arithmetic.
     */
    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    /**
     * In fen. For example, 2000 is a 20-yuan reduction.
     */
    public int getFaceValue() {
        return faceValue;
    }

    public void setFaceValue(int faceValue) {
        this.faceValue = faceValue;
    }

    public int getMostDeduction() {
        return mostDeduction;
    }

    public void setMostDeduction(int mostDeduction) {
        this.mostDeduction = mostDeduction;
    }

    /**
     * Minimum order amount in fen. 0 means the coupon works on any amount, and 10000 means it
     * works only from 100 yuan.
     */
    public int getEnoughMoney() {
        return enoughMoney;
    }

    public void setEnoughMoney(int enoughMoney) {
        this.enoughMoney = enoughMoney;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Raw JSON text of a FitArea list. It is stored unparsed, so readers must decode it before
     * use.
     */
    public String getFitArea() {
        return fitArea;
    }

    public void setFitArea(String fitArea) {
        this.fitArea = fitArea;
    }

    public int getUseState() {
        return useState;
    }

    public void setUseState(int useState) {
        this.useState = useState;
    }

    /**
     * 1 marks the entry row for past coupons rather than a coupon, so the money fields of such a
     * row carry no meaning here.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    // Supporting Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Inline creator that Android looks up by the field name CREATOR. newArray returns an array of
     * nulls.
     */
    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel source) {
            return new Coupon(source);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The Parcel constructor reads the fields back in this order and with these types.
        parcel.writeString(this.couponCodeId);
        parcel.writeString(this.ftype);
        parcel.writeString(this.discount);
        parcel.writeInt(this.faceValue);
        parcel.writeInt(this.mostDeduction);
        parcel.writeInt(this.enoughMoney);
        // The two times use writeLong and readLong in the constructor. Changing either side to int
        // would shift every later field.
        parcel.writeLong(this.beginTime);
        parcel.writeLong(this.endTime);
        parcel.writeString(this.fitArea);
        parcel.writeInt(this.useState);
        parcel.writeInt(this.type);
    }

    /**
     * Rebuilds a Coupon written by writeToParcel; CREATOR calls it from this package.
     */
    protected Coupon(Parcel parcel) {
        // Reads mirror writeToParcel: three strings, three ints, two longs, one string, two ints.
        this.couponCodeId = parcel.readString();
        this.ftype = parcel.readString();
        this.discount = parcel.readString();
        this.faceValue = parcel.readInt();
        this.mostDeduction = parcel.readInt();
        this.enoughMoney = parcel.readInt();
        this.beginTime = parcel.readLong();
        this.endTime = parcel.readLong();
        this.fitArea = parcel.readString();
        this.useState = parcel.readInt();
        this.type = parcel.readInt();
    }
}
