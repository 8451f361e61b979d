/*
 * Carries one product line of an order, combining catalogue data such as names, prices and cover
 * image lists with reservation data such as ids, code and state, plus the hospital it belongs to.
 * The hospital arrives as a JSON string; setHospital stores it and parses it with fastjson into a
 * Hospital object, from which the hospital name and code fields are filled. The name, code and
 * Hospital getters re-run that parse lazily when their own value is null but the JSON is present,
 * so reading one of them can overwrite the others. writeToParcel and the protected Parcel
 * constructor share one fixed field order.
 */
package com.drasalix.douanquan.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.drasalix.douanquan.entity.Hospital;

import java.util.List;

/**
 * 商品的实体类
 */
public class GoodsItem implements Parcelable {
    /**
     * 商品id
     */
    private String goodsId;
    /**
     * 商品的第二标题
     */
    private String slogan;
    /**
     * 商品名称
     */
    private String goodsName;
    /**
     * 商品编号
     */
    private String goodsCode;
    /**
     * 商品原价
     */
    private int originalPrice;
    /**
     * 商品成交价
     */
    private int dealPrice;
    /**
     * 商品数量
     */
    private int amount;
    /**
     * 商品的存放条件
     */
    private String storageCondition;
    /**
     * 转运物品
     */
    private String transmitItems;
    /**
     * 转运方式
     */
    private String transmitType;
    /**
     * App配图的URL列表
     */
    private List<String> appCoverImages;
    /**
     * PC配图的URL列表
     */
    private List<String> pcCoverImages;
    /**
     * 移动终端配图的URL列表
     */
    private List<String> mobileCoverImages;
    /**
     * 商品地址
     */
    private String address;
    /**
     * 适合人群
     */
    private String fitPeople;

    /**
     * 订单id
     */
    private String orderId;
    /**
     * 预约的id
     */
    private String reservationId;
    /**
     * 订单里的 商品id
     */
    private String orderItemId;
    /**
     * 预约码
     */
    private String reservationPwd;
    /**
     * 预约的状态
     */
    private int reservationState;
    /**
     * 商品所属的医院的json，用来解析出多个参数来
     */
    private String hospital;
    /**
     * 医院的编码
     */
    private String hospitalCode;
    /**
     * 医院的名称
     */
    private String hospitalName;
    /**
     * 联系电话
     */
    private String mobile;
    /**
     * 付款的时间
     */
    private long payTime;


    /**
     * 是否可用，默认是false
     */
    private boolean enable = false;

    /**
     * Parsed form of the hospital JSON; it is filled by parseHospital, by setHp, or straight from
     * the parcel, where it travels alongside the raw JSON.
     */
    private Hospital hp;

    public GoodsItem() {
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }

    public int getDealPrice() {
        return dealPrice;
    }

    public void setDealPrice(int dealPrice) {
        this.dealPrice = dealPrice;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getStorageCondition() {
        return storageCondition;
    }

    public void setStorageCondition(String storageCondition) {
        this.storageCondition = storageCondition;
    }

    public String getTransmitItems() {
        return transmitItems;
    }

    public void setTransmitItems(String transmitItems) {
        this.transmitItems = transmitItems;
    }

    public String getTransmitType() {
        return transmitType;
    }

    public void setTransmitType(String transmitType) {
        this.transmitType = transmitType;
    }


    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFitPeople() {
        return fitPeople;
    }

    public void setFitPeople(String fitPeople) {
        this.fitPeople = fitPeople;
    }


    public String getReservationId() {
        return reservationId;
    }

    public void setReservationId(String reservationId) {
        this.reservationId = reservationId;
    }


    public String getOrderItemId() {
        return orderItemId;
    }

    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
    }

    public String getReservationPwd() {
        return reservationPwd;
    }

    public void setReservationPwd(String reservationPwd) {
        this.reservationPwd = reservationPwd;
    }

    public int getReservationState() {
        return reservationState;
    }

