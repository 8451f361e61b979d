/*
 * Rebuilds ExpressInfo objects from a Parcel through its Parcel constructor and allocates empty
 * ExpressInfo arrays of the requested size.
 */
package com.drasalix.douanquan.entity.reservation;

import android.os.Parcel;
import android.os.Parcelable;

final class ExpressInfoCreator implements Parcelable.Creator<ExpressInfo>{

	@Override
	public ExpressInfo createFromParcel(Parcel source) {
		return new ExpressInfo(source);
	}

	@Override
	public ExpressInfo[] newArray(int size) {
		return new ExpressInfo[size];
	}
}
