/*
 * Creator behind ScheduleFromCRM.CREATOR: createFromParcel runs the Parcel constructor, and
 * newArray returns a null-filled array of the given size.
 */
package com.drasalix.douanquan.entity.schedule;

import android.os.Parcel;
import android.os.Parcelable;

final class ScheduleFromCRMCreator implements Parcelable.Creator<ScheduleFromCRM>{
			    public ScheduleFromCRM createFromParcel(Parcel in) {
			        return new ScheduleFromCRM(in);
			    }
			
			    public ScheduleFromCRM[] newArray(int size) {
			        return new ScheduleFromCRM[size];
			    }
	        }
