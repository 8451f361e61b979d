package com.drasalix.douanquan.entity.reservation;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a Reservation through its Parcel constructor and makes arrays of them.
 */
final class ReservationCreator implements Parcelable.Creator<Reservation> {

	@Override
	public Reservation createFromParcel(Parcel source) {
		return new Reservation(source);
	}

	@Override
	public Reservation[] newArray(int size) {
		return new Reservation[size];
	}
}
