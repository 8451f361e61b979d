/*
 * Shows one registration order passed in through the intent and offers the action its status
 * allows. onCreate binds the views, then initData reads the order, fills the screen through
 * bindOrder and sets the title bar's right button to cancel, delete or hidden. The package's
 * listeners and callbacks call back into this activity's package-private fields and methods, and
 * the callbacks report success as handler messages that handleMessage turns into a result for the
 * caller. An unpaid pay order also gets a pay bar with a countdown, and a payment result leads on
 * to the success screen.
 */
package com.drasalix.douanquan.ui.activity.mine.appointment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.api.schedule.CancelRegistrationRequest;
import com.drasalix.douanquan.api.schedule.DeleteRegistrationRequest;
import com.drasalix.douanquan.util.CallbackCountDownTimer;
import com.drasalix.douanquan.util.DateUtils;
import com.drasalix.douanquan.entity.HospitalReDepartment;
import com.drasalix.douanquan.entity.regist.RegistrationOrderDTO;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.activity.home.AppointmentSuccActivity;
import com.drasalix.douanquan.ui.widget.dialog.ConfirmDialog;

public class RegistrationDetailsActivity extends BaseActivity {

	/**
	 * Message codes posted by CancelResponseCallback (2) and DeleteResponseCallback (1);
	 * MSG_DELETE (3) is handled the same way as MSG_FINISH.
	 */
	private static final int MSG_CANCEL_CHECK = 0x2;
	private static final int MSG_FINISH = 0x1;
	private static final int MSG_DELETE = 0x3;

	/**
	 * Intent key for the order, used both for the incoming extra and in the result intent from
	 * finishWithResult.
	 */
	private static final String EXTRA_ORDER = "extras";

	private TextView orderNoView;

	TextView stateView;

	private SimpleDraweeView avatarView;
	private TextView doctorNameView;
	private TextView doctorTitleView;
	private TextView introduceView;

	private TextView appointmentTimeView;
	private TextView descriptionView;

	private LinearLayout feeLayout, feeTypeLayout;
	private TextView feeTypeView;
	private TextView feeView;

	/**
	 * Order read from the intent in initData; when it is null, nothing is bound and no
	 * right-button action is set. The listeners read it directly.
	 */
	RegistrationOrderDTO order;

	RelativeLayout payLayout;

	private TextView payMoneyView;
	Button payButton;

	/**
	 * Countdown for the payment window; it is created once in bindOrder and cancelled in
	 * onDestroy.
	 */
	private CallbackCountDownTimer payTimer;

	/**
	 * When true, back presses and the left button return the order with RESULT_OK instead of only
	 * closing.
	 */
	boolean resultPending = false;

