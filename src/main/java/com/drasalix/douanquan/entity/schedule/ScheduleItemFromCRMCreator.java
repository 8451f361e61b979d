/*
 * Builds ScheduleItemFromCRM objects from a Parcel through its Parcel-taking constructor, and
 * builds null-filled arrays of a requested size, for use as a Parcelable.Creator.
 */
package com.drasalix.douanquan.entity.schedule;

import android.os.Parcel;
import android.os.Parcelable;

final class ScheduleItemFromCRMCreator implements Parcelable.Creator<ScheduleItemFromCRM>{
		    public ScheduleItemFromCRM createFromParcel(Parcel in) {
		        return new ScheduleItemFromCRM(in);
		    }
		
		    public ScheduleItemFromCRM[] newArray(int size) {
		        return new ScheduleItemFromCRM[size];
		    }
}
