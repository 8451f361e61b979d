package com.drasalix.douanquan.entity.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 系统消息
 */
public class SysMessage implements Parcelable {

    /**
     * 消息内容
     */
    private String content;
    /**
     * 创建时间
     */
    private long createdAt;

    public SysMessage() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    // Supporting Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SysMessage> CREATOR = new Creator<SysMessage>() {
        @Override
        public SysMessage createFromParcel(Parcel source) {
            return new SysMessage(source);
        }

        @Override
        public SysMessage[] newArray(int size) {
            return new SysMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The Parcel constructor reads the fields back in this order and with these types.
        parcel.writeString(this.content);
        parcel.writeLong(this.createdAt);
    }

    /**
     * Rebuilds a SysMessage written by writeToParcel; CREATOR calls it from this package.
     */
    protected SysMessage(Parcel parcel) {
        this.content = parcel.readString();
        this.createdAt = parcel.readLong();
    }
}
