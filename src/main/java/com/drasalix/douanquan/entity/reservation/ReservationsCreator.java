/*
 * Gives Android the factory that rebuilds Reservations objects from a Parcel and allocates
 * Reservations arrays of the requested size.
 */
package com.drasalix.douanquan.entity.reservation;

import android.os.Parcel;
import android.os.Parcelable;

final class ReservationsCreator implements Parcelable.Creator<Reservations>{

	@Override
	public Reservations createFromParcel(Parcel source) {
		return new Reservations(source);
	}

	@Override
	public Reservations[] newArray(int size) {
		return new Reservations[size];
	}
}
