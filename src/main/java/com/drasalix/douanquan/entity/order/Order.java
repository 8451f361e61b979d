/*
 * Holds an order's header fields together with its goods items, a fee table keyed by string, its
 * payment records and an optional countdown timer. It is Parcelable: writeToParcel writes the
 * scalars first, then the items as a typed list, then the fee map as a count followed by key/value
 * pairs, then the payment list, and the protected Parcel constructor reads them back in that
 * order. The countdown timer is never written, so an order rebuilt from a parcel has no timer
 * attached.
 */
package com.drasalix.douanquan.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.drasalix.douanquan.util.CallbackCountDownTimer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单的实体类
 */
public class Order implements Parcelable {
    /**
     * 订单id
     */
    private String id;
    /**
     * 用户id
     */
    private String accountId;
    /**
     * 订单状态
     */
    private Integer orderState;
    /**
     * 交易号
     */
    private String payNo;
    /**
     * 订单总价
     */
    private Integer totalCost;
    /**
     * 生成订单时间
     */
    private long createdAt;
    /**
     * 更新订单时间
     */
    private long updatedAt;
    /**
     * 当前时间
     */
    private long currentTime;
    /**
     * 毫秒时间，默认为-1
     */
    private long millis = -1;
    /**
     * 商品列表
     */
    private List<GoodsItem> goodsItemDTOs;
    /**
     * 费用表
     */
    private Map<String, Integer> feeMap = new HashMap<>();

    /**
     * 订单支付记录的列表
     */
    private List<OrderPay> orderPayDTOList;

    public Order() {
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

    public Integer getOrderState() {
        return orderState;
    }

    public void setOrderState(Integer orderState) {
        this.orderState = orderState;
    }

    public Integer getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(Integer totalCost) {
        this.totalCost = totalCost;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public List<GoodsItem> getGoodsItemDTOs() {
        return goodsItemDTOs;
    }

    public void setGoodsItemDTOs(List<GoodsItem> goodsItemDTOs) {
        this.goodsItemDTOs = goodsItemDTOs;
    }

    public Map<String, Integer> getFeeMap() {
        return feeMap;
    }

    public void setFeeMap(Map<String, Integer> feeMap) {
        this.feeMap = feeMap;
    }

    public String getPayNo() {
        return payNo;
    }

    public void setPayNo(String payNo) {
        this.payNo = payNo;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public List<OrderPay> getOrderPayDTOList() {
        return orderPayDTOList;
    }

    public void setOrderPayDTOList(List<OrderPay> orderPayDTOList) {
        this.orderPayDTOList = orderPayDTOList;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public long getMillis() {
        return millis;
    }

    public void setMillis(long millis) {
        this.millis = millis;
    }

    public CallbackCountDownTimer getmTimeCount() {
        return timeCount;
    }

    public void setmTimeCount(CallbackCountDownTimer mTimeCount) {
        this.timeCount = mTimeCount;
    }

    /**
     * Kept only in memory and left out of the parcel, so it is null after unmarshalling until set
     * again.
     */
    private CallbackCountDownTimer timeCount;

    // Supporting Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Delegates unmarshalling to OrderCreator.
     */
    public static final Creator<Order> CREATOR = new OrderCreator();

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
        parcel.writeString(this.accountId);
        // The nullable Integer fields go through writeValue, which tags each value with its type
        // and can record null; readValue in the constructor then returns null instead of a default
        // 0.
        parcel.writeValue(this.orderState);
        parcel.writeString(this.payNo);
        parcel.writeValue(this.totalCost);
        parcel.writeLong(this.createdAt);
        parcel.writeLong(this.updatedAt);
        parcel.writeLong(this.currentTime);
        // millis defaults to -1 and is written as a plain long, so that default survives the round
        // trip unchanged.
        parcel.writeLong(this.millis);
        // Each GoodsItem writes its own fields; the reader rebuilds them through
        // GoodsItem.CREATOR.
        parcel.writeTypedList(this.goodsItemDTOs);
        // Map layout: the entry count, then a key and a value per entry. For example {a=1, b=2}
        // becomes 2, "a", 1, "b", 2, in whatever iteration order the map gives.
        parcel.writeInt(this.feeMap.size());
        for (Map.Entry<String, Integer> entry : this.feeMap.entrySet()) {
            parcel.writeString(entry.getKey());
            parcel.writeValue(entry.getValue());
        }
        parcel.writeTypedList(this.orderPayDTOList);
    }

    protected Order(Parcel parcel) {
        this.id = parcel.readString();
        this.accountId = parcel.readString();
        // Cast back to Integer; a null written by writeValue reads back as null.
        this.orderState = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.payNo = parcel.readString();
        this.totalCost = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.createdAt = parcel.readLong();
        this.updatedAt = parcel.readLong();
        this.currentTime = parcel.readLong();
        this.millis = parcel.readLong();
        this.goodsItemDTOs = parcel.createTypedArrayList(GoodsItem.CREATOR);
        // The count read first tells how many key/value pairs follow and is also passed to the new
        // HashMap as its initial capacity.
        int feeMapSize = parcel.readInt();
        this.feeMap = new HashMap<String, Integer>(feeMapSize);
        for (int i = 0; i < feeMapSize; i++) {
            String key = parcel.readString();
            Integer value = (Integer) parcel.readValue(Integer.class.getClassLoader());
            // Keys came from a map and so are distinct, so the restored map ends with feeMapSize
            // entries.
            this.feeMap.put(key, value);
        }
        // Read last because it was written last.
        this.orderPayDTOList = parcel.createTypedArrayList(OrderPay.CREATOR);
    }
}
