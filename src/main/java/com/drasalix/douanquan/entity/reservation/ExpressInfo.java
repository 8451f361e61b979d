package com.drasalix.douanquan.entity.reservation;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 快递信息 of a reservation sampled by express. type 0 is the sampling kit sent to the user
 * (with the address and phone to send the sample back to, and a prompt); type 1 is the sample
 * the user sends back (company and tracking number).
 */
public class ExpressInfo implements Parcelable {

	public static final Creator<ExpressInfo> CREATOR = new ExpressInfoCreator();

	private String reservationId;
	private String addressee; // 收件方
	private String telNum; // 联系电话
	private String company; // 快递公司
	private String numbers; // 快递单号
	private int type;
	private String backAddress; // 回寄地址
	private String prompt; // 提示

	public ExpressInfo() {
	}

	public String getReservationId() {
		return reservationId;
	}

	public void setReservationId(String reservationId) {
		this.reservationId = reservationId;
	}

	public String getAddressee() {
		return addressee;
	}

	public void setAddressee(String addressee) {
		this.addressee = addressee;
	}

	public String getTelNum() {
		return telNum;
	}

	public void setTelNum(String telNum) {
		this.telNum = telNum;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getNumbers() {
		return numbers;
	}

	public void setNumbers(String numbers) {
		this.numbers = numbers;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getBackAddress() {
		return backAddress;
	}

	public void setBackAddress(String backAddress) {
		this.backAddress = backAddress;
	}

	public String getPrompt() {
		return prompt;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(reservationId);
		dest.writeString(addressee);
		dest.writeString(telNum);
		dest.writeString(company);
		dest.writeString(numbers);
		dest.writeInt(type);
		dest.writeString(backAddress);
		dest.writeString(prompt);
	}

	/**
	 * The reads must stay in writeToParcel order.
	 */
	protected ExpressInfo(Parcel in) {
		reservationId = in.readString();
		addressee = in.readString();
		telNum = in.readString();
		company = in.readString();
		numbers = in.readString();
		type = in.readInt();
		backAddress = in.readString();
		prompt = in.readString();
	}
}
