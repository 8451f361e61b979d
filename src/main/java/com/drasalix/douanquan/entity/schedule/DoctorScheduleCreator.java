/*
 * Creator for DoctorSchedule.CREATOR: createFromParcel delegates to the Parcel constructor, and
 * newArray returns a null-filled array.
 */
package com.drasalix.douanquan.entity.schedule;

import android.os.Parcel;
import android.os.Parcelable;

final class DoctorScheduleCreator implements Parcelable.Creator<DoctorSchedule> {
		public DoctorSchedule createFromParcel(Parcel in) {
		    return new DoctorSchedule(in);
		}
		
		public DoctorSchedule[] newArray(int size) {
		    return new DoctorSchedule[size];
		}
    }
