/*
 * Holds one examination report as plain fields with getters and setters, and makes it Parcelable
 * so it can be handed between Android components. writeToParcel emits seven values in a fixed
 * order, and the protected Parcel constructor, reached through CREATOR and ReportCreator, reads
 * them back in that same order.
 */
package com.drasalix.douanquan.entity.mine;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 体检报告的实体类
 */
public class Report implements Parcelable {

    private String id;
    /**
     * 创建时间
     */
    private long createTime;
    /**
     * 客户id
     */
    private String customerId;
    /**
     * 检测其他项目
     */
    private String others;
    /**
     * 预约id
     */
    private String reservationId;
    /**
     * 医院编码
     */
    private String hospitalCode;
    /**
     * 报告的url
     */
    private String url;

    public Report() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getOthers() {
        return others;
    }

    public void setOthers(String others) {
        this.others = others;
    }

    public String getReservationId() {
        return reservationId;
    }

    public void setReservationId(String reservationId) {
        this.reservationId = reservationId;
    }

    public String getHospitalCode() {
        return hospitalCode;
    }

    public void setHospitalCode(String hospitalCode) {
        this.hospitalCode = hospitalCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // Supporting Parcelable
    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are zero.
        return 0;
    }

    /**
     * Android looks this static field up by name when unmarshalling; it delegates to
     * ReportCreator, which calls the protected Parcel constructor.
     */
    public static final Creator<Report> CREATOR = new ReportCreator();

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This sequence is the wire format: the constructor must read the same types in the same
        // order, so moving the long createTime out of second place would make every later field
        // misread.
        parcel.writeString(this.id);
        parcel.writeLong(this.createTime);
        parcel.writeString(this.customerId);
        parcel.writeString(this.others);
        parcel.writeString(this.reservationId);
        parcel.writeString(this.hospitalCode);
        parcel.writeString(this.url);
    }

    /**
     * Mirrors writeToParcel field by field; adding a field means adding it to both methods at the
     * same position.
     */
    protected Report(Parcel parcel) {
        this.id = parcel.readString();
        this.createTime = parcel.readLong();
        this.customerId = parcel.readString();
        this.others = parcel.readString();
        this.reservationId = parcel.readString();
        this.hospitalCode = parcel.readString();
        this.url = parcel.readString();
    }
}
