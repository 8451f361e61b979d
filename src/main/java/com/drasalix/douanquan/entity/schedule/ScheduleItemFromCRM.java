/*
 * Holds one bookable time slot of a doctor's schedule: its id, start and end times, how many
 * bookings it takes and has taken, and its fee. Plain getters and setters carry the values, and
 * the object can be passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package com.drasalix.douanquan.entity.schedule;

import android.os.Parcel;
import android.os.Parcelable;

//医生在CRM中的一个排班时段
public class ScheduleItemFromCRM implements Parcelable{

	private String scheduleId;
	/**
	 * Start and end of the slot, epoch milliseconds.
	 */
	private long start;
	/**
	 * Same unit as start, so the slot length in milliseconds is end minus start.
	 */
	private long end;
	/**
	 * 可预约总数
	 */
	private int capacity;
	/**
	 * 已预约数
	 */
	private int consume;
	/**
	 * 挂号费, in hundredths
	 */
	private int cost;

	public String getScheduleId() {
		return scheduleId;
	}
	public void setScheduleId(String scheduleId) {
		this.scheduleId = scheduleId;
	}
	public long getStart() {
		return start;
	}
	public void setStart(long start) {
		this.start = start;
	}
	public long getEnd() {
		return end;
	}
	public void setEnd(long end) {
		this.end = end;
	}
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
	public int getCost() {
		return cost;
	}
	public void setCost(int cost) {
		this.cost = cost;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order is scheduleId, start, end, capacity, consume, cost. The Parcel constructor
		// reads in exactly this order, so a field added or moved here must change there too, or
		// later values come back shifted.
		dest.writeString(this.scheduleId);
		dest.writeLong(this.start);
		dest.writeLong(this.end);
		dest.writeInt(this.capacity);
		dest.writeInt(this.consume);
		dest.writeInt(this.cost);
	}

	public static final Parcelable.Creator<ScheduleItemFromCRM> CREATOR = new ScheduleItemFromCRMCreator();
	/**
	 * Reads the fields back in the order writeToParcel wrote them.
	 */
	protected ScheduleItemFromCRM(Parcel in) {
		this.scheduleId = in.readString();
		this.start = in.readLong();
		this.end = in.readLong();
		this.capacity = in.readInt();
		this.consume = in.readInt();
		this.cost = in.readInt();
	}

	public ScheduleItemFromCRM(){

	}

}
