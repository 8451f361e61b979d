/*
 * Keeps the checked reservations in AddReservationActivity compatible, meaning all selected boxes
 * share a transmit type and an address. The first checked box sets the rule: boxes of the same
 * type and address stay enabled and the rest are masked. Later checks are compared with the first
 * entry of selectedBoxes, and unchecking the last box clears every mask. The activity's box lists,
 * maps and next button are the shared state.
 */
package com.drasalix.douanquan.ui.activity.mine.appointment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.entity.reservation.Reservation;

class ReservationCheckListener implements CompoundButton.OnCheckedChangeListener {

	private final AddReservationActivity activity;


	ReservationCheckListener(AddReservationActivity act) {

		this.activity = act;

	}


	@Override public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		if (b) {
			// A later check is added to selectedBoxes only when it matches the first selection;
			// otherwise it is not recorded, though nextButton is still enabled below.
			if (activity.selectedBoxes.size() > 0) {
				Reservation res = activity.boxReservations.get(activity.selectedBoxes.get(0));
				// Home sampling compares the reservations' own addresses, while the other types
				// compare goods info through isSameAddress.
				if (res.getGoodsInfo().getTransmitType().contains("sampling_home") && res.getGoodsInfo().getTransmitType()
						.equals(activity.boxReservations.get(compoundButton).getGoodsInfo().getTransmitType()) && res.getAddress()
						.equals(activity.boxReservations.get(compoundButton).getAddress())) {
					activity.selectedBoxes.add((CheckBox) compoundButton);
				} else if (res.getGoodsInfo().getTransmitType().equals(activity.boxReservations.get(compoundButton).getGoodsInfo().getTransmitType()) && activity
						.isSameAddress(res.getGoodsInfo(), activity.boxReservations.get(compoundButton).getGoodsInfo(
						))) {
					activity.selectedBoxes.add((CheckBox) compoundButton);
				}
			} else {
				// The first selection decides which category stays usable; boxes of the other two
				// categories are disabled and covered by their rl_mask view.
				activity.selectedBoxes.add((CheckBox) compoundButton);

				// Example: choosing a home-sampling box at address A leaves only home-sampling
				// boxes at A enabled, the chosen box included.
				if (activity.boxReservations.get(compoundButton).getGoodsInfo().getTransmitType().contains("sampling_home")) {
					for (CheckBox box : activity.homeSampleBoxes) {
						if (activity.boxReservations.get(box).getAddress().equals(activity.boxReservations.get(compoundButton).getAddress())) {
							box.setEnabled(true);
							activity.boxViews.get(box).findViewById(R.id.rl_mask).setVisibility(View.GONE);
						} else {
							box.setEnabled(false);
							activity.boxViews.get(box).findViewById(R.id.rl_mask).setVisibility(View.VISIBLE);
						}
					}
					for (CheckBox box : activity.clinicBoxes) {
						box.setEnabled(false);
						activity.boxViews.get(box).findViewById(R.id.rl_mask).setVisibility(View.VISIBLE);
					}
					for (CheckBox box : activity.expressBoxes) {
						box.setEnabled(false);
						activity.boxViews.get(box).findViewById(R.id.rl_mask).setVisibility(View.VISIBLE);
					}
				} else if (activity.boxReservations.get(compoundButton).getGoodsInfo().getTransmitType().contains("sampling_clinic")) {
					for (CheckBox box : activity.homeSampleBoxes) {
						box.setEnabled(false);
						activity.boxViews.get(box).findViewById(R.id.rl_mask).setVisibility(View.VISIBLE);
					}
					for (CheckBox box : activity.clinicBoxes) {
						if (activity.isSameAddress(activity.boxReservations.get(box).getGoodsInfo(),
								activity.boxReservations.get(compoundButton).getGoodsInfo()
						)) {
							box.setEnabled(true);
							activity.boxViews.get(box).findViewById(R.id.rl_mask).setVisibility(View.GONE);
						} else {
							box.setEnabled(false);
							activity.boxViews.get(box).findViewById(R.id.rl_mask).setVisibility(View.VISIBLE);
						}
					}
					for (CheckBox box : activity.expressBoxes) {
						box.setEnabled(false);
						activity.boxViews.get(box).findViewById(R.id.rl_mask).setVisibility(View.VISIBLE);
					}
				} else if (activity.boxReservations.get(compoundButton).getGoodsInfo().getTransmitType().contains("sampling_delivery")) {
					for (CheckBox box : activity.homeSampleBoxes) {
						box.setEnabled(false);
						activity.boxViews.get(box).findViewById(R.id.rl_mask).setVisibility(View.VISIBLE);
					}
					for (CheckBox box : activity.clinicBoxes) {
						box.setEnabled(false);
						activity.boxViews.get(box).findViewById(R.id.rl_mask).setVisibility(View.VISIBLE);
					}
					for (CheckBox box : activity.expressBoxes) {
						if (activity.isSameAddress(activity.boxReservations.get(box).getGoodsInfo(),
								activity.boxReservations.get(compoundButton).getGoodsInfo()
						)) {
							box.setEnabled(true);
							activity.boxViews.get(box).findViewById(R.id.rl_mask).setVisibility(View.GONE);
						} else {
							box.setEnabled(false);
							activity.boxViews.get(box).findViewById(R.id.rl_mask).setVisibility(View.VISIBLE);
						}
					}
				}
			}
			// Any check enables the next step, whether or not the box was recorded.
			activity.nextButton.setEnabled(true);
		} else {
			// Removing a box that was never recorded leaves the list unchanged.
			activity.selectedBoxes.remove(compoundButton);
			// Only when no selection remains are all three categories re-enabled and the next
			// button disabled; removing one of several keeps the existing masks.
			if (activity.selectedBoxes.size() == 0) {
				for (CheckBox box : activity.homeSampleBoxes) {
					box.setEnabled(true);
					activity.boxViews.get(box).findViewById(R.id.rl_mask).setVisibility(View.GONE);
				}
				for (CheckBox box : activity.clinicBoxes) {
					box.setEnabled(true);
					activity.boxViews.get(box).findViewById(R.id.rl_mask).setVisibility(View.GONE);
				}
				for (CheckBox box : activity.expressBoxes) {
					box.setEnabled(true);
					activity.boxViews.get(box).findViewById(R.id.rl_mask).setVisibility(View.GONE);
				}
				activity.nextButton.setEnabled(false);
			}
		}
	}
}
