/*
 * Creator behind ClinicReservation.CREATOR: it builds an instance from a Parcel via the protected
 * constructor, and newArray gives a null-filled array of the requested size.
 */
package com.drasalix.douanquan.entity.schedule;

import android.os.Parcel;
import android.os.Parcelable;

 final class ClinicReservationCreator implements Parcelable.Creator<ClinicReservation> {
	        public ClinicReservation createFromParcel(Parcel in) {
	            return new ClinicReservation(in);
	        }
	
	        public ClinicReservation[] newArray(int size) {
	            return new ClinicReservation[size];
	        }
	  }
