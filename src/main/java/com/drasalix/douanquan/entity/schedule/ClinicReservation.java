/*
 * Pairs a reservation id and a nullable need-to-pay flag with an optional Trade, and writes them
 * to a Parcel in the order its Parcel constructor reads them.
 */
package com.drasalix.douanquan.entity.schedule;

import android.os.Parcel;
import android.os.Parcelable;

public class ClinicReservation implements Parcelable{
	private String id;
	private Boolean needPay;
	private Trade tradeDTO;
	
	public ClinicReservation(){}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public Boolean getNeedPay() {
		return needPay;
	}
	public void setNeedPay(Boolean needPay) {
		this.needPay = needPay;
	}
	public Trade getTradeDTO() {
		return tradeDTO;
	}
	public void setTradeDTO(Trade tradeDTO) {
		this.tradeDTO = tradeDTO;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		// writeValue is used because the boxed flag may be null, and a null flag reads back as
		// null rather than false.
		dest.writeValue(this.needPay);
		dest.writeParcelable(this.tradeDTO, flags);
	}
	public static final Parcelable.Creator<ClinicReservation> CREATOR = new ClinicReservationCreator();
	
	protected ClinicReservation(Parcel in) {
		this.id=in.readString();
		this.needPay=(Boolean) in.readValue(Boolean.class.getClassLoader());
		
		// Trade's class loader resolves the Trade class named in the parcel.
		this.tradeDTO=in.readParcelable(Trade.class.getClassLoader());
	}
	
}
