/*
 * Carries one registration order as a Parcelable so it can cross Android component boundaries:
 * patient, contact, time range, doctor, fee and payment fields. writeToParcel flattens the fields
 * in a fixed sequence. The Parcel constructor, reached through the RegistrationOrderDTOCreator
 * held in CREATOR, reads them back in that same sequence. The timer field lives only in memory and
 * is not part of the parcel.
 */
package com.drasalix.douanquan.entity.regist;

import android.os.Parcel;
import android.os.Parcelable;

import com.drasalix.douanquan.util.CallbackCountDownTimer;
import com.drasalix.douanquan.entity.user.Doctor;

public class RegistrationOrderDTO implements Parcelable{

	/**
	 * Android looks up this static field by name to unparcel the class; the creator calls the
	 * protected Parcel constructor, which it can reach because it sits in the same package.
	 */
	public static final Creator<RegistrationOrderDTO> CREATOR = new RegistrationOrderDTOCreator();

	private String id;

	private String accountId;

	private String customerId;

	private int reservationStatus;

	private String patient;

	private String telNum;

	private long start;

	private long end;

	private String description;

	private Doctor doctorDTO;

	private long createdAt;

	private long updatedAt;

	private String remark;

	private int anonymous;

	private boolean payOrder;

	// 挂号费
	private int cost;

	private String payWay;

	private long currentTime;

	private int onlinePay;

	/**
	 * Starts at -1 for objects built with the no-arg constructor; the Parcel constructor replaces
	 * it with whatever value was written, so a copy keeps the sender's value, -1 included.
	 */
	private long millis = -1;
	
	private String payId;
	
	/**
	 * Never written to or read from the parcel, so an object rebuilt by the Parcel constructor has
	 * this field null until setmTimeCount is called.
	 */
	private CallbackCountDownTimer timeCount;
	
	public RegistrationOrderDTO(){
		
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, and currentTime sits between
	 * createdAt and updatedAt rather than at its declaration place. Adding, removing or reordering
	 * a field on one side without the other shifts every later read onto the wrong bytes.
	 */
	protected RegistrationOrderDTO(Parcel in) {
		id = in.readString();
		accountId = in.readString();
		customerId = in.readString();
		reservationStatus = in.readInt();
		patient = in.readString();
		telNum = in.readString();
		start = in.readLong();
		end = in.readLong();
		description = in.readString();
		// Passes Doctor's class loader so the nested Parcelable's creator can be found; a null
		// doctorDTO written by writeParcelable comes back as null.
		doctorDTO = in.readParcelable(Doctor.class.getClassLoader());
		createdAt = in.readLong();
		currentTime = in.readLong();
		updatedAt = in.readLong();
		remark = in.readString();
		anonymous = in.readInt();
		// The boolean travels as one byte, 1 for true and 0 for false, so any nonzero byte reads
		// as true.
		payOrder = in.readByte() != 0;
		cost = in.readInt();
		payWay = in.readString();
		onlinePay = in.readInt();
		payId = in.readString();
		millis = in.readLong();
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

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public int getReservationStatus() {
		return reservationStatus;
	}

	public void setReservationStatus(int reservationStatus) {
		this.reservationStatus = reservationStatus;
	}

	public String getPatient() {
		return patient;
	}

	public void setPatient(String patient) {
		this.patient = patient;
	}

	public String getTelNum() {
		return telNum;
	}

	public void setTelNum(String telNum) {
		this.telNum = telNum;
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Doctor getDoctorDTO() {
		return doctorDTO;
	}

	public void setDoctorDTO(Doctor doctorDTO) {
		this.doctorDTO = doctorDTO;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public long getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(long updatedAt) {
		this.updatedAt = updatedAt;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getAnonymous() {
		return anonymous;
	}

	public void setAnonymous(int anonymous) {
		this.anonymous = anonymous;
	}

	public boolean getPayOrder() {
		return payOrder;
	}

	public void setPayOrder(boolean payOrder) {
		this.payOrder = payOrder;
	}

	public int getCost() {
		return cost;
	}

	public void setCost(int cost) {
		this.cost = cost;
	}

	public String getPayWay() {
		return payWay;
	}

	public void setPayWay(String payWay) {
		this.payWay = payWay;
	}

	public long getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}

	public boolean isPayOrder() {
		return payOrder;
	}

	public int getOnlinePay() {
		return onlinePay;
	}

	public void setOnlinePay(int onlinePay) {
		this.onlinePay = onlinePay;
	}
	
	public long getMillis() {
		return millis;
	}

	public void setMillis(long millis) {
		this.millis = millis;
	}

	public String getPayId() {
		return payId;
	}

	public void setPayId(String payId) {
		this.payId = payId;
	}
	
	public CallbackCountDownTimer getmTimeCount() {
		return timeCount;
	}

	public void setmTimeCount(CallbackCountDownTimer timeCount) {
		this.timeCount = timeCount;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(id);
		parcel.writeString(accountId);
		parcel.writeString(customerId);
		parcel.writeInt(reservationStatus);
		parcel.writeString(patient);
		parcel.writeString(telNum);
		parcel.writeLong(start);
		parcel.writeLong(end);
		parcel.writeString(description);
		parcel.writeParcelable(doctorDTO, i);
		parcel.writeLong(createdAt);
		parcel.writeLong(currentTime);
		parcel.writeLong(updatedAt);
		parcel.writeString(remark);
		parcel.writeInt(anonymous);
		parcel.writeByte((byte) (payOrder ? 1 : 0));
		parcel.writeInt(cost);
		parcel.writeString(payWay);
		parcel.writeInt(onlinePay);
		parcel.writeString(payId);
		parcel.writeLong(millis);
	}
}
