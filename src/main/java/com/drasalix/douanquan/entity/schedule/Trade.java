/*
 * Carries a trade record of ids, order and pay numbers, descriptive texts, status, amount, pay-way
 * and refund values, and two long values, all flattened to a Parcel field by field. writeToParcel
 * and the protected constructor walk the same seventeen fields in the same order, so adding,
 * removing or reordering a field must change both together. TradeCreator exposes the constructor
 * as CREATOR.
 */
package com.drasalix.douanquan.entity.schedule;

import android.os.Parcel;
import android.os.Parcelable;

public class Trade implements Parcelable{

	private String id;
	private String accountId;
	private String orderNo;
	private String payNo;
	private String tradeType;
	private String title;
	private String body;
	/**
	 * Boxed fields such as this one may be null, meaning unset, and the parcel code keeps that
	 * distinction.
	 */
	private Integer tradeStatus;
	private String tradeStatusDesc;
	private Integer amount;
	private Boolean inorout;
	private String inoroutDesc;
	private Integer payWay;
	private String payWayDesc;
	/**
	 * payTime and createdAt are primitives, so an unset one is 0 rather than null, and it is
	 * parcelled as 0.
	 */
	private long payTime;
	private Integer refundAmount;
	private long createdAt;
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
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getPayNo() {
		return payNo;
	}
	public void setPayNo(String payNo) {
		this.payNo = payNo;
	}
	public String getTradeType() {
		return tradeType;
	}
	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public Integer getTradeStatus() {
		return tradeStatus;
	}
	public void setTradeStatus(Integer tradeStatus) {
		this.tradeStatus = tradeStatus;
	}
	public String getTradeStatusDesc() {
		return tradeStatusDesc;
	}
	public void setTradeStatusDesc(String tradeStatusDesc) {
		this.tradeStatusDesc = tradeStatusDesc;
	}
	public Integer getAmount() {
		return amount;
	}
	public void setAmount(Integer amount) {
		this.amount = amount;
	}
	public Boolean getInorout() {
		return inorout;
	}
	public void setInorout(Boolean inorout) {
		this.inorout = inorout;
	}
	public String getInoroutDesc() {
		return inoroutDesc;
	}
	public void setInoroutDesc(String inoroutDesc) {
		this.inoroutDesc = inoroutDesc;
	}
	public Integer getPayWay() {
		return payWay;
	}
	public void setPayWay(Integer payWay) {
		this.payWay = payWay;
	}
	public String getPayWayDesc() {
		return payWayDesc;
	}
	public void setPayWayDesc(String payWayDesc) {
		this.payWayDesc = payWayDesc;
	}
	public long getPayTime() {
		return payTime;
	}
	public void setPayTime(long payTime) {
		this.payTime = payTime;
	}
	public Integer getRefundAmount() {
		return refundAmount;
	}
	public void setRefundAmount(Integer refundAmount) {
		this.refundAmount = refundAmount;
	}
	public long getCreatedAt() {
		return createdAt;
	}
	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(accountId);
		dest.writeString(this.orderNo);
		dest.writeString(this.payNo);
		dest.writeString(this.tradeType);
		dest.writeString(this.title);
		dest.writeString(this.body);
		// Boxed Integer and Boolean fields go through writeValue, which writes a type tag before
		// the value and a null tag for null. For example, tradeStatus = null is read back as null,
		// while tradeStatus = 2 comes back as Integer 2.
		dest.writeValue(this.tradeStatus);
		dest.writeString(this.tradeStatusDesc);
		dest.writeValue(this.amount);
		dest.writeValue(this.inorout);
		dest.writeString(this.inoroutDesc);
		dest.writeValue(this.payWay);
		dest.writeString(payWayDesc);
		// Strings take writeString, which also handles null, while the two long fields use
		// writeLong with no tag.
		dest.writeLong(payTime);
		dest.writeValue(this.refundAmount);
		dest.writeLong(createdAt);
	}
	
	/**
	 * The no-argument constructor leaves every reference field null and both longs at 0.
	 */
	public Trade(){
		
	}
	
	 public static final Parcelable.Creator<Trade> CREATOR = new TradeCreator();
	 protected Trade(Parcel in) {
		     
		this.id=in.readString();
		this.accountId=in.readString();
		this.orderNo=in.readString();
		this.payNo=in.readString();
		this.tradeType=in.readString();
		this.title=in.readString();
		this.body=in.readString();
		// readValue returns Object, so the cast is needed. The tag written earlier decides the
		// returned type, so it matches Integer as long as the field was written with writeValue.
		this.tradeStatus=(Integer) in.readValue(Integer.class.getClassLoader());
		this.tradeStatusDesc=in.readString();
		this.amount=(Integer) in.readValue(Integer.class.getClassLoader());
		this.inorout=(Boolean) in.readValue(Boolean.class.getClassLoader());
		this.inoroutDesc=in.readString();
		this.payWay=(Integer)in.readValue(Integer.class.getClassLoader());
		this.payWayDesc=in.readString();
		this.payTime=in.readLong();
		this.refundAmount=(Integer)in.readValue(Integer.class.getClassLoader());
		this.createdAt=in.readLong();
	}
	
}