	/**
	 * Starts this screen for a result with the given request code; the caller gets the order back
	 * under EXTRA_ORDER when finishWithResult runs.
	 */
	public static void actionStart(Activity act, RegistrationOrderDTO order, int rc) {
		Intent it = new Intent(act, RegistrationDetailsActivity.class);
		it.putExtra(EXTRA_ORDER, order);
		act.startActivityForResult(it, rc);
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration_details);
		// bindViews must run first, because initData calls bindOrder, which writes into the views
		// it finds.
		bindViews();
		initData();
	}

	@Override public void onDestroy() {
		super.onDestroy();

		// Stops the countdown so its callback does not keep ticking against a destroyed activity.
		if (payTimer != null) {
			payTimer.cancel();
		}
	}

	@Override public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case MSG_FINISH:
			finishWithResult();
			break;
		// After a successful cancel, a pay order whose status is not unpaid gets a confirmation
		// dialog with RegistrationDetailsClickListener on OK; any other order returns to the
		// caller at once.
		case MSG_CANCEL_CHECK:
			if (order.getPayOrder() && order.getReservationStatus() != 0) {
				ConfirmDialog dialog = new ConfirmDialog(this);
				dialog.showDialog(RegistrationDetailsActivity.this.getString(R.string.cancel_tip), null,
						getString(R.string.ok), new RegistrationDetailsClickListener(this), null, null);
			} else {
				finishWithResult();
			}
			break;
		case MSG_DELETE:
			finishWithResult();
			break;
		default:
			break;
		}
	}

	/**
	 * Puts the current order into the result under EXTRA_ORDER with RESULT_OK and closes the
	 * screen.
	 */
	final void finishWithResult() {
		Intent it = new Intent();
		it.putExtra(EXTRA_ORDER, order);
		setResult(RESULT_OK, it);
		finish();
	}

	private void bindViews() {
		orderNoView = (TextView) findViewById(R.id.tv_order_no);

		stateView = (TextView) findViewById(R.id.tv_state);

		avatarView = (SimpleDraweeView) findViewById(R.id.sdv_doctor_avatar);
		doctorNameView = (TextView) findViewById(R.id.tv_doctor_name);
		feeView = ((TextView) findViewById(R.id.tv_fee));
		feeTypeView = ((TextView) findViewById(R.id.tv_fee_type));
		feeLayout = ((LinearLayout) findViewById(R.id.ll_fee));
		feeTypeLayout = ((LinearLayout) findViewById(R.id.ll_fee_type));
		doctorTitleView = (TextView) findViewById(R.id.tv_doctor_title);
		introduceView = (TextView) findViewById(R.id.tv_introduce);

		appointmentTimeView = (TextView) findViewById(R.id.tv_appointment_time);

		descriptionView = (TextView) findViewById(R.id.tv_condition_description);

		payLayout = (RelativeLayout) findViewById(R.id.rl_pay);

		payMoneyView = ((TextView) findViewById(R.id.tv_pay_money));

		payButton = ((Button) findViewById(R.id.btn_pay));

	}

	/**
	 * Mirrors the left button: a pending result is returned with the order, otherwise the normal
	 * back behaviour runs.
	 */
	@Override public void onBackPressed() {
		if (resultPending) {
			finishWithResult();
		} else {
			super.onBackPressed();
		}
	}

	private void initData() {
		setTitle(R.string.registrationdetails);
		order = getIntent().getParcelableExtra(EXTRA_ORDER);

		setLeftOnClickListener(new BackClickListener(this));

		if (order != null) {
			bindOrder(order);
			// The status picks the right button: 0 cancels directly, 1 cancels only through the
			// one-day check, 2 hides it, 3 and 4 delete, and any other value deletes through the
			// fallback listener.
			switch (order.getReservationStatus()) {
			case 0: // unpaid
				setRightBtnVisibility(View.VISIBLE);
				setRightText(R.string.cancel_registration);
				setRightOnClickListener(new CancelClickListener(this));
				break;
			case 1: // pending treatment
				// cancelling is only offered while the appointment is at least one day ahead
				if (DateUtils.convert2long(DateUtils.format(order.getStart(), "yyyy-MM-dd"), "yyyy-MM-dd")
						- DateUtils.convert2long(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd"), "yyyy-MM-dd")
						- (24 * 60 * 60 * 1000) >= 0) {
					setRightBtnVisibility(View.VISIBLE);
					setRightText(R.string.cancel_registration);
					setRightOnClickListener(new CancelIfAllowedClickListener(this));
				}
				break;
			case 2: // done
				setRightBtnVisibility(View.GONE);
				break;
			case 3: // expired
			case 4: // canceled
				setRightBtnVisibility(View.VISIBLE);
				setRightText(R.string.delete_registration);
				setRightOnClickListener(new DeleteClickListener(this));
				break;
			default:
				setRightBtnVisibility(View.VISIBLE);
				setRightText(R.string.delete_registration);
				setRightOnClickListener(new DeleteFallbackClickListener(this));
				break;
			}

		}
	}

	/**
	 * The request object is not kept; creating it with the callback is all this method does, and
	 * the outcome arrives in CancelResponseCallback.
	 */
	void cancelReservation(String reservationId) {
		new CancelRegistrationRequest(reservationId, new CancelResponseCallback(this));
	}

	/**
	 * Works like cancelReservation, with DeleteResponseCallback handling the reply.
	 */
	final void deleteReservation(String reservationId) {
		new DeleteRegistrationRequest(reservationId, new DeleteResponseCallback(this));
	}

	private void bindOrder(RegistrationOrderDTO order) {
		orderNoView.setText(String.format(getResources().getString(R.string.registration_order_no), order.getId()));

		// Default gray, which is kept for a status outside 0 to 6; in that case the state text is
		// left unchanged.
		stateView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_graytwo));

		if (order.getReservationStatus() >= 0 && order.getReservationStatus() <= 6) {
			switch (order.getReservationStatus()) {
			case 0:
				stateView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_F23A30));
				stateView.setText(getResources().getString(R.string.unpay));
				break;
			case 1:
				stateView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_F23A30));
				stateView.setText(getResources().getString(R.string.pending_treatment));
				break;
			case 2:
				stateView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_grayone));
				stateView.setText(getResources().getString(R.string.had_done));
				break;
			case 3:
				stateView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_graythree));
				stateView.setText(getResources().getString(R.string.expired));
				break;
			case 4:
				stateView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_graythree));
				stateView.setText(getResources().getString(R.string.canceled));
				break;
			// Statuses 5 and 6 are shown as canceled.
			default:
				stateView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_graythree));
				stateView.setText(getResources().getString(R.string.canceled));
				break;
			}
		}

		// The pay bar appears only for an unpaid pay order that has a pay id; every other order
		// hides it.
		if (order.isPayOrder() && order.getReservationStatus() == 0 && !TextUtils.isEmpty(order.getPayId())) {

			payLayout.setVisibility(View.VISIBLE);
			payMoneyView.setText(String.format(getString(R.string.pay_money), order.getCost() / 100.0));
			payButton.setOnClickListener(new PayClickListener(this));
			long time = order.getMillis();
			// A value of -1 means no remaining time was supplied, so it is what is left of the
			// 30-minute window by the server's current time.
			if (time == -1) {
				// Example: an order created 600000 ms before the server's current time gives
				// 1800000 - 600000 = 1200000 ms, shown as 20:00.
				time = 1800000L - (order.getCurrentTime() - order.getCreatedAt());
			}

			// Shows the starting remaining time as minutes and seconds before the first tick
			// arrives.
			payButton.setText(String.format(getString(R.string.pay_time), DateUtils.format(time, "mm:ss")));

			// The timer is built only once, so a later bindOrder call keeps the first duration but
			// still gets a new callback and a start.
			if (payTimer == null) {
				payTimer = new CallbackCountDownTimer(time, 1000);
			}

			payTimer.setCallBack(new RegistrationCountdownListener(this));

			payTimer.start();
		} else {
			payLayout.setVisibility(View.GONE);
		}

		// Without a doctor, the doctor fields keep their layout defaults.
		if (order.getDoctorDTO() != null) {
			avatarView.setImageURI(Uri.parse(order.getDoctorDTO().getDoctorPhoto()));
			doctorNameView.setText(order.getDoctorDTO().getDoctorName());
			doctorTitleView.setText(order.getDoctorDTO().getTitle());

			// Only the first hospital-department entry is shown; when it has no department name,
			// the hospital-only text is used.
			if (order.getDoctorDTO().getHospitalReDepartments() != null && order.getDoctorDTO().getHospitalReDepartments().size() > 0) {
				HospitalReDepartment hosRedept = order.getDoctorDTO().getHospitalReDepartments().get(0);
				if (TextUtils.isEmpty(hosRedept.getDepartmentName())) {
					introduceView.setText(String.format(AppSession.getInstance().getContext().getResources().getString(R.string.hospitalredepartment_info2),
							hosRedept.getHospitalName()));
				} else {
					introduceView.setText(String.format(AppSession.getInstance().getContext().getResources().getString(R.string.hospitalredepartment_info),
							hosRedept.getHospitalName(), hosRedept.getDepartmentName()));
				}

			}

		}

		// Joins the start date and time with only the end time, as yyyy-MM-dd HH:mm-HH:mm, so the
		// end date is not shown.
		String appointTime = DateUtils.format(order.getStart(), "yyyy-MM-dd HH:mm") + '-' + DateUtils.format(order.getEnd(), "HH:mm");

		appointmentTimeView.setText(appointTime);
		descriptionView.setText(order.getDescription());

		// For a pay order the fee rows show the pay way and the cost divided by 100.0; for any
		// other order both rows are hidden.
		if (order.getPayOrder()) {
			feeTypeView.setText(order.getPayWay());
			feeView.setText(String.format(RegistrationDetailsActivity.this.getString(R.string.clinic_fee), order.getCost() / 100.0));
		} else {
			feeLayout.setVisibility(View.GONE);
			feeTypeLayout.setVisibility(View.GONE);
		}
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			switch (resultCode) {
			case 12: // payment completed

				// Marks the order pending treatment locally before opening the success screen with
				// its id; finish() sets no result here, so the caller sees RESULT_CANCELED unless
				// a result was set earlier.
				order.setReservationStatus(1);
				AppointmentSuccActivity.actionStart(this, order.getId());
				finish();
				break;

			default:
				break;
			}
		}

	}

}
