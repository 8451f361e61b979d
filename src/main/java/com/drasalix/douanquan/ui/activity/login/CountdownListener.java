/*
 * Drives the find-password screen's code button while a countdown runs. Each tick disables the
 * button and shows the remaining whole seconds, and the finish restores it. It reaches the button
 * through the SendCodeClickListener it holds, which holds the FindPasswordActivity.
 */
package com.drasalix.douanquan.ui.activity.login;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.util.CallbackCountDownTimer;
import com.drasalix.douanquan.ui.AppSession;

class CountdownListener implements CallbackCountDownTimer.TickListener {
	final SendCodeClickListener clickListener;

	CountdownListener(SendCodeClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onTick(final CallbackCountDownTimer timer, long millisUntilFinished) {
		clickListener.activity.codeEdit.getRightBtn().setClickable(false);
		clickListener.activity.codeEdit.getRightBtn().setEnabled(false);
		// Integer division truncates, so 59,400 ms left shows as 59; that number is the format
		// argument for the next_code_time string.
		clickListener.activity.codeEdit.getRightBtn().setText(
				String.format(
						AppSession.getInstance().getContext().getResources()
								.getString(R.string.next_code_time),
						millisUntilFinished / 1000));
	}

	@Override
	public void onFinish(final CallbackCountDownTimer timer) {
		// Both clickable and enabled are reset, undoing the tick state, so the user can request
		// another code.
		clickListener.activity.codeEdit.getRightBtn().setClickable(true);
		clickListener.activity.codeEdit.getRightBtn().setEnabled(true);
		clickListener.activity.codeEdit.getRightBtn()
				.setText(R.string.click_to_get);
	}

}
