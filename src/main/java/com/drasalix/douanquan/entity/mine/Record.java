/*
 * Holds a summary line of one visit in the health record, tagged by type as a registration, a
 * package reservation or a medical record. It travels as a Parcelable through the anonymous
 * CREATOR. writeToParcel and the protected constructor must keep the same five-field order and
 * types.
 */
package com.drasalix.douanquan.entity.mine;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 健康档案中的一条就诊记录摘要
 */
public class Record implements Parcelable {

    /**
     * 记录id，按类型对应挂号单、预约或病历的id
     */
    private String id;
    /**
     * 类型：1 挂号，2 套餐预约，3 病历
     */
    private int type;
    /**
     * 标题
     */
    private String title;
    /**
     * 显示的日期
     */
    private long displayDate;
    /**
     * 显示的名称，如医院
     */
    private String displayName;

    public Record() {
    }

    public String getId() {
        return id;
    }

    /**
     * Which table this id belongs to depends on type, so read type before using it.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 1 is registration, 2 is package reservation, 3 is medical record. Other values are stored
     * without a check.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getDisplayDate() {
        return displayDate;
    }

    public void setDisplayDate(long displayDate) {
        this.displayDate = displayDate;
    }

    /**
     * Written last into the parcel, after the long displayDate.
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    // Supporting Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android reaches this inline creator by the field name CREATOR. newArray returns an array of
     * nulls.
     */
    public static final Creator<Record> CREATOR = new Creator<Record>() {
        @Override
        public Record createFromParcel(Parcel source) {
            return new Record(source);
        }

        @Override
        public Record[] newArray(int size) {
            return new Record[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The Parcel constructor reads the fields back in this order and with these types.
        parcel.writeString(this.id);
        parcel.writeInt(this.type);
        parcel.writeString(this.title);
        parcel.writeLong(this.displayDate);
        parcel.writeString(this.displayName);
    }

    /**
     * Rebuilds a Record written by writeToParcel; CREATOR calls it from this package.
     */
    protected Record(Parcel parcel) {
        // Reads mirror writeToParcel: a string, an int, a string, a long and a string.
        this.id = parcel.readString();
        this.type = parcel.readInt();
        this.title = parcel.readString();
        this.displayDate = parcel.readLong();
        this.displayName = parcel.readString();
    }
}
