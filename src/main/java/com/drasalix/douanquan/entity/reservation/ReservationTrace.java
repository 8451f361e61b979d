/*
 * Holds one record tied to a reservation by reservationId, with a state code, operator, info text
 * and two timestamps kept as strings rather than longs. writeToParcel and the Parcel constructor
 * share one field sequence, and ReservationTraceCreator, reached through CREATOR, calls that
 * constructor.
 */
package com.drasalix.douanquan.entity.reservation;

import android.os.Parcel;
import android.os.Parcelable;

public class ReservationTrace implements Parcelable {

	public static final Creator<ReservationTrace> CREATOR = new ReservationTraceCreator();

	private String id;
	private String createdAt;
	private String processTime;
	private int state;
	private String reservationId;
	private String processInfo;
	private String operator;
	private String others;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public String getProcessTime() {
		return processTime;
	}

	public void setProcessTime(String processTime) {
		this.processTime = processTime;
	}

	public String getReservationId() {
		return reservationId;
	}

	public void setReservationId(String reservationId) {
		this.reservationId = reservationId;
	}

	public String getProcessInfo() {
		return processInfo;
	}

	public void setProcessInfo(String processInfo) {
		this.processInfo = processInfo;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getOthers() {
		return others;
	}

	public void setOthers(String others) {
		this.others = others;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(others);
		dest.writeString(createdAt);
		dest.writeString(processTime);
		dest.writeInt(state);
		dest.writeString(reservationId);
		dest.writeString(processInfo);
		dest.writeString(operator);
	}

	public ReservationTrace() {

	}

	/**
	 * Mirrors writeToParcel field for field; changing either order without the other makes every
	 * later string land in the wrong field.
	 */
	protected ReservationTrace(Parcel in) {
		id = in.readString();
		others = in.readString();
		createdAt = in.readString();
		processTime = in.readString();
		state = in.readInt();
		reservationId = in.readString();
		processInfo = in.readString();
		operator = in.readString();
	}
}
