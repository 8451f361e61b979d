/*
 * Supplies the Parcelable.Creator that rebuilds ReservationTrace objects from a Parcel and
 * allocates ReservationTrace arrays of a given size.
 */
package com.drasalix.douanquan.entity.reservation;

import android.os.Parcel;
import android.os.Parcelable;

final class ReservationTraceCreator implements Parcelable.Creator<ReservationTrace>{

	@Override
	public ReservationTrace createFromParcel(Parcel source) {
		return new ReservationTrace(source);
	}

	@Override
	public ReservationTrace[] newArray(int size) {
		return new ReservationTrace[size];
	}
}
