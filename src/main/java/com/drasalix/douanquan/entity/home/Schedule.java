/*
 * Schedule holds a capacity, the amount already consumed and a long time value, and it can be
 * passed through an Android Parcel. writeToParcel writes int, int, long in that order, and the
 * Parcel constructor must read them in the same order. A changed type or order would misread every
 * later field.
 */
package com.drasalix.douanquan.entity.home;

import android.os.Parcel;
import android.os.Parcelable;

public class Schedule implements Parcelable {
    public static final Creator<Schedule> CREATOR = new ScheduleCreator();
    /**
     * 总容
     */
    private int capacity;
    /**
     * 已经消耗的容量
     */
    private int consume;
    /**
     * 时间
     */
    private long time;

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public int getConsume() {
        return consume;
    }

    public void setConsume(int consume) {
        this.consume = consume;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Empty constructor for building a Schedule through its setters.
     */
    public Schedule() {
    }

    protected Schedule(Parcel in) {
        capacity = in.readInt();
        consume = in.readInt();
        time = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(capacity);
        dest.writeInt(consume);
        dest.writeLong(time);
    }
}
