/*
 * Sorts schedule items by start value in ascending order. It returns -1, 1 or 0 from explicit
 * comparisons instead of subtracting, so large start values cannot overflow the result.
 */
package com.drasalix.douanquan.ui.activity.home;

import com.drasalix.douanquan.entity.schedule.ScheduleItemFromCRM;

import java.util.Comparator;

class ScheduleStartComparator implements Comparator<ScheduleItemFromCRM> {
	ScheduleStartComparator(AppointmentActivity context) {
		this.activity = context;
	}

	final AppointmentActivity activity;

	@Override
	public int compare(ScheduleItemFromCRM lhs, ScheduleItemFromCRM rhs) {
		// Equal starts return 0, so a stable sort keeps those items in their original order.
		return lhs.getStart() < rhs.getStart() ? -1 : (lhs.getStart() > rhs.getStart() ? 1 : 0);
	}
}
