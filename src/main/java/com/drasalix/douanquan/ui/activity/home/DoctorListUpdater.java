/*
 * Runnable that, when run, replaces the data of DoctorHomeActivity's schedule adapter with the
 * doctor list given at construction; the raw List is passed unchecked.
 */
package com.drasalix.douanquan.ui.activity.home;

import java.util.List;

class DoctorListUpdater implements Runnable {
	final DoctorHomeActivity activity;
	final List doctors;
	
	DoctorListUpdater(final DoctorHomeActivity activity, final List doctors) {
		this.activity = activity;
		this.doctors = doctors;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		activity.scheduleAdapter.setData(doctors);
	}
}
