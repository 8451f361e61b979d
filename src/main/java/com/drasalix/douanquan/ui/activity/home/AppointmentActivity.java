/*
 * Books a time slot with one doctor on one date. Tapping the period button requests that doctor's
 * schedule for the date. The reply reaches handleMessage as MSG_SCHEDULES, which rebuilds the slot
 * labels and the time-to-schedule-id and time-to-cost maps, then shows the open slots in a popup.
 * Commit looks up the schedule id for the period button's text and sends a registration request;
 * its MSG_RESERVATION reply leads either to the success screen or to payment. onActivityResult
 * then maps result codes 11, 12 and 13 to closing, the success screen or the registration list.
 */
package com.drasalix.douanquan.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.api.schedule2.DoctorScheduleByDateRequest;
import com.drasalix.douanquan.api.schedule2.ScheduleRegistrationAddRequest;
import com.drasalix.douanquan.util.DateUtils;
import com.drasalix.douanquan.entity.schedule.ClinicReservation;
import com.drasalix.douanquan.entity.schedule.ScheduleFromCRM;
import com.drasalix.douanquan.entity.schedule.ScheduleItemFromCRM;
import com.drasalix.douanquan.entity.user.Doctor;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.activity.mine.appointment.MyRegistrationActivity;
import com.drasalix.douanquan.ui.activity.pay.PayActivity;
import com.drasalix.douanquan.ui.widget.dialog.ConfirmDialog;
import com.drasalix.douanquan.ui.widget.popup.SchedulePopupWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppointmentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These are the msg.what values that handleMessage handles: MSG_SCHEDULES for the schedule
     * reply and MSG_RESERVATION for the reservation reply.
     */
    private static final int MSG_SCHEDULES = 0;
    private static final int MSG_RESERVATION = 1;

    public static final String EXTRA_DOCTOR = "doctor";

    public static final String EXTRA_DATE = "date";

    /**
     * The doctor goes in as a Parcelable extra and the date as a string. onCreate reads both back
     * before initViews, which fills its text from them.
     */
    public static void actionStart(Context context, Doctor doctor, String date) {
        Intent intent = new Intent(context, AppointmentActivity.class);
        intent.putExtra(EXTRA_DOCTOR, doctor);
        intent.putExtra(EXTRA_DATE, date);
        context.startActivity(intent);
    }

    Button btnPeriod;
    /**
     * Keys have the form "HH:mm-HH:mm" and are built in handleMessage. Commit looks up the id
     * using the period button's trimmed text, so that text must equal one of these keys; otherwise
     * HashMap.get returns null.
     */
    private Map<String, String> scheduleIdByTime = new HashMap<>();
    /**
     * Uses the same keys as scheduleIdByTime and holds each slot's cost exactly as the schedule
     * item returns it.
     */
    Map<String, Integer> costByTime = new HashMap<>();
    TextView tvRegisterFee;
    private Button btnCommit;
    private CheckBox agreeCheckBox;
    private Doctor doctor;
    private String date;
    private ClinicReservation reservation;
    /**
     * Holds the popup labels: the time key followed by "(consumed/capacity)", only for slots with
     * room left. The list is created in initViews and cleared and refilled on each schedule reply.
     */
    List<String> availableSlots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment);
        // Both extras must be read before initViews, because it shows the doctor's name and
        // hospital and the date with its weekday.
        doctor = getIntent().getParcelableExtra(EXTRA_DOCTOR);
        date = getIntent().getStringExtra(EXTRA_DATE);
        initViews();
        initTitle();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle bundle = msg.getData();
        switch (msg.what) {
            case MSG_SCHEDULES:
                ScheduleFromCRM schedule = bundle
                        .getParcelable("data");
                if (schedule != null) {
                    List<ScheduleItemFromCRM> itemFromCRMs = schedule.getScheduleItems();
                    if (itemFromCRMs != null && itemFromCRMs.size() > 0) {
                        // All three collections are cleared first so that tapping the period
                        // button again does not pile entries from an earlier reply onto new ones.
                        costByTime.clear();
                        scheduleIdByTime.clear();
                        availableSlots.clear();
                        // Items are sorted with ScheduleStartComparator before the lists are
                        // built, so the popup order and the map contents follow that comparator.
                        Collections.sort(itemFromCRMs, new ScheduleStartComparator(this));
                        for (ScheduleItemFromCRM itemFromCRM : itemFromCRMs) {
                            // For example, start 09:00, end 09:30, consume 3 and capacity 5 give
                            // the key "09:00-09:30" and the label "09:00-09:30(3/5)", which is
                            // listed because 5 - 3 = 2 > 0. A full slot such as 5/5 is left out of
                            // the popup but still goes into both maps.
                            String tmpKey = DateUtils.format(itemFromCRM.getStart(), "HH:mm") + "-" + DateUtils.format(itemFromCRM.getEnd(), "HH:mm");
                            String tmpName = tmpKey + "(" + itemFromCRM.getConsume() + "/" + itemFromCRM.getCapacity() + ")";
                            if (itemFromCRM.getCapacity() - itemFromCRM.getConsume() > 0) {
                                availableSlots.add(tmpName);
                            }
                            scheduleIdByTime.put(tmpKey, itemFromCRM.getScheduleId());
                            costByTime.put(tmpKey, itemFromCRM.getCost());
                        }
                        // The popup gets the filtered labels and a selection listener, and is
                        // anchored to the window's content view at the top.
                        SchedulePopupWindow menuWindow = new SchedulePopupWindow(AppointmentActivity.this, availableSlots, new AppointmentItemSelectListener(this));
                        if (msg.what == MSG_SCHEDULES) {
                            menuWindow.showAtLocation(
                                    (View) getWindow().getDecorView().findViewById(
                                            android.R.id.content), Gravity.TOP, 0, 0);
                        }
                    }
                }
                break;
            case MSG_RESERVATION:
                reservation = bundle
                        .getParcelable("data");
                // When no payment is needed, the screen goes straight to the success screen with
                // the reservation id and closes itself.
                if (reservation != null && !reservation.getNeedPay()) {
                    AppointmentSuccActivity.actionStart(this, reservation.getId());
                    finish();
                } else if (reservation != null) {
                    // The trade amount is divided by 100.0 before it is passed to PayActivity, so
                    // 1500 becomes 15.0. A reservation that needs payment but has a non-positive
                    // amount only shows a data-error toast.
                    if (reservation.getTradeDTO().getAmount() > 0) {
                        PayActivity.actionStart(this, reservation.getTradeDTO().getAmount() / 100.0, 0, reservation.getTradeDTO().getId(), 0);
                    } else {
                        showToastMsg(R.string.data_excetion);
                    }
                }
                break;
        }
    }

    private void initViews() {
        availableSlots = new ArrayList<>();
        btnPeriod = (Button) findViewById(R.id.btn_period);
        TextView tvPatientTime = (TextView) findViewById(R.id.tv_patient_time);
        tvRegisterFee = (TextView) findViewById(R.id.tv_register_fee);
        TextView tvRegisterFeeDesc = (TextView) findViewById(R.id.tv_register_fee_desc);
        LinearLayout llFee = (LinearLayout) findViewById(R.id.ll_fee);
        final TextView tvPatientAddress = (TextView) findViewById(R.id.tv_patient_address);
        final TextView tvPatientDoctor = (TextView) findViewById(R.id.tv_patient_doctor);
        agreeCheckBox = (CheckBox) findViewById(R.id.checkBox);
        agreeCheckBox.setOnCheckedChangeListener(new AppointmentCheckChangeListener(this));
        btnCommit = (Button) findViewById(R.id.commit);
        btnCommit.setOnClickListener(this);
        btnPeriod.setOnClickListener(this);
        // The address comes only from the hospital name of the first hospital-department entry,
        // and only when that list is non-empty.
        if (doctor != null && doctor.getHospitalReDepartments() != null && doctor.getHospitalReDepartments().size() > 0) {
            tvPatientAddress.setText(doctor.getHospitalReDepartments().get(0).getHospitalName());
        }
        // Shows the date string followed by its weekday, as computed by DateUtils.getWeek.
        tvPatientTime.setText(date + " " +
                DateUtils.getWeek(date));
        if (doctor != null) {
            // The fee section shows the pay instruction only when the doctor needs payment;
            // otherwise the whole fee layout is hidden.
            if (doctor.getNeedPay()) {
                tvRegisterFeeDesc.setText(doctor.getPayInstruction());
            } else {
                llFee.setVisibility(View.GONE);
            }
            tvPatientDoctor.setText(doctor.getDoctorName());
        }
        // When the session has no account info, a confirm dialog prompts the user to complete it.
        // It has one listener for going to complete the info and another for closing.
        if (AppSession.getInstance().getAccountInfo() == null) {
            new ConfirmDialog(AppointmentActivity.this, false).showDialog(getString(
                    R.string.finish_account_info_tip), "", getString(R.string.finish_account_info), new AppointmentAccountClickListener(this), getString(R.string.cancel), new AppointmentCloseClickListener(this));
        }
        updateCommitState();
    }

    private void initTitle() {
        // 加载标题
        setTitle(R.string.appointment);
    }

    /**
     * Commit is enabled only while the period button has non-blank text; initViews calls this to
     * set the starting state.
     */
    final void updateCommitState() {
        String period = btnPeriod.getText().toString().trim();
        if (TextUtils.isEmpty(period)) {
            btnCommit.setEnabled(false);
        } else {
            btnCommit.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_period:
                // Without a doctor there is no id to query, so no request is made.
                if (doctor == null) {
                    return;
                }
                // Asks for the doctor's schedule on this date; ScheduleCallback receives the
                // reply.
                new DoctorScheduleByDateRequest(
                        doctor.getId(), date, new ScheduleCallback(this));
                break;
            case R.id.commit:
                String period = btnPeriod.getText().toString().trim();
                if (TextUtils.isEmpty(period)) {
                    showToastMsg(R.string.choose_patient_period);
                    return;
                }
                // Sends the schedule id mapped from the chosen period together with whether the
                // agreement box is checked.
                new ScheduleRegistrationAddRequest(scheduleIdByTime.get(btnPeriod.getText().toString().trim()), agreeCheckBox.isChecked(), new ClinicReservationCallback(this));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode: 11 only closes, 12 opens the success screen for
        // the held reservation, and 13 opens the registration list. Each case then finishes this
        // screen.
        switch (resultCode) {
            case 11:
                finish();
                break;
            case 12:
                AppointmentSuccActivity.actionStart(this, reservation.getId());
                finish();
                break;
            case 13:
                startActivity(new Intent(this, MyRegistrationActivity.class));
                finish();
                break;
        }
    }
}
