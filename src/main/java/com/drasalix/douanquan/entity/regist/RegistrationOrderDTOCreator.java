/*
 * Gives Android the factory that rebuilds RegistrationOrderDTO objects from a Parcel and allocates
 * arrays of them for bulk unparceling.
 */
package com.drasalix.douanquan.entity.regist;

import android.os.Parcel;
import android.os.Parcelable;

final class RegistrationOrderDTOCreator implements Parcelable.Creator<RegistrationOrderDTO>{

	@Override
	public RegistrationOrderDTO createFromParcel(Parcel source) {
		return new RegistrationOrderDTO(source);
	}

	@Override
	public RegistrationOrderDTO[] newArray(int size) {
		return new RegistrationOrderDTO[size];
	}
}
