/*
 * Rebuilds ClinicDoctor objects from a Parcel for its CREATOR field, and newArray returns an array
 * of the given size filled with nulls.
 */
package com.drasalix.douanquan.entity.schedule;

import android.os.Parcel;
import android.os.Parcelable;

final class ClinicDoctorCreator implements Parcelable.Creator<ClinicDoctor>{
			    public ClinicDoctor createFromParcel(Parcel in) {
			        return new ClinicDoctor(in);
			    }
			
			    public ClinicDoctor[] newArray(int size) {
			        return new ClinicDoctor[size];
			    }		
			}
