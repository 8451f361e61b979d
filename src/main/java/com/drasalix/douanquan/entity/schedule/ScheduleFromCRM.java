/*
 * Holds three string ids and a list of ScheduleItemFromCRM entries, and parcels them so the whole
 * set can be passed between Android components. The list is written element by element using each
 * item's own Parcelable code.
 */
package com.drasalix.douanquan.entity.schedule;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

//记录一个医生从CRM获取的在所有分院的排期情况
public class ScheduleFromCRM implements Parcelable{
	
	private String servicerId;
	private String departmentId;
	private String storeId;
	private List<ScheduleItemFromCRM> scheduleItems;
	
	
	
	public String getServicerId() {
		return servicerId;
	}
	public void setServicerId(String servicerId) {
		this.servicerId = servicerId;
	}
	public String getDepartmentId() {
		return departmentId;
	}
	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}
	public String getStoreId() {
		return storeId;
	}
	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
	public List<ScheduleItemFromCRM> getScheduleItems() {
		return scheduleItems;
	}
	public void setScheduleItems(List<ScheduleItemFromCRM> scheduleItems) {
		this.scheduleItems = scheduleItems;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.servicerId);
		dest.writeString(departmentId);
		dest.writeString(this.storeId);
		// writeTypedList writes the size and then each item without class names, so reading must
		// use ScheduleItemFromCRM.CREATOR. A null list round-trips as null.
		dest.writeTypedList(this.scheduleItems);
	}
	
	public static final Parcelable.Creator<ScheduleFromCRM> CREATOR = new ScheduleFromCRMCreator();
	protected ScheduleFromCRM(Parcel in) {
		this.servicerId = in.readString();
		this.departmentId=in.readString();
		this.storeId=in.readString();
		// The rebuilt list is an ArrayList, whatever List type was set.
		this.scheduleItems = in.createTypedArrayList(ScheduleItemFromCRM.CREATOR);
	}
	
	public ScheduleFromCRM(){
		
	}
	
}
