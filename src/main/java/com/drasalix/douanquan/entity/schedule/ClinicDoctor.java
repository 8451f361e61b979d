/*
 * Carries a doctor with an array of long schedule values and a string-to-integer map, and flattens
 * them into an Android Parcel. ClinicDoctorCreator turns a Parcel back into an instance through
 * the protected constructor.
 */
package com.drasalix.douanquan.entity.schedule;

import android.os.Parcel;
import android.os.Parcelable;

import com.drasalix.douanquan.entity.user.Doctor;

import java.util.Map;

public class ClinicDoctor implements Parcelable{
	private long[] scheduleDates;
	
	private Map<String, Integer> scheduleNums;
	
	private Doctor doctor;
	
	

	public long[] getScheduleDates() {
		return scheduleDates;
	}

	public void setScheduleDates(long[] scheduleDates) {
		this.scheduleDates = scheduleDates;
	}
	
	public Map<String, Integer> getScheduleNums() {
		return scheduleNums;
	}

	public void setScheduleNums(Map<String, Integer> scheduleNums) {
		this.scheduleNums = scheduleNums;
	}

	public Doctor getDoctor() {
		return doctor;
	}

	public void setDoctor(Doctor doctor) {
		this.doctor = doctor;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		// The order here must match the Parcel constructor, since a parcel carries no field names.
		// A null array, map or doctor round-trips as null.
		dest.writeLongArray(this.scheduleDates);
		dest.writeMap(this.scheduleNums);
		dest.writeParcelable(this.doctor, flags);
	}
	
    public static final Parcelable.Creator<ClinicDoctor> CREATOR = new ClinicDoctorCreator();

	public ClinicDoctor(){}

	protected ClinicDoctor(Parcel in){
		this.scheduleDates = in.createLongArray();
		// A non-null map comes back as a HashMap, whatever Map type was set before writing.
		this.scheduleNums= in.readHashMap(ClinicDoctor.class.getClassLoader());
		this.doctor = in.readParcelable(ClinicDoctor.class.getClassLoader());
		
	}

	
}
