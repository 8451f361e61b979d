/*
 * Toggles the doctor description text (activity.goodInfo) between a three-line collapsed view and
 * a 255-line expanded view, telling the activity which expand icon to show after each click.
 */
package com.drasalix.douanquan.ui.activity.home;

import android.os.Build;
import android.view.View;
import android.view.View.OnClickListener;

class DescriptionToggleListener implements OnClickListener {
	DescriptionToggleListener(DoctorHomeActivity context) {
		this.activity = context;
	}

	final DoctorHomeActivity activity;

	@Override
	public void onClick(View v) {
		// getMaxLines only exists from API 16 (JELLY_BEAN), so on older devices a click leaves the
		// text and icon unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// A limit above three means the text is currently expanded, so this click collapses
			// it; any other value expands it.
			if (activity.goodInfo.getMaxLines() > 3) {
				activity.goodInfo.setMaxLines(3);
				activity.updateExpandIcon(true);
			} else {
				activity.goodInfo.setMaxLines(255);
				activity.updateExpandIcon(false);
			}
		}

	}

}
