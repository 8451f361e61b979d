/*
 * Holds one reservation record as a Parcelable: contact, servicer, sample, time, address and
 * status fields plus a nested GoodsItem. writeToParcel writes the fields in a fixed sequence, and
 * the Parcel constructor mirrors it read for read. CREATOR hands Android a ReservationCreator to
 * reach that constructor. The int fields serviceType, storage, process and valid are interleaved
 * among the strings in that sequence rather than grouped as declared.
 */
package com.drasalix.douanquan.entity.reservation;

import android.os.Parcel;
import android.os.Parcelable;

import com.drasalix.douanquan.entity.order.GoodsItem;

public class Reservation implements Parcelable {

	/**
	 * These four defaults, 0, 0, 0 and 1, hold only for objects made with the no-arg constructor;
	 * the Parcel constructor overwrites each with the value that was written.
	 */
	private int serviceType = 0;

	private int storage = 0;

	private int process = 0;

	private int valid = 1;

	/**
	 * Android finds this static field by name when unparceling Reservation objects.
	 */
	public static final Creator<Reservation> CREATOR = new ReservationCreator();

	private String id;
	private String groupId;
	private String orderItemId;
	private String accountId;
	private String customerId;
	private String checkedName;
	private String telNum;
	private String password;
	private int reservationStatus;
	private String servicerId;
	private String suppliesId;
	private String sampleCode;
	private long time;
	private String address;
	private String hospitalCode;
	private long createdAt;
	private String others;

	private GoodsItem goodsInfo;

	public Reservation() {

	}

	/**
	 * Reads in the order writeToParcel writes, which is not declaration order: serviceType follows
	 * reservationStatus, storage follows time, and process and valid follow hospitalCode. Any
	 * change to one method's sequence must be made in the other too, or every later field is read
	 * from the wrong position.
	 */
	protected Reservation(Parcel parcel) {
		id = parcel.readString();
		groupId = parcel.readString();
		orderItemId = parcel.readString();
		accountId = parcel.readString();
		customerId = parcel.readString();
		checkedName = parcel.readString();
		telNum = parcel.readString();
		password = parcel.readString();
		reservationStatus = parcel.readInt();
		serviceType = parcel.readInt();
		servicerId = parcel.readString();
		suppliesId = parcel.readString();
		sampleCode = parcel.readString();
		time = parcel.readLong();
		storage = parcel.readInt();
		address = parcel.readString();
		hospitalCode = parcel.readString();
		process = parcel.readInt();
		valid = parcel.readInt();
		createdAt = parcel.readLong();
		others = parcel.readString();
		// Read last because it is written last; passing GoodsItem's class loader lets the nested
		// Parcelable be resolved, and a null goodsInfo comes back null.
		goodsInfo = parcel.readParcelable(GoodsItem.class.getClassLoader());
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getOrderItemId() {
		return orderItemId;
	}

	public void setOrderItemId(String orderItemId) {
		this.orderItemId = orderItemId;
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

	public String getCheckedName() {
		return checkedName;
	}

	public void setCheckedName(String checkedName) {
		this.checkedName = checkedName;
	}

	public String getTelNum() {
		return telNum;
	}

	public void setTelNum(String telNum) {
		this.telNum = telNum;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getReservationStatus() {
		return reservationStatus;
	}

	public void setReservationStatus(int reservationStatus) {
		this.reservationStatus = reservationStatus;
	}

	public int getServiceType() {
		return serviceType;
	}

	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}

	public String getServicerId() {
		return servicerId;
	}

	public void setServicerId(String servicerId) {
		this.servicerId = servicerId;
	}

	public String getSuppliesId() {
		return suppliesId;
	}

	public void setSuppliesId(String suppliesId) {
		this.suppliesId = suppliesId;
	}

	public String getSampleCode() {
		return sampleCode;
	}

	public void setSampleCode(String sampleCode) {
		this.sampleCode = sampleCode;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getStorage() {
		return storage;
	}

	public void setStorage(int storage) {
		this.storage = storage;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getHospitalCode() {
		return hospitalCode;
	}

	public void setHospitalCode(String hospitalCode) {
		this.hospitalCode = hospitalCode;
	}

	public int getProcess() {
		return process;
	}

	public void setProcess(int process) {
		this.process = process;
	}

	public int getValid() {
		return valid;
	}

	public void setValid(int valid) {
		this.valid = valid;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public String getOthers() {
		return others;
	}

	public void setOthers(String others) {
		this.others = others;
	}

	public GoodsItem getGoodsInfo() {
		return goodsInfo;
	}

	public void setGoodsInfo(GoodsItem goodsInfo) {
		this.goodsInfo = goodsInfo;
	}

	@Override
	public int describeContents() {
		// 0 because no field is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(groupId);
		dest.writeString(orderItemId);
		dest.writeString(accountId);
		dest.writeString(customerId);
		dest.writeString(checkedName);
		dest.writeString(telNum);
		dest.writeString(password);
		dest.writeInt(reservationStatus);
		dest.writeInt(serviceType);
		dest.writeString(servicerId);
		dest.writeString(suppliesId);
		dest.writeString(sampleCode);
		dest.writeLong(time);
		dest.writeInt(storage);
		dest.writeString(address);
		dest.writeString(hospitalCode);
		dest.writeInt(process);
		dest.writeInt(valid);
		dest.writeLong(createdAt);
		dest.writeString(others);
		// writeParcelable records the object's class ahead of its data, which lets readParcelable
		// pick the matching creator on the other side.
		dest.writeParcelable(goodsInfo, flags);
	}
}
