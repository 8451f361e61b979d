/*
 * Lets the user book sample collection for one or more purchased test packages and submit the
 * bookings. The reservation list comes through the intent, either as given or built from cart
 * items, and onCreate reads it before initViews uses the first entry's hospital, address and goods
 * data to fill and hide rows. The first reservation's transmit type sets the mode for the whole
 * screen: an express address for delivery, a detailed address and sampling time for home visits,
 * or a clinic time for clinic sampling. updateCommitState turns the commit button on or off from
 * the fields that mode needs, and commit checks those fields again, stamps hospital code and
 * address on every reservation and hands the list to ReservationsAddRequest. handleMessage reacts
 * to message what 1 by closing this screen and opening the appointment details.
 */
package com.drasalix.douanquan.ui.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.drasalix.douanquan.R;
import com.drasalix.douanquan.api.reservation2.ReservationsAddRequest;
import com.drasalix.douanquan.entity.Hospital;
import com.drasalix.douanquan.entity.home.TransmitItem;
import com.drasalix.douanquan.entity.mine.Address;
import com.drasalix.douanquan.entity.mine.AddressAttributes;
import com.drasalix.douanquan.entity.order.GoodsItem;
import com.drasalix.douanquan.entity.reservation.Reservation;
import com.drasalix.douanquan.ui.AppSession;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.activity.mine.address.SelectAddressActivity;
import com.drasalix.douanquan.ui.activity.mine.appointment.AppointmentInfoActivity;
import com.drasalix.douanquan.ui.widget.dialog.ConfirmDialog;
import com.drasalix.douanquan.ui.widget.dialog.LoadingDialog;
import com.drasalix.douanquan.ui.widget.popup.DateTimePickerPopup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 套餐预约界面
 */
