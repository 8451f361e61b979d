/*
 * Groups a Doctor, a date string, a day-of-week int and a string-to-string map, and flattens them
 * into a Parcel that the protected constructor reads back in the same order. DoctorScheduleCreator
 * exposes that constructor as CREATOR.
 */
package com.drasalix.douanquan.entity.schedule;

import android.os.Parcel;
import android.os.Parcelable;

import com.drasalix.douanquan.entity.user.Doctor;

import java.util.Map;

public class DoctorSchedule implements Parcelable{
	
	private Map<String,String> timeWithIdMap;
	private Doctor doctorDTO;
 	private String date;
 	private int dayOfWeek;
 	
 	
	public Map<String, String> getTimeWithIdMap() {
		return timeWithIdMap;
	}
	public void setTimeWithIdMap(Map<String, String> timeWithIdMap) {
		this.timeWithIdMap = timeWithIdMap;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public Doctor getDoctorDTO() {
		return doctorDTO;
	}
	public void setDoctorDTO(Doctor doctorDTO) {
		this.doctorDTO = doctorDTO;
	}
	
	
	public int getDayOfWeek() {
		return dayOfWeek;
	}
	public void setDayOfWeek(int dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeMap(this.timeWithIdMap);
		dest.writeParcelable(this.doctorDTO, flags);
		dest.writeString(date);
		// dayOfWeek is a primitive, so it round-trips as a number, which is 0 if it was never set.
		// The map, doctor and date may instead come back null.
		dest.writeInt(this.dayOfWeek);
		
	}
	 public static final Parcelable.Creator<DoctorSchedule> CREATOR = new DoctorScheduleCreator();
	protected DoctorSchedule(Parcel in) {
		// A non-null map is rebuilt as a HashMap.
		this.timeWithIdMap=in.readHashMap(DoctorSchedule.class.getClassLoader());
		this.doctorDTO=in.readParcelable(DoctorSchedule.class.getClassLoader());
		this.date=in.readString();
		this.dayOfWeek=in.readInt();
	}
	
	public DoctorSchedule(){
		
	}
	
}