    public void setReservationState(int reservationState) {
        this.reservationState = reservationState;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getHospital() {
        return hospital;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public List<String> getAppCoverImages() {
        return appCoverImages;
    }

    public void setAppCoverImages(List<String> appCoverImages) {
        this.appCoverImages = appCoverImages;
    }

    public List<String> getPcCoverImages() {
        return pcCoverImages;
    }

    public void setPcCoverImages(List<String> pcCoverImages) {
        this.pcCoverImages = pcCoverImages;
    }

    public List<String> getMobileCoverImages() {
        return mobileCoverImages;
    }

    public void setMobileCoverImages(List<String> mobileCoverImages) {
        this.mobileCoverImages = mobileCoverImages;
    }

    public String getMoblie() {
        return mobile;
    }

    public void setMoblie(String mobile) {
        this.mobile = mobile;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    /**
     * 解析医院的JSON，获取一些参数
     *
     * @param hospital 医院的json
     */
    private void parseHospital(String hospital) {
        // One parse replaces hp, hospitalName and hospitalCode together, so values set earlier
        // through their setters are discarded.
        hp = JSON.parseObject(hospital, Hospital.class);
        // When parsing yields no object, both derived fields are set to null rather than keeping
        // their old values.
        setHospitalName(hp == null ? null : hp.getHospitalName());
        setHospitalCode(hp == null ? null : hp.getHospitalCode());
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
        // Parsing runs on every set, so name and code follow the newest JSON until one of their
        // own setters is called.
        parseHospital(hospital);
    }

    public String getHospitalCode() {
        // Lazy fallback: a null code with JSON present, for example after setHospitalCode(null),
        // triggers a fresh parse that also resets hospitalName and hp from the JSON.
        if (hospitalCode == null && hospital != null) {
            parseHospital(hospital);
        }
        return hospitalCode;
    }

    public void setHospitalCode(String hospitalCode) {
        this.hospitalCode = hospitalCode;
    }

    public String getHospitalName() {
        // Same lazy rule as getHospitalCode; a null name re-parses and so also replaces a hand-set
        // hospitalCode with the one in the JSON.
        if (hospitalName == null && hospital != null) {
            parseHospital(hospital);
        }
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public Hospital getHp() {
        // Returns the cached Hospital when there is one; a null hp with JSON available is rebuilt
        // by parsing, which also refreshes name and code.
        if (hp == null && hospital != null) {
            parseHospital(hospital);
        }
        return hp;
    }

    /**
     * Sets only the object; hospitalName, hospitalCode and the JSON string stay as they were, so
     * they can disagree with hp.
     */
    public void setHp(Hospital hp) {
        this.hp = hp;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }


    // Supporting Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Delegates unmarshalling to GoodsItemCreator, which calls the protected Parcel constructor.
     */
    public static final Creator<GoodsItem> CREATOR = new GoodsItemCreator();

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This sequence of 27 values is the wire format and must match the constructor exactly;
        // the nested Hospital is written eleventh, before the image lists, and the raw hospital
        // JSON much later.
        parcel.writeString(this.goodsId);
        parcel.writeString(this.slogan);
        parcel.writeString(this.goodsName);
        parcel.writeString(this.goodsCode);
        parcel.writeInt(this.originalPrice);
        parcel.writeInt(this.dealPrice);
        parcel.writeInt(this.amount);
        parcel.writeString(this.storageCondition);
        parcel.writeString(this.transmitItems);
        parcel.writeString(this.transmitType);
        // Written as a nested Parcelable so a restored item has hp without re-parsing; a null hp
        // is written as null and read back as null.
        parcel.writeParcelable(this.hp, i);
        // A null list is written with a negative length and createStringArrayList returns null for
        // it, so null and empty lists stay distinct.
        parcel.writeStringList(this.appCoverImages);
        parcel.writeStringList(this.pcCoverImages);
        parcel.writeStringList(this.mobileCoverImages);
        parcel.writeString(this.address);
        parcel.writeString(this.fitPeople);
        parcel.writeString(this.reservationId);
        parcel.writeString(this.orderItemId);
        parcel.writeString(this.reservationPwd);
        parcel.writeInt(this.reservationState);
        parcel.writeString(this.hospital);
        parcel.writeString(this.hospitalCode);
        parcel.writeString(this.hospitalName);
        parcel.writeString(this.mobile);
        // enable travels as a byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        parcel.writeByte(this.enable ? (byte) 1 : (byte) 0);
        parcel.writeString(this.orderId);
        parcel.writeLong(this.payTime);
    }

    protected GoodsItem(Parcel parcel) {
        this.goodsId = parcel.readString();
        this.slogan = parcel.readString();
        this.goodsName = parcel.readString();
        this.goodsCode = parcel.readString();
        this.originalPrice = parcel.readInt();
        this.dealPrice = parcel.readInt();
        this.amount = parcel.readInt();
        this.storageCondition = parcel.readString();
        this.transmitItems = parcel.readString();
        this.transmitType = parcel.readString();
        // Hospital's class loader lets the nested object's class be resolved while reading.
        this.hp = parcel.readParcelable(Hospital.class.getClassLoader());
        this.appCoverImages = parcel.createStringArrayList();
        this.pcCoverImages = parcel.createStringArrayList();
        this.mobileCoverImages = parcel.createStringArrayList();
        this.address = parcel.readString();
        this.fitPeople = parcel.readString();
        this.reservationId = parcel.readString();
        this.orderItemId = parcel.readString();
        this.reservationPwd = parcel.readString();
        this.reservationState = parcel.readInt();
        // The JSON, code and name are restored as written and not re-parsed, so hp, hospitalCode
        // and hospitalName keep the values they had when the item was written.
        this.hospital = parcel.readString();
        this.hospitalCode = parcel.readString();
        this.hospitalName = parcel.readString();
        this.mobile = parcel.readString();
        this.enable = parcel.readByte() != 0;
        this.orderId = parcel.readString();
        this.payTime = parcel.readLong();
    }
}