public class PackageAppointmentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key shared by both actionStart overloads and onCreate, so the list put into the intent
     * is the one read back.
     */
    private static final String LIST_EXTRA_KEY = "list";

    /**
     * The list must be an ArrayList at runtime because it is cast before going into the intent,
     * and it must not be empty because initViews reads element 0.
     */
    public static void actionStart(Context context, List<Reservation> list) {
        Intent intent = new Intent(context, PackageAppointmentActivity.class);
        intent.putParcelableArrayListExtra(LIST_EXTRA_KEY, (ArrayList<? extends Parcelable>) list);
        context.startActivity(intent);
    }

    /**
     * Turns each cart item into a Reservation, in cart order, carrying the goods info, reservation
     * id, order item id, reservation password and the current session account id.
     */
    public static void actionStart(Context context, ArrayList<GoodsItem> shoppingCarList) {
        Intent intent = new Intent(context, PackageAppointmentActivity.class);
        List<Reservation> list = new ArrayList<>();
        for(GoodsItem goodsItem : shoppingCarList) {
            Reservation reservation = new Reservation();
            // The reservation is added before its setters run; the list holds the same object, so
            // the values set below still end up in the list.
            list.add(reservation);

            reservation.setGoodsInfo(goodsItem);
            reservation.setId(goodsItem.getReservationId());
            reservation.setOrderItemId(goodsItem.getOrderItemId());
            reservation.setAccountId(AppSession.getInstance().getAccountId());
            reservation.setPassword(goodsItem.getReservationPwd());

        }

        intent.putParcelableArrayListExtra(LIST_EXTRA_KEY, (ArrayList<? extends Parcelable>) list);
        context.startActivity(intent);
    }

    /**
     * 上门服务
     */
    private static final int SERVICE_TYPE_HOME = 2;

    /**
     * 默认服务类型为门诊预约服务
     */
    private final int defaultServiceType = 1;

    /**
     * Read from the intent in onCreate; element 0 decides the mode, hospital and addresses for the
     * whole screen, while each element adds one project row and is sent on commit.
     */
    List<Reservation> reservations;

    private EditText exactAddressEdit;
    private Button expressAddressButton;

    /**
     * Year label for each of the 14 selectable days, filled in initData and rewritten by
     * loadDateOptions.
     */
    private String[] dateOptions;

    /**
     * Month and day with zero padding, for example month 3 and day 7 give 03 and 07 before their
     * labels.
     */
    private String[] dayOptions;

    /**
     * Same day as dayOptions but without padding, so month 3 and day 7 stay 3 and 7.
     */
    private String[] fullDateOptions;

    /**
     * Ten hours from 08 to 17: index i holds i + 8, so index 0 is 08 and index 9 is 17.
     */
    private String[] hourOptions;

    /**
     * Two entries, 00 and 30, built from i * 30 for i of 0 and 1.
     */
    private String[] minuteOptions;

    /**
     * Taken from the first reservation's goods info; may be null, so every use in this class
     * checks it first.
     */
    private Hospital hospital;

    /**
     * Starts with the hospital's province, city and district ids, each serialized as a JSON
     * AddressAttributes; it is passed to the address picker and replaced by the picker's result.
     */
    private Address address;

    /**
     * Created on the first commit and reused on later ones.
     */
    LoadingDialog loadingDialog;

    private TextView sampleAddressView;

    private Button commitButton;

    Button reservationTimeButton;

    Button sampleTimeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_appointment);
        // getParcelableArrayListExtra gives null when the extra is missing, and initViews then has
        // no list to read.
        reservations = getIntent().getParcelableArrayListExtra(LIST_EXTRA_KEY);
        // initViews has to run before initData, because initData ends in updateCommitState,
        // which reads the buttons and edit text that initViews looks up.
        initViews();
        initData();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle bundle = msg.getData();
        switch (msg.what) {
            case 1:
                // finish only schedules the close, so the toast and the new activity started on
                // this context below still run.
                finish();
                Toast.makeText(this, R.string.submit_succ, Toast.LENGTH_LONG).show();
                // The Reservation under "data" in the message bundle is what the details screen
                // shows.
                AppointmentInfoActivity.actionStart(this, bundle.<Reservation>getParcelable("data"));
                break;
            default:
                break;
        }
    }

    /**
     * Looks up all views, prefills address and hospital from the first reservation, then hides
     * rows and adds one project row per reservation.
     */
    private void initViews() {
        LinearLayout rlContainer = (LinearLayout) findViewById(R.id.ll_container);
        RelativeLayout rlSampleTime = (RelativeLayout) findViewById(R.id.rl_sample_time);
        RelativeLayout rlSampleAddress = (RelativeLayout) findViewById(R.id.rl_sample_address);
        RelativeLayout rlExactAddress = (RelativeLayout) findViewById(R.id.rl_exact_address);
        RelativeLayout rlExpressAddress = (RelativeLayout) findViewById(R.id.rl_express_address);
        RelativeLayout rlClinicAddress = (RelativeLayout) findViewById(R.id.rl_clinic_address);
        RelativeLayout rlReservationTime = (RelativeLayout) findViewById(R.id.rl_reservation_time);
        TextView sampleMethodView = (TextView) findViewById(R.id.tv_sample_method);
        TextView addressView = (TextView) findViewById(R.id.tv_service_city);
        sampleTimeButton = (Button) findViewById(R.id.btn_sample_time);
        sampleAddressView = (TextView) findViewById(R.id.tv_sample_address);
        exactAddressEdit = (EditText) findViewById(R.id.ed_exact_address);
        expressAddressButton = (Button) findViewById(R.id.btn_express_address);
        TextView clinicAddressView = (TextView) findViewById(R.id.tv_clinic_address);
        reservationTimeButton = (Button) findViewById(R.id.btn_reservation_time);
        commitButton = (Button) findViewById(R.id.commit);
        sampleTimeButton.setOnClickListener(this);
        expressAddressButton.setOnClickListener(this);
        reservationTimeButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        exactAddressEdit.addTextChangedListener(new ExactAddressWatcher(this));
        StringBuilder value = new StringBuilder();
        StringBuilder code = new StringBuilder();
        // Prefills the address sent to the picker with the hospital's region ids, so the picker
        // can start from the hospital's area.
        address = new Address();
        AddressAttributes addressAttributes = new AddressAttributes();
        addressAttributes.setId(reservations.get(0).getGoodsInfo().getHp().getProvince());
        address.setProvince(JSON.toJSONString(addressAttributes));
        addressAttributes = new AddressAttributes();
        addressAttributes.setId(reservations.get(0).getGoodsInfo().getHp().getCity());
        address.setCity(JSON.toJSONString(addressAttributes));
        addressAttributes = new AddressAttributes();
        addressAttributes.setId(reservations.get(0).getGoodsInfo().getHp().getDistrict());
        address.setArea(JSON.toJSONString(addressAttributes));
        // The home-sampling address shown is the goods' own address; on commit it becomes the
        // prefix of the home address.
        sampleAddressView.setText(reservations.get(0).getGoodsInfo().getAddress());
        addressView.setText(value);
        addressView.setText(reservations.get(0).getGoodsInfo().getHospitalName());
        // Kept in a field so updateCommitState and onClick can check the clinic and copy its code
        // onto every reservation.
        hospital = reservations.get(0).getGoodsInfo().getHp();

        // Each reservation gets its own service type: 3 for delivery, SERVICE_TYPE_HOME (2) for
        // home and 1 for clinic. Delivery is tested first, so a type string that contains both
        // sampling_delivery and sampling_home counts as delivery. Rows hidden here are never shown
        // again in this class, so with mixed types every hidden row stays hidden and the method
        // label shows the last match. A type that matches none leaves the service type and all
        // rows unchanged.
        for (Reservation reservation : reservations) {
            if (reservation.getGoodsInfo().getTransmitType().contains("sampling_delivery")) {
                reservation.setServiceType(3);
                sampleMethodView.setText(R.string.express_sample);
                findViewById(R.id.line_sample_time).setVisibility(View.GONE);
                rlSampleTime.setVisibility(View.GONE);
                findViewById(R.id.line_sample_address).setVisibility(View.GONE);
                rlSampleAddress.setVisibility(View.GONE);
                findViewById(R.id.line_exact_address).setVisibility(View.GONE);
                rlExactAddress.setVisibility(View.GONE);
                findViewById(R.id.line_choose_department).setVisibility(View.GONE);
                rlClinicAddress.setVisibility(View.GONE);
                findViewById(R.id.line_reservation_time).setVisibility(View.GONE);
                rlReservationTime.setVisibility(View.GONE);
            } else if (reservation.getGoodsInfo().getTransmitType().contains("sampling_home")) {
                reservation.setServiceType(SERVICE_TYPE_HOME);
                sampleMethodView.setText(R.string.site_sample);
                findViewById(R.id.line_city).setVisibility(View.GONE);
                findViewById(R.id.line_express_address).setVisibility(View.GONE);
                rlExpressAddress.setVisibility(View.GONE);
                findViewById(R.id.line_choose_department).setVisibility(View.GONE);
                rlClinicAddress.setVisibility(View.GONE);
                findViewById(R.id.line_reservation_time).setVisibility(View.GONE);
                rlReservationTime.setVisibility(View.GONE);
            } else if (reservation.getGoodsInfo().getTransmitType().contains("sampling_clinic")) {
                reservation.setServiceType(1);
                sampleMethodView.setText(R.string.outpatient_sample);
                findViewById(R.id.line_express_address).setVisibility(View.GONE);
                rlExpressAddress.setVisibility(View.GONE);
                findViewById(R.id.line_sample_time).setVisibility(View.GONE);
                rlSampleTime.setVisibility(View.GONE);
                findViewById(R.id.line_sample_address).setVisibility(View.GONE);
                rlSampleAddress.setVisibility(View.GONE);
                findViewById(R.id.line_exact_address).setVisibility(View.GONE);
                rlExactAddress.setVisibility(View.GONE);
                // The clinic address text is left at its layout value when there is no hospital.
                if (hospital != null) {
                    clinicAddressView.setText(hospital.getMedicalAddress());
                }
            }

            // 添加检测项目
            View view = View.inflate(getApplicationContext(), R.layout.item_test_project, null);
            // The divider inside each added row is hidden.
            view.findViewById(R.id.line).setVisibility(View.GONE);
            TextView tvTestProjectName = (TextView) view.findViewById(R.id.tv_name);
            TextView tvTestProjectSample = (TextView) view.findViewById(R.id.tv_sample);

            tvTestProjectName.setText(reservation.getGoodsInfo().getGoodsName());
            // 预约检测项目拼接采样项目
            if (!TextUtils.isEmpty(reservation.getGoodsInfo().getTransmitItems())) {
                // Transmit items are stored as a JSON array, and their names are joined with
                // commas and no trailing comma, so items A, B and C give A,B,C. If the array
                // parses to null or to no items, the sample text keeps its layout value.
                List<TransmitItem> transmitItemList = JSON.parseArray(reservation.getGoodsInfo().getTransmitItems(), TransmitItem.class);
                StringBuilder testSampleSb = new StringBuilder();
                if (transmitItemList != null && transmitItemList.size() > 0) {
                    for (int i = 0; i < transmitItemList.size(); i++) {
                        if (i == transmitItemList.size() - 1) {
                            testSampleSb.append(transmitItemList.get(i).getName());
                        } else {
                            testSampleSb.append(transmitItemList.get(i).getName()).append(",");
                        }
                    }

                    tvTestProjectSample.setText(String.format(getString(R.string.samples), testSampleSb.toString()));
                }
            } else {
                // With no transmit items at all, the sample label is still filled, with an empty
                // list of names.
                tvTestProjectSample.setText(String.format(getString(R.string.samples), ""));
            }

            // Rows are appended in the order of the reservations list.
            rlContainer.addView(view);
        }
    }

    /**
     * Builds picker options for 14 days starting tomorrow, because the calendar is moved forward
     * one day before each read: index 0 is tomorrow and index 13 is 14 days ahead. The calendar
     * carries month and year changes by itself.
     */
    private void initData() {
        setTitle(R.string.appointment);
        dateOptions = new String[14];
        dayOptions = new String[14];
        fullDateOptions = new String[14];
        hourOptions = new String[10];
        minuteOptions = new String[2];
        Calendar cal = Calendar.getInstance();
        for (int i = 0; i < 14; i++) {
            cal.add(Calendar.DATE, 1);
            dateOptions[i] = cal.get(Calendar.YEAR) + getString(R.string.year);
            StringBuilder date = new StringBuilder();
            // Calendar.MONTH counts from 0, so 1 is added before padding and display.
            if (cal.get(Calendar.MONTH) + 1 < 10) {
                date.append("0");
            }
            date.append(cal.get(Calendar.MONTH) + 1).append(getString(R.string.month));

            if (cal.get(Calendar.DATE) < 10) {
                date.append("0");
            }
            date.append(cal.get(Calendar.DATE)).append(getString(R.string.day));
            dayOptions[i] = date.toString();
            fullDateOptions[i] = cal.get(Calendar.YEAR) + getString(R.string.year)
                     + (cal.get(Calendar.MONTH) + 1) + getString(R.string.month)
                    + cal.get(Calendar.DATE) + getString(R.string.day);
        }
        for (int i = 0; i < 10; i++) {
            StringBuilder hour = new StringBuilder();
            if (i + 8 < 10) {
                hour.append("0");
            }
            hour.append(i + 8).append(getString(R.string.hour));
            hourOptions[i] = hour.toString();
        }
        for (int i = 0; i < 2; i++) {
            StringBuilder minute = new StringBuilder();
            if (i * 30 == 0) {
                minute.append("00");
            } else {
                minute.append(i * 30);
            }
            minute.append(getString(R.string.minute));
            minuteOptions[i] = minute.toString();
        }

        // With no account info in the session, a confirm dialog offers to complete the profile or
        // cancel, using the two package listeners for the buttons.
        if (AppSession.getInstance().getAccountInfo() == null) {
            // 未完善资料的弹出提示框
            ConfirmDialog confirmDialog = new ConfirmDialog(this, false);
            confirmDialog.showDialog(getString(R.string.finish_account_info_tip), "", getString(R.string.finish_account_info), new PackageAccountClickListener
                    (this), getString(R.string.cancel), new PackageCloseClickListener(this));
        }

        // Runs last so the commit button starts in the state that matches the fields as set up
        // above.
        updateCommitState();
    }

    /**
     * Rebuilds the options, shifted by days. It writes into dateOptions without creating it again,
     * so initData must have run first.
     */
    private void loadDateOptions(int days) {
        setTitle(R.string.appointment);
        dayOptions = new String[14];
        fullDateOptions = new String[14];
        hourOptions = new String[10];
        minuteOptions = new String[2];
        Calendar cal = Calendar.getInstance();
        // The offset is added before the loop's own one-day step: days 0 gives tomorrow as the
        // first option, and days 2 gives three days ahead.
        cal.add(Calendar.DATE, days);
        for (int i = 0; i < 14; i++) {
            cal.add(Calendar.DATE, 1);
            dateOptions[i] = cal.get(Calendar.YEAR) + getString(R.string.year);
            StringBuilder date = new StringBuilder();
            if (cal.get(Calendar.MONTH) + 1 < 10) {
                date.append("0");
            }
            date.append(cal.get(Calendar.MONTH) + 1).append(getString(R.string.month));

            if (cal.get(Calendar.DATE) < 10) {
                date.append("0");
            }
            date.append(cal.get(Calendar.DATE)).append(getString(R.string.day));
            dayOptions[i] = date.toString();
            fullDateOptions[i] = cal.get(Calendar.YEAR) + getString(R.string.year)
                    + (cal.get(Calendar.MONTH) + 1) + getString(R.string.month) + cal.get(Calendar.DATE) + getString(R.string.day);
        }
        for (int i = 0; i < 10; i++) {
            StringBuilder hour = new StringBuilder();
            if (i + 8 < 10) {
                hour.append("0");
            }
            hour.append(i + 8).append(getString(R.string.hour));
            hourOptions[i] = hour.toString();
        }
        for (int i = 0; i < 2; i++) {
            StringBuilder minute = new StringBuilder();
            if (i * 30 == 0) {
                minute.append("00");
            } else {
                minute.append(i * 30);
            }
            minute.append(getString(R.string.minute));
            minuteOptions[i] = minute.toString();
        }
    }

    /**
     * 更新提交状态
     */
    final void updateCommitState() {
        // Only the first reservation's mode is checked. Delivery needs a non-blank express
        // address, home needs both the typed address and a chosen sample time, and clinic needs a
        // hospital and a chosen reservation time. If the mode matches none of the three, the
        // button keeps its current state.
        if (reservations.get(0).getGoodsInfo().getTransmitType().contains("sampling_delivery")) {
            if (!TextUtils.isEmpty(expressAddressButton.getText().toString().trim())) {
                commitButton.setEnabled(true);
            } else {
                commitButton.setEnabled(false);
            }
        } else if (reservations.get(0).getGoodsInfo().getTransmitType().contains("sampling_home")) {
            if (!TextUtils.isEmpty(exactAddressEdit.getText().toString().trim()) && !TextUtils.isEmpty(sampleTimeButton.getText().toString()
                    .trim())) {
                commitButton.setEnabled(true);
            } else {
                commitButton.setEnabled(false);
            }
        } else if (reservations.get(0).getGoodsInfo().getTransmitType().contains("sampling_clinic")) {
            if (hospital != null && !TextUtils.isEmpty(reservationTimeButton.getText().toString().trim())) {
                commitButton.setEnabled(true);
            } else {
                commitButton.setEnabled(false);
            }
        }
    }

    /**
     * Both time buttons refresh the options from today before opening the picker, so the days
     * offered always start from tomorrow even if the screen has stayed open overnight.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sample_time:
                // 采样时间选择器
                loadDateOptions(0);
                // The start-time listener gets the choice for the home-sampling time; the popup
                // sits at the bottom of the sample address row.
                new DateTimePickerPopup(this, dateOptions, dayOptions, hourOptions,
                        minuteOptions, new PackageStartTimeSelectListener(this)).showAtLocation((View) findViewById(R.id.rl_sample_address),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            // Opens the address picker with the current address and SERVICE_TYPE_HOME;
            // onActivityResult treats request code 2 as an address result.
            case R.id.btn_express_address:
                // 快递地址选择器
                SelectAddressActivity.actionStart(this, address, SERVICE_TYPE_HOME);
                break;
            case R.id.btn_reservation_time:
                // 预约时间选择器
                loadDateOptions(0);
                // Same picker, but the end-time listener receives the choice for the clinic
                // reservation time.
                new DateTimePickerPopup(this, dateOptions, dayOptions, hourOptions,
                        minuteOptions, new PackageEndTimeSelectListener(this)).showAtLocation((View) findViewById(R.id.rl_sample_address),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;

            // Checks fields by the first reservation's mode, and each failure shows a toast and
            // breaks out of the switch, so no dialog or request follows. Clinic checks the clinic
            // before the time; home checks the time before the address, so a home booking with a
            // time but a blank address gets the emple_address toast.
            case R.id.commit:
                // 提交
                String expressAddressStr = expressAddressButton.getText().toString().trim();
                String clinicAddressStr;
                // Clinic text is the hospital address followed by its name in parentheses; it is
                // only empty when there is no hospital, so that check stands for having one.
                if (hospital != null) {
                    clinicAddressStr = hospital.getAddress() + "(" + hospital.getHospitalName()
                            + ")";
                } else {
                    clinicAddressStr = "";
                }
                String exactAddressStr = exactAddressEdit.getText().toString().trim();
                String reservationTime = sampleTimeButton.getText().toString().trim();
                String reservationDateTime = reservationTimeButton.getText().toString().trim();
                if (reservations.get(0).getGoodsInfo().getTransmitType().contains("sampling_delivery")) {
                    if (TextUtils.isEmpty(expressAddressStr)) {
                        showToastMsg(R.string.choose_address);
                        break;
                    }
                }

                if (reservations.get(0).getGoodsInfo().getTransmitType().contains("sampling_clinic")) {
                    if (TextUtils.isEmpty(clinicAddressStr)) {
                        showToastMsg(R.string.choose_clinic);
                        break;
                    }

                    if (TextUtils.isEmpty(reservationDateTime)) {
                        showToastMsg(R.string.choose_reservation_time);
                        break;
                    }
                }


                if (reservations.get(0).getGoodsInfo().getTransmitType().contains("sampling_home")) {
                    if (TextUtils.isEmpty(reservationTime)) {
                        showToastMsg(R.string.emple_sample_time);
                        break;
                    }

                    if (TextUtils.isEmpty(exactAddressStr)) {
                        showToastMsg(R.string.emple_address);
                        break;
                    }
                }

                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(this, R.string.listview_loading);
                }
                loadingDialog.show();

                // The hospital code is stamped on every reservation in every mode, whenever a
                // hospital exists.
                if (hospital != null) {
                    for (Reservation reservation : reservations) {
                        reservation.setHospitalCode(hospital.getHospitalCode());
                    }
                }

                // One address is copied to all reservations, chosen by the first reservation's
                // mode.
                if (reservations.get(0).getGoodsInfo().getTransmitType().contains("sampling_delivery")) {
                    for (Reservation reservation : reservations) {
                        reservation.setAddress(expressAddressStr);
                    }
                } else if (reservations.get(0).getGoodsInfo().getTransmitType().contains("sampling_home")) {
                    for (Reservation reservation : reservations) {
                        // The shown sampling address and the typed detail are joined with no
                        // separator.
                        reservation.setAddress(sampleAddressView.getText().toString().trim() + exactAddressStr);
                    }
                } else if (reservations.get(0).getGoodsInfo().getTransmitType().contains("sampling_clinic")) {
                    // Without a hospital, clinic reservations keep whatever address they had.
                    if (hospital != null) {
                        for (Reservation reservation : reservations) {
                            reservation.setAddress(hospital.getMedicalAddress());
                        }
                    }
                }
                // Builds the add request from the filled reservations, with a callback that holds
                // this activity.
                ReservationsAddRequest request = new ReservationsAddRequest(reservations, new PackageReservationCallback(this));
                break;
            default:
                break;
        }
    }

    /**
     * Only RESULT_OK with non-null data is handled. Request 2 carries a picked address and request
     * 11 closes this screen. updateCommitState then runs for any OK result, including codes not
     * listed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode && data != null) {
            switch (requestCode) {
                case 2:
                    // The field is replaced even when the extra is null; the button text then
                    // stays as it was.
                    address = data.getParcelableExtra("extras");
                    if (address != null) {
                        // The display text joins the province, city and area names with the
                        // detail, all with no separators, so names P, C and A with detail D give
                        // PCAD.
                        StringBuilder addressStr = new StringBuilder("");
                        if (!TextUtils.isEmpty(address.getProvince())) {
                            AddressAttributes attributes = JSON.parseObject(address.getProvince(), AddressAttributes.class);
                            // Parsing can yield null, in which case nothing is added for that
                            // part.
                            addressStr.append(attributes == null ? "" : attributes.getName());
                        }
                        if (!TextUtils.isEmpty(address.getCity())) {
                            AddressAttributes attributes = JSON.parseObject(address.getCity(), AddressAttributes.class);
                            addressStr.append(attributes == null ? "" : attributes.getName());
                        }
                        if (!TextUtils.isEmpty(address.getArea())) {
                            AddressAttributes attributes = JSON.parseObject(address.getArea(), AddressAttributes.class);
                            addressStr.append(attributes == null ? "" : attributes.getName());
                        }
                        addressStr.append(TextUtils.isEmpty(address.getAddressDetail()) ? "" : address
                                .getAddressDetail());
                        expressAddressButton.setText(addressStr);
                    }
                    break;
                case 11:
                    finish();
                    break;
                default:
                    break;
            }
            updateCommitState();
        }
    }
}
