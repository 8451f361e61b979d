/*
 * Carries a smaller reservation record as a Parcelable rebuilt through ReservationsCreator: an id,
 * group id, order item id, password, an others string and a nested GoodsItem. Its write and read
 * methods share one field sequence, with goodsInfo placed before others.
 */
package com.drasalix.douanquan.entity.reservation;

import android.os.Parcel;
import android.os.Parcelable;

import com.drasalix.douanquan.entity.order.GoodsItem;

public class Reservations implements Parcelable {

	public static final Creator<Reservations> CREATOR = new ReservationsCreator();

	private String id;
	/**
	 * Boxed Long that may be null; writeLong cannot carry null, so the parcel methods use
	 * writeValue and readValue for this field.
	 */
	private Long groupId;
	private String orderItemId;
	private String password;
	private String others;
	private GoodsItem goodsInfo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getOthers() {
		return others;
	}

	public void setOthers(String others) {
		this.others = others;
	}

	public String getOrderItemId() {
		return orderItemId;
	}

	public void setOrderItemId(String orderItemId) {
		this.orderItemId = orderItemId;
	}

	public GoodsItem getGoodsInfo() {
		return goodsInfo;
	}

	public void setGoodsInfo(GoodsItem goodsInfo) {
		this.goodsInfo = goodsInfo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		// writeValue stores a type tag before the value, so a null group id survives the round
		// trip.
		dest.writeValue(groupId);
		dest.writeString(orderItemId);
		dest.writeString(password);
		dest.writeParcelable(goodsInfo, flags);
		dest.writeString(others);
	}

	public Reservations() {
	}

	protected Reservations(Parcel in) {
		id = in.readString();
		// readValue returns an Object, cast back to Long here; the cast succeeds on null as well.
		groupId = (Long) in.readValue(Long.class.getClassLoader());
		orderItemId = in.readString();
		password = in.readString();
		goodsInfo = in.readParcelable(GoodsItem.class.getClassLoader());
		others = in.readString();
	}
}
