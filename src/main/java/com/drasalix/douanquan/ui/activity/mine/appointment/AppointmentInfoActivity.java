/*
 * Displays one reservation passed in through an Intent, redraws it when newer data arrives, and
 * lets the user submit a sample code and return-express details for it. onCreate reads the
 * reservation and builds the views in initViews. initData then draws the reservation and creates
 * the reservation request. Later results reach handleMessage: message 1 redraws the reservation
 * and starts the trace request, and message 2 draws the trace history. The service type picks one
 * of three step-bar builders, each mapping status ranges to finished steps, button state and one
 * fallback status line in traceList; refreshTrace draws that line only until a non-empty history
 * has set historyShown. A sample-code submission from onClick continues in message 5, which may go
 * on to send an express-info request.
 */
package com.drasalix.douanquan.ui.activity.mine.appointment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.api.reservation2.ExpressAddRequest;
import com.drasalix.douanquan.api.reservation2.ExpressGetRequest;
import com.drasalix.douanquan.api.reservation2.ReservationCodeAddRequest;
import com.drasalix.douanquan.api.reservation2.ReservationGetRequest;
import com.drasalix.douanquan.api.reservation2.ReservationTraceGetRequest;
import com.drasalix.douanquan.util.DateUtils;
import com.drasalix.douanquan.entity.reservation.ExpressInfo;
import com.drasalix.douanquan.entity.reservation.Reservation;
import com.drasalix.douanquan.entity.reservation.ReservationTrace;
import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.activity.mine.healthrecord.ReportActivity;
import com.drasalix.douanquan.ui.widget.dialog.ConfirmDialog;
import com.drasalix.douanquan.ui.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one reservation, its step bar for clinic, site or express sampling, and its trace history
 * (the latest status line while it has none).
 * It also takes the sample code and express details from the user. Handler messages carry results
 * in a Bundle under the key "data".
 */
public class AppointmentInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 总共支持的类型，目前有三种，门诊采样、上门采样、快递回寄，用1,2,3表示
     */
    private final int mTypeClinic = 1;
    /**
     * Service-type codes matched by showReservation's switch; any other value only shows a
     * data-error toast and draws no steps.
     */
    private final int mTypeSite = 2;
    private final int mTypeExpress = 3;
    /**
     * Message codes for handleMessage. mMsgRefresh and mMsgSubmitSucc hold the same values, 4 and
     * 5, as MSG_REQUEST_INFO and MSG_SUBMIT_EXPRESS, so they select the same cases.
     */
    private final int mMsgExpressTraceLoaded = 7;
    private final int mMsgRefresh = 4;
    private final int mMsgSubmitSucc = 5;
    private boolean isCommitting = false;
    /**
     * what 1 means a newer Reservation has arrived; codes 2 and 3 are matched by bare literals in
     * handleMessage, and 6 has no case there.
     */
    private static final int MSG_RESERVATION_LOADED = 1;
    public static final int MSG_REQUEST_INFO = 4;
    public static final int MSG_SUBMIT_EXPRESS = 5;
    public static final int MSG_RESERVED_6 = 6;

    /**
     * Intent key for the Parcelable reservation, written by actionStart and read once in onCreate.
     */
    private static final String EXTRA_RESERVATION = "rg";
    private static final String EXTRA_DP = "dp";
    public static final String PACKAGE_APPOINTMENT = "packageappointment";
    private Button reportButton;
    private ScaleAnimation blinkAnimation;
    /**
     * Starts as the Intent extra and is replaced by every message 1, so onClick and later messages
     * always read the service type and status of the last reservation drawn.
     */
    private Reservation reservation;
    ConfirmDialog confirmDialog;
    LoadingDialog loadingDialog;
    /**
     * commitDialog is created only in onClick, just before a sample code is sent, while message 5
     * dismisses it, so that case relies on a submission having been started from onClick first.
     */
    LoadingDialog commitDialog;
    /**
     * Created once in initData; messages 4 and 5 call request() on it again, so both rely on
     * initData having run.
     */
    private ReservationGetRequest reservationRequest;

    // 预约状态定义
    public static final int STATUS_CODE_COMMITTED = 2150;
    /**
     * Status bands: 1000s for clinic, 2000s for site, 3000s for express. The step methods use
     * these values as exclusive upper bounds on the raw status, while onClick and handleMessage
     * compare status / 100 * 100, which drops the last two digits, so 2150 and 2199 both count as
     * 2100 there.
     */
    public static final int STATUS_REPORT_PENDING = 2200;
    public static final int STATUS_NURSE_SAMPLING = 2300;
    public static final int STATUS_SAMPLE_DONE = 2900;
    public static final int STATUS_EXPRESS_PENDING = 3000;
    public static final int STATUS_EXPRESS_SENT = 3100;
    public static final int STATUS_EXPRESS_RECEIVED = 3200;
    public static final int STATUS_EXPRESS_CHECKED = 3300;
    public static final int STATUS_EXPRESS_REPORTING = 3400;
    public static final int STATUS_REPORT_DONE = 3900;
    public static final int STATUS_APPOINTMENT = 1000;
    public static final int STATUS_SELECTED = 1100;
    public static final int STATUS_CONFIRMED = 1200;
    public static final int STATUS_SAMPLE_TAKEN = 1900;
    public static final int STATUS_SAMPLE_COMMIT_BASE = 2000;
    public static final int STATUS_SITE_COMMITTED = 2100;

    /**
     * The reservation passed here must not be null, because initData reads its id to build the
     * reservation request.
     */
    public static void actionStart(Activity activity, Reservation reservation) {
        Intent intent = new Intent(activity, AppointmentInfoActivity.class);
        intent.putExtra(EXTRA_RESERVATION, reservation);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_info);
        reservation = getIntent().getParcelableExtra(EXTRA_RESERVATION);
        // The order matters. The extra must be read first because initViews uses it for the
        // hospital name. initViews must run before initData because showReservation needs the
        // containers, stepLayoutParams and blinkAnimation that it creates.
        initViews();
        initData();
    }

    /**
     * Each array stays null until the matching show method first runs, then its views are reused,
     * so a redraw only re-adds them and resets their states.
     */
    private LinearLayout[] siteStepViews; //上门采样流程的5个step
    private LinearLayout[] expressStepViews; //快递回寄流程的6个step
    private LinearLayout[] clinicStepViews; //门诊采样流程的4个step

    /**
     * Replaces any earlier package card with a fresh one on each call, then hands off to the step
     * builder for the service type; a null reservation leaves the screen as it was. The order line
     * stays blank when the order item id is empty; otherwise it shows the order id from the goods
     * info.
     */
    private void showReservation(Reservation reservation) {//显示产品信息、订单号、预约码，再按服务类型显示各自的流程
        if (null != reservation) {
            View view = View.inflate(getApplicationContext(), R.layout.item_choose_package, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_code = (TextView) view.findViewById(R.id.tv_code);
            TextView tv_orderId = (TextView) view.findViewById(R.id.tv_order_id);
            TextView tv_reservationId = (TextView) view.findViewById(R.id.tv_reservation_id);
            if (TextUtils.isEmpty(reservation.getOrderItemId())) {
                tv_orderId.setText("");
            } else {
                tv_orderId.setText(String.format(getString(R.string.order_code), reservation.getGoodsInfo().getOrderId()));
            }
            tv_reservationId.setText(String.format(getString(R.string.reservation_code), reservation.getId()));
            if (reservation.getGoodsInfo() != null &&
                    !TextUtils.isEmpty(reservation.getGoodsInfo().getGoodsName())) {
                tv_name.setText(reservation.getGoodsInfo().getGoodsName());
            } else {
                tv_name.setText("");
            }
            tv_code.setText(String.format(getString(R.string.codes), reservation.getPassword()));
            // Clearing first keeps the container to one card when message 1 redraws the
            // reservation.
            packageContainer.removeAllViews();
            packageContainer.addView(view);
            view.findViewById(R.id.line).setVisibility(View.GONE);

            switch (reservation.getServiceType()) {
                case mTypeClinic:
                    showClinicSteps(reservation); //显示门诊采样的相关信息
                    break;
                case mTypeSite:
                    showSiteSteps(reservation);//显示上门采样的相关信息
                    break;
                case mTypeExpress:
                    showExpressSteps(reservation);
                    break;
                default:
                    showToastMsg(getString(R.string.data_excetion));
                    break;
            }
        }
    }

    /**
     * Fallback status lines built by the step methods and message 7. Every add in this class
     * follows a clear(), so the list holds at most one line, which refreshTrace draws.
     */
    private List<String> traceList = new ArrayList<>();
    /**
     * Set once message 2 has drawn a non-empty trace history, which the status line must not
     * replace.
     */
    private boolean historyShown;

    /**
     * Dispatches on msg.what and reads any payload from the message Bundle; codes with no case are
     * ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle bundle = msg.getData();
        switch (msg.what) {
            // The field is replaced before redrawing so that later clicks and messages act on the
            // new status, and the trace request is started only once a reservation has arrived.
            case MSG_RESERVATION_LOADED:
                reservation = bundle.getParcelable("data");
                showReservation(reservation);
                new ReservationTraceGetRequest(reservation.getId(), new ReservationTraceCallback(AppointmentInfoActivity.this));
                break;
            case 2://显示状态流转的列表，从上到下是从新到旧
                // Rows are drawn in reverse list order: row i shows element size - i - 1. With
                // three traces, row 0 shows element 2 with the pulsing top dot, row 1 shows
                // element 1 as a middle dot, and row 2 shows element 0 as the bottom dot. A single
                // trace uses the top layout with both connector lines hidden. A null or empty list
                // changes nothing and leaves historyShown as it was.
                ArrayList<ReservationTrace> traces = bundle.getParcelableArrayList("data");
                if (traces != null && traces.size() > 0) {
                    // Set before drawing so that later step redraws cannot swap the history for
                    // the fallback line.
                    historyShown = true;
                    int size = traces.size();
                    processContainer.removeAllViews();
                    for (int i = 0; i < traces.size(); i++) {
                        if (i == 0) {
                            View view = View.inflate(getApplicationContext(), R.layout.item_dot_top, null);
                            view.findViewById(R.id.iv).startAnimation(blinkAnimation);
                            TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
                            tv_desc.setText(traces.get(size - i - 1).getProcessInfo());
                            if (size == 1) {
                                view.findViewById(R.id.line).setVisibility(View.INVISIBLE);
                                view.findViewById(R.id.line2).setVisibility(View.INVISIBLE);
                            }
                            processContainer.addView(view);
                        } else if (i == size - 1) {
                            View view = View.inflate(getApplicationContext(), R.layout.item_dot_bottom, null);
                            TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
                            tv_desc.setText(traces.get(size - i - 1).getProcessInfo());
                            processContainer.addView(view);
                        } else {
                            View view = View.inflate(getApplicationContext(), R.layout.item_dot_middle, null);
                            TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
                            tv_desc.setText(traces.get(size - i - 1).getProcessInfo());
                            processContainer.addView(view);
                        }
                    }

                }
                break;
            case 3://快递单号和快递公司
                ExpressInfo expressInfo = bundle.getParcelable("data");
                // Either field being non-empty is enough to show and fill the express form.
                // Otherwise the form is hidden, except when the status is in the 3200 band (for
                // example 3250 / 100 * 100 = 3200), where showExpressSteps has opened it for
                // entry.
                if (expressInfo != null && (!TextUtils.isEmpty(expressInfo.getCompany())
                        || !TextUtils.isEmpty(expressInfo.getNumbers()))) {
                    expressContainer.setVisibility(View.VISIBLE);
                    expressNumberEdit.setText(expressInfo.getNumbers());
                    expressCompanyEdit.setText(expressInfo.getCompany());
                    break;
                }
                if (reservation.getReservationStatus() / 100 * 100 != STATUS_EXPRESS_RECEIVED) {
                    expressContainer.setVisibility(View.GONE);
                }
                break;
            case MSG_REQUEST_INFO:
                // Reloads the reservation while the loading dialog created in initData is shown.
                loadingDialog.show();
                reservationRequest.request();
                break;
            case MSG_SUBMIT_EXPRESS:
                // Shows the success toast and reloads the reservation, then decides whether the
                // typed express details must also be sent.
                showToastMsg(R.string.submit_succ);
                reservationRequest.request();
                String expNum = expressNumberEdit.getText().toString().trim();
                String expCompany = expressCompanyEdit.getText().toString().trim();
                //没有填写快递信息，或者是上门采样，就不再提交快递信息
                if (expNum.equals("") && expCompany.equals("") || (reservation.getServiceType() == mTypeSite && reservation.getReservationStatus() / 100 * 100 == STATUS_SITE_COMMITTED)) {
                    commitDialog.dismiss();
                } else {
                    // The express record takes the reservation id, its hospital code as addressee
                    // and its phone number, plus the trimmed company and number typed by the user;
                    // type is fixed at 1.
                    ExpressInfo info = new ExpressInfo();
                    info.setReservationId(reservation.getId());
                    info.setAddressee(reservation.getHospitalCode());
                    info.setTelNum(reservation.getTelNum());
                    info.setCompany(expCompany);
                    info.setNumbers(expNum);
                    info.setType(1);
                    new ExpressAddRequest(info, new AppointmentInfoResponseCallback(this));
                }
                break;
            case mMsgExpressTraceLoaded://快递回寄的寄送信息
                ExpressInfo express = bundle.getParcelable("data");
                if (express != null) {
                    // Replaces the fallback line with the template at index 1 of
                    // express_sample_trace, filled with company, number, return address, phone and
                    // prompt in that order. refreshTrace still draws nothing once server history
                    // is shown.
                    String[] states = getResources().getStringArray(R.array.express_sample_trace);
                    traceList.clear();
                    traceList.add(String.format(states[1], express.getCompany(), express.getNumbers(), express.getBackAddress(), express.getTelNum(), express.getPrompt()));
                    refreshTrace();
                }
                break;
            default:
                break;
        }

    }

    /**
     * View references looked up in initViews; the show methods and handleMessage use them, so
     * initViews has to run before any of those.
     */
    private LinearLayout processContainer, packageContainer, stepsContainer, codeContainer, expressContainer, mUnusedContainer;
    /**
     * One params object shared by every weighted step in all three flows; set up in initViews.
     */
    private LinearLayout.LayoutParams stepLayoutParams;
    private TextView clinicText, sampleMethodText;
    private EditText sampleIdEdit, expressNumberEdit, expressCompanyEdit;

    /**
     * 初始化标题栏按钮、各个控件和动画
     */
    private void initViews() {
        setRightBtnVisibility(View.VISIBLE);
        setRightText(R.string.phone_consult);
        setRightOnClickListener(new DialPhoneClickListener(this));

        processContainer = (LinearLayout) findViewById(R.id.ll_process);
        packageContainer = (LinearLayout) findViewById(R.id.ll_package);
        stepsContainer = (LinearLayout) findViewById(R.id.ll_steps);
        codeContainer = (LinearLayout) findViewById(R.id.ll_code);
        expressContainer = (LinearLayout) findViewById(R.id.ll_express);
        clinicText = (TextView) findViewById(R.id.tv_clinic);
        sampleMethodText = (TextView) findViewById(R.id.tv_sample_method);
        // The hospital name comes only from the Intent extra; reservations from message 1 do not
        // update this text.
        if (reservation != null && reservation.getGoodsInfo() != null &&
                !TextUtils.isEmpty(reservation.getGoodsInfo().getHospitalName())) {
            clinicText.setText(reservation.getGoodsInfo().getHospitalName());
        } else {
            clinicText.setText("");
        }
        sampleIdEdit = (EditText) findViewById(R.id.ed_sample_id);
        expressNumberEdit = (EditText) findViewById(R.id.ed_express_id);
        expressCompanyEdit = (EditText) findViewById(R.id.ed_express_company);

        reportButton = (Button) findViewById(R.id.btn_view_report);
        reportButton.setOnClickListener(this);
        // Scales from half to full size about the view's centre over 1000 ms, then back, repeating
        // forever. It drives the pulsing top dot in both trace renderers.
        blinkAnimation = new ScaleAnimation(0.5f, 1, 0.5f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        blinkAnimation.setDuration(1000);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        // Width 0 with weight 1 gives every step added with these params an equal share of the
        // width left over; the last step of each flow is added without them.
        stepLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        stepLayoutParams.width = 0;
        stepLayoutParams.weight = 1;
    }

    /**
     * Sets a step's label and its done or not-done look; the int passed in goes to setText, so it
     * is a string resource for the label. enabled sets the dot and line views' enabled state and
     * picks the color_48BED8 or color_grayfour text colour. Each of the three child views is
     * skipped when the layout lacks it.
     */
    private void setStepState(View stepView, int drawableId, boolean enabled) {//设置step的文字，并按是否完成切换启用状态和文字颜色
        TextView box = (TextView) stepView.findViewById(R.id.tv_dot);
        TextView line = (TextView) stepView.findViewById(R.id.tv_line);
        TextView txt = (TextView) stepView.findViewById(R.id.tv_txt);
        if (null != box) {
            box.setEnabled(enabled);
        }
        if (null != line) {
            line.setEnabled(enabled);
        }
        if (null != txt) {
            txt.setText(drawableId);
            if(enabled){
                txt.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.color_48BED8));
            }else{
                txt.setTextColor(ContextCompat.getColor(getApplicationContext() ,R.color.color_grayfour));
            }
        }
    }

    /**
     * Maps the raw clinic status to how many of the four steps are done: below 1100 one, below
     * 1200 two, below 1900 three, and otherwise all four plus the report button. For example,
     * status 1150 lights select_product and appointment_succ only. The code box is always hidden
     * in this flow, and every status band adds exactly one trace line.
     */
    private void showClinicSteps(Reservation rg) {
        if (clinicStepViews == null) {
            clinicStepViews = new LinearLayout[4];
            for (int i = 0; i < clinicStepViews.length - 1; i++) {   //创建中间的item_middle
                clinicStepViews[i] = (LinearLayout) View.inflate(getApplicationContext(), R.layout.item_step_middle, null);

            }
            clinicStepViews[clinicStepViews.length - 1] = (LinearLayout) View.inflate(getApplicationContext(), R.layout.item_step_bottom, null);//创建底部的item_bottom
        }
        // Clearing the container and re-adding the cached views means switching flows or redrawing
        // never duplicates steps; the site and express builders do the same.
        stepsContainer.removeAllViews();
        for (int i = 0; i < clinicStepViews.length; i++) {
            if (i == clinicStepViews.length - 1) {//最后一个直接加入
                stepsContainer.addView(clinicStepViews[i]);
            } else {//其余的按权重平分宽度
                stepsContainer.addView(clinicStepViews[i], stepLayoutParams);
            }
        }
        codeContainer.setVisibility(View.GONE);
        sampleMethodText.setText(R.string.outpatient_sample);
        traceList.clear();
        String[] states = getResources().getStringArray(R.array.clinic_sample_trace);
        if (null != rg) {
            if (rg.getReservationStatus() < STATUS_SELECTED) {
                setStepState(clinicStepViews[0], R.string.select_product, true);
                setStepState(clinicStepViews[1], R.string.appointment_succ, false);
                setStepState(clinicStepViews[2], R.string.outpatient_sample, false);
                setStepState(clinicStepViews[3], R.string.generate_report, false);
                // Until 1900 the line is states[0], filled with the medical address and the
                // reservation time formatted as yyyy-MM-dd HH:mm:ss; from 1900 on it is the plain
                // states[1].
                traceList.add(String.format(states[0], rg.getGoodsInfo().getHp().getMedicalAddress(),
                        DateUtils.format(rg.getTime(), "yyyy-MM-dd HH:mm:ss")));
                reportButton.setVisibility(View.GONE);
            } else if (rg.getReservationStatus() < STATUS_CONFIRMED) {
                setStepState(clinicStepViews[0], R.string.select_product, true);
                setStepState(clinicStepViews[1], R.string.appointment_succ, true);
                setStepState(clinicStepViews[2], R.string.outpatient_sample, false);
                setStepState(clinicStepViews[3], R.string.generate_report, false);
                traceList.add(String.format(states[0], rg.getGoodsInfo().getHp().getMedicalAddress(),
                        DateUtils.format(rg.getTime(), "yyyy-MM-dd HH:mm:ss")));
                reportButton.setVisibility(View.GONE);
            } else if (rg.getReservationStatus() < STATUS_SAMPLE_TAKEN) {
                setStepState(clinicStepViews[0], R.string.select_product, true);
                setStepState(clinicStepViews[1], R.string.appointment_succ, true);
                setStepState(clinicStepViews[2], R.string.outpatient_sample, true);
                setStepState(clinicStepViews[3], R.string.generate_report, false);
                traceList.add(String.format(states[0], rg.getGoodsInfo().getHp().getMedicalAddress(),
                        DateUtils.format(rg.getTime(), "yyyy-MM-dd HH:mm:ss")));
                reportButton.setVisibility(View.GONE);
            } else {
                // From 1900 the report button reads view_report; onClick opens the report only
                // when status / 100 * 100 is 1900, 2900 or 3900.
                traceList.add(states[1]);
                setStepState(clinicStepViews[0], R.string.select_product, true);
                setStepState(clinicStepViews[1], R.string.appointment_succ, true);
                setStepState(clinicStepViews[2], R.string.outpatient_sample, true);
                setStepState(clinicStepViews[3], R.string.generate_report, true);
                reportButton.setVisibility(View.VISIBLE);
                reportButton.setText(R.string.view_report);
            }
        } else {
            showToastMsg(getString(R.string.data_excetion));
        }
        refreshTrace();
    }

    /**
     * Six status bands over five steps: below 2100 one step; below 2150 two; below 2200 two, with
     * the sample-code box and commit button shown; below 2300 three, with the code locked; below
     * 2900 four; otherwise all five with view_report. For example, 2160 falls in the third band,
     * the only one where the user can type and submit a code.
     */
    private void showSiteSteps(Reservation rg) {
        if (siteStepViews == null) {
            siteStepViews = new LinearLayout[5];
            for (int i = 0; i < siteStepViews.length - 1; i++) {
                siteStepViews[i] = (LinearLayout) View.inflate(getApplicationContext(), R.layout.item_step_middle, null);
            }
            siteStepViews[siteStepViews.length - 1] = (LinearLayout) View.inflate(getApplicationContext(), R.layout.item_step_bottom, null);
        }
        stepsContainer.removeAllViews();
        for (int i = 0; i < siteStepViews.length; i++) {
            if (i == siteStepViews.length - 1) {//最后一个直接加入
                stepsContainer.addView(siteStepViews[i]);
            } else {//其余的按权重平分宽度
                stepsContainer.addView(siteStepViews[i], stepLayoutParams);
            }
        }

        // The express form is hidden for every site status; message 5 also skips sending express
        // details for a site status in the 2100 band.
        expressContainer.setVisibility(View.GONE);
        traceList.clear();
        String[] states = getResources().getStringArray(R.array.site_sample_trace);
        sampleMethodText.setText(R.string.site_sample);
        if (null != rg) {
            // The address is used unchanged in the states[0] line of the first three bands,
            // together with the reservation time.
            StringBuilder address = new StringBuilder();
            address.append(rg.getAddress());
            if (rg.getReservationStatus() < STATUS_SITE_COMMITTED) {
                setStepState(siteStepViews[0], R.string.select_product, true);
                setStepState(siteStepViews[1], R.string.appointment_succ, false);
                setStepState(siteStepViews[2], R.string.nurse_sample, false);
                setStepState(siteStepViews[3], R.string.receive_sample, false);
                setStepState(siteStepViews[4], R.string.generate_report, false);
                traceList.add(String.format(states[0], address.toString(), DateUtils.format(rg.getTime(), "yyyy-MM-dd HH:mm:ss")));
                reportButton.setVisibility(View.GONE);
            } else if (rg.getReservationStatus() < STATUS_CODE_COMMITTED) {
                setStepState(siteStepViews[0], R.string.select_product, true);
                setStepState(siteStepViews[1], R.string.appointment_succ, true);
                setStepState(siteStepViews[2], R.string.nurse_sample, false);
                setStepState(siteStepViews[3], R.string.receive_sample, false);
                setStepState(siteStepViews[4], R.string.generate_report, false);
                traceList.add(String.format(states[0], address.toString(), DateUtils.format(rg.getTime(), "yyyy-MM-dd HH:mm:ss")));
                // Between 2100 and 2149 the code box and button stay hidden even though the button
                // text is preset; they appear from 2150.
                codeContainer.setVisibility(View.GONE);
                sampleIdEdit.setText(rg.getSampleCode());
                sampleIdEdit.setEnabled(true);
                reportButton.setVisibility(View.GONE);
                reportButton.setText(R.string.commit_sample);
            } else if (rg.getReservationStatus() < STATUS_REPORT_PENDING) {
                setStepState(siteStepViews[0], R.string.select_product, true);
                setStepState(siteStepViews[1], R.string.appointment_succ, true);
                setStepState(siteStepViews[2], R.string.nurse_sample, false);
                setStepState(siteStepViews[3], R.string.receive_sample, false);
                setStepState(siteStepViews[4], R.string.generate_report, false);
                traceList.add(String.format(states[0], address.toString(), DateUtils.format(rg.getTime(), "yyyy-MM-dd HH:mm:ss")));
                codeContainer.setVisibility(View.VISIBLE);
                sampleIdEdit.setText(rg.getSampleCode());
                sampleIdEdit.setEnabled(true);
                reportButton.setVisibility(View.VISIBLE);
                reportButton.setText(R.string.commit_sample);
            } else if (rg.getReservationStatus() < STATUS_NURSE_SAMPLING) {
                setStepState(siteStepViews[0], R.string.select_product, true);
                setStepState(siteStepViews[1], R.string.appointment_succ, true);
                setStepState(siteStepViews[2], R.string.nurse_sample, true);
                setStepState(siteStepViews[3], R.string.receive_sample, false);
                setStepState(siteStepViews[4], R.string.generate_report, false);
                codeContainer.setVisibility(View.VISIBLE);
                traceList.add(states[1]);
                sampleIdEdit.setText(rg.getSampleCode());
                // From 2200 on, the stored sample code is shown read-only.
                sampleIdEdit.setEnabled(false);
                reportButton.setVisibility(View.GONE);
            } else if (rg.getReservationStatus() < STATUS_SAMPLE_DONE) {
                setStepState(siteStepViews[0], R.string.select_product, true);
                setStepState(siteStepViews[1], R.string.appointment_succ, true);
                setStepState(siteStepViews[2], R.string.nurse_sample, true);
                setStepState(siteStepViews[3], R.string.receive_sample, true);
                setStepState(siteStepViews[4], R.string.generate_report, false);
                codeContainer.setVisibility(View.VISIBLE);
                traceList.add(states[2]);
                sampleIdEdit.setText(rg.getSampleCode());
                sampleIdEdit.setEnabled(false);
                reportButton.setVisibility(View.GONE);
            } else {
                setStepState(siteStepViews[0], R.string.select_product, true);
                setStepState(siteStepViews[1], R.string.appointment_succ, true);
                setStepState(siteStepViews[2], R.string.nurse_sample, true);
                setStepState(siteStepViews[3], R.string.receive_sample, true);
                setStepState(siteStepViews[4], R.string.generate_report, true);
                traceList.add(states[3]);
                codeContainer.setVisibility(View.VISIBLE);
                sampleIdEdit.setText(rg.getSampleCode());
                sampleIdEdit.setEnabled(false);
                reportButton.setVisibility(View.VISIBLE);
                reportButton.setText(R.string.view_report);
            }
        } else {
            showToastMsg(getString(R.string.data_excetion));
        }
        refreshTrace();
    }

    /**
     * Draws traceList in processContainer with the same top, middle and bottom layouts as message
     * 2, newest entry at the top. It does nothing when the list is empty, which leaves earlier
     * rows in place, and nothing at all once historyShown is set. With the single line the step
     * methods add, only the top row is drawn, its connector lines hidden and its dot pulsing.
     */
    private void refreshTrace() {
        if (!historyShown && traceList != null && traceList.size() > 0) {
            int size = traceList.size();
            processContainer.removeAllViews();
            for (int i = 0; i < traceList.size(); i++) {
                if (i == 0) {
                    View view = View.inflate(getApplicationContext(), R.layout.item_dot_top, null);
                    view.findViewById(R.id.iv).startAnimation(blinkAnimation);
                    TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
                    tv_desc.setText(traceList.get(size - i - 1));
                    if (size == 1) {
                        view.findViewById(R.id.line).setVisibility(View.INVISIBLE);
                        view.findViewById(R.id.line2).setVisibility(View.INVISIBLE);
                    }
                    processContainer.addView(view);
                } else if (i == size - 1) {
                    View view = View.inflate(getApplicationContext(), R.layout.item_dot_bottom, null);
                    TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
                    tv_desc.setText(traceList.get(size - i - 1));
                    processContainer.addView(view);
                } else {
                    View view = View.inflate(getApplicationContext(), R.layout.item_dot_middle, null);
                    TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
                    tv_desc.setText(traceList.get(size - i - 1));
                    processContainer.addView(view);
                }
            }
        }
    }


    /**
     * Six status bands over six steps: below 3100 one; below 3200 two; below 3300 three, with the
     * code box, express form and commit_info button shown; below 3400 four; below 3900 five;
     * otherwise all six with view_report. The 3200 to 3399 bands add no trace line, so
     * refreshTrace leaves the previous trace drawn. From 3300 on, the code and express fields are
     * disabled.
     */
    private void showExpressSteps(Reservation rg) {
        sampleMethodText.setText(R.string.express_sample);
        if (expressStepViews == null) {
            expressStepViews = new LinearLayout[6];
            for (int i = 0; i < expressStepViews.length - 1; i++) {
                expressStepViews[i] = (LinearLayout) View.inflate(getApplicationContext(), R.layout.item_step_middle, null);
            }
            expressStepViews[expressStepViews.length - 1] = (LinearLayout) View.inflate(getApplicationContext(), R.layout.item_step_bottom, null);
        }
        stepsContainer.removeAllViews();
        for (int i = 0; i < expressStepViews.length; i++) {
            if (i == expressStepViews.length - 1) {
                stepsContainer.addView(expressStepViews[i]);
            } else {
                stepsContainer.addView(expressStepViews[i], stepLayoutParams);
            }
        }
        traceList.clear();
        String[] states = getResources().getStringArray(R.array.express_sample_trace);
        if (null != rg) {
            if (rg.getReservationStatus() < STATUS_EXPRESS_SENT) {
                setStepState(expressStepViews[0], R.string.select_product, true);
                setStepState(expressStepViews[1], R.string.appointment_succ, false);
                setStepState(expressStepViews[2], R.string.material_send_out, false);
                setStepState(expressStepViews[3], R.string.sample_back, false);
                setStepState(expressStepViews[4], R.string.receive_sample, false);
                setStepState(expressStepViews[5], R.string.generate_report, false);
                traceList.add(String.format(states[0], rg.getAddress()));
                // Both early bands hide the code box and button, so nothing can be submitted
                // before 3200 from this screen.
                codeContainer.setVisibility(View.GONE);
                reportButton.setVisibility(View.GONE);
            } else if (rg.getReservationStatus() < STATUS_EXPRESS_RECEIVED) {
                setStepState(expressStepViews[0], R.string.select_product, true);
                setStepState(expressStepViews[1], R.string.appointment_succ, true);
                setStepState(expressStepViews[2], R.string.material_send_out, false);
                setStepState(expressStepViews[3], R.string.sample_back, false);
                setStepState(expressStepViews[4], R.string.receive_sample, false);
                setStepState(expressStepViews[5], R.string.generate_report, false);
                traceList.add(String.format(states[0], rg.getAddress()));
                codeContainer.setVisibility(View.GONE);
                reportButton.setVisibility(View.GONE);
            } else if (rg.getReservationStatus() < STATUS_EXPRESS_CHECKED) {
                setStepState(expressStepViews[0], R.string.select_product, true);
                setStepState(expressStepViews[1], R.string.appointment_succ, true);
                setStepState(expressStepViews[2], R.string.material_send_out, true);
                setStepState(expressStepViews[3], R.string.sample_back, false);
                setStepState(expressStepViews[4], R.string.receive_sample, false);
                setStepState(expressStepViews[5], R.string.generate_report, false);
                // The only band where the express form is opened for entry; message 3 keeps it
                // visible here when no saved details exist.
                codeContainer.setVisibility(View.VISIBLE);
                expressContainer.setVisibility(View.VISIBLE);
                reportButton.setVisibility(View.VISIBLE);
                reportButton.setText(getString(R.string.commit_info));
            } else if (rg.getReservationStatus() < STATUS_EXPRESS_REPORTING) {
                setStepState(expressStepViews[0], R.string.select_product, true);
                setStepState(expressStepViews[1], R.string.appointment_succ, true);
                setStepState(expressStepViews[2], R.string.material_send_out, true);
                setStepState(expressStepViews[3], R.string.sample_back, true);
                setStepState(expressStepViews[4], R.string.receive_sample, false);
                setStepState(expressStepViews[5], R.string.generate_report, false);
                codeContainer.setVisibility(View.VISIBLE);
                sampleIdEdit.setText(rg.getSampleCode());
                sampleIdEdit.setEnabled(false);
                expressNumberEdit.setEnabled(false);
                expressCompanyEdit.setEnabled(false);
                expressContainer.setVisibility(View.GONE);
                reportButton.setVisibility(View.GONE);
            } else if (rg.getReservationStatus() < STATUS_REPORT_DONE) {
                setStepState(expressStepViews[0], R.string.select_product, true);
                setStepState(expressStepViews[1], R.string.appointment_succ, true);
                setStepState(expressStepViews[2], R.string.material_send_out, true);
                setStepState(expressStepViews[3], R.string.sample_back, true);
                setStepState(expressStepViews[4], R.string.receive_sample, true);
                setStepState(expressStepViews[5], R.string.generate_report, false);
                codeContainer.setVisibility(View.VISIBLE);
                sampleIdEdit.setText(rg.getSampleCode());
                sampleIdEdit.setEnabled(false);
                expressNumberEdit.setEnabled(false);
                expressCompanyEdit.setEnabled(false);
                expressContainer.setVisibility(View.GONE);
                reportButton.setVisibility(View.GONE);
                traceList.add(states[2]);
            } else {
                setStepState(expressStepViews[0], R.string.select_product, true);
                setStepState(expressStepViews[1], R.string.appointment_succ, true);
                setStepState(expressStepViews[2], R.string.material_send_out, true);
                setStepState(expressStepViews[3], R.string.sample_back, true);
                setStepState(expressStepViews[4], R.string.receive_sample, true);
                setStepState(expressStepViews[5], R.string.generate_report, true);
                codeContainer.setVisibility(View.VISIBLE);
                reportButton.setVisibility(View.VISIBLE);
                sampleIdEdit.setText(rg.getSampleCode());
                sampleIdEdit.setEnabled(false);
                expressNumberEdit.setEnabled(false);
                expressCompanyEdit.setEnabled(false);
                reportButton.setVisibility(View.VISIBLE);
                reportButton.setText(getString(R.string.view_report));
                traceList.add(states[3]);
            }
            // Two lookups by status. From 3200 to 3399 an ExpressGetRequest with 0 goes to
            // ExpressDetailCallback. From 3200 to 3900 inclusive one with 1 goes to
            // ExpressInfoLoadCallback. For example, 3250 starts both and 3500 only the second.
            if (rg.getReservationStatus() >= STATUS_EXPRESS_RECEIVED
                    && rg.getReservationStatus() < STATUS_EXPRESS_REPORTING) {
                new ExpressGetRequest(reservation.getId(), 0,
                        new ExpressDetailCallback(AppointmentInfoActivity.this));
            }
            if (rg.getReservationStatus() >= STATUS_EXPRESS_RECEIVED
                    && rg.getReservationStatus() <= STATUS_REPORT_DONE) {
                new ExpressGetRequest(reservation.getId(), 1,
                        new ExpressInfoLoadCallback(AppointmentInfoActivity.this));
            }
        } else {
            showToastMsg(getString(R.string.data_excetion));
        }
        refreshTrace();
    }

    /**
     * Draws the Intent reservation straight away, then builds the reservation request with
     * ReservationInfoCallback. From onCreate the field is still null, so request() is called here
     * only if initData runs again with a request already built.
     */
    private void initData() {
        setTitle(R.string.appointment_info);
        showReservation(reservation);
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.string.listview_loading);
        }
        if (reservationRequest == null) {
            reservationRequest = new ReservationGetRequest(reservation.getId(), 1,
                    new ReservationInfoCallback(AppointmentInfoActivity.this));
        } else {
            reservationRequest.request();
        }
    }


    /**
     * The report button does one of two things, decided by service type and status band. An
     * express reservation in band 3200, 3000 or 3100, or a site reservation in band 2100, submits
     * the typed sample code once it is non-empty. Otherwise bands 1900, 2900 and 3900 open the
     * report for the reservation id. For example, site status 2150 gives 2100 and submits, while
     * clinic 1950 gives 1900 and opens the report.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_view_report: // 提交样本码，或者查看报告
                // && binds tighter than ||, so each pair of lines forms one null, type and band
                // test.
                if (reservation != null && reservation.getServiceType() == 3 &&
                        reservation.getReservationStatus() / 100 * 100 == STATUS_EXPRESS_RECEIVED ||
                        reservation != null && reservation.getServiceType() == 2 &&
                                reservation.getReservationStatus() / 100 * 100 == STATUS_SITE_COMMITTED) {
                    String code = sampleIdEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(code)) {
                        showToastMsg(getString(R.string.tip_input_sample_id));
                        return;
                    }
                    if (commitDialog == null) {
                        commitDialog = new LoadingDialog(AppointmentInfoActivity.this, R.string.commiting);
                    }
                    // Shown before the request is sent; the dialog is reused on later submissions.
                    commitDialog.show();
                    submitSampleCode(code);

                } else if (reservation != null && reservation.getServiceType() == 3 &&
                        reservation.getReservationStatus() / 100 * 100 == STATUS_EXPRESS_PENDING ||
                        reservation != null && reservation.getServiceType() == 3 &&
                                reservation.getReservationStatus() / 100 * 100 == STATUS_EXPRESS_SENT) {

                    String code = sampleIdEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(code)) {
                        showToastMsg(getString(R.string.tip_input_sample_id));
                        return;
                    }
                    if (commitDialog == null) {
                        commitDialog = new LoadingDialog(AppointmentInfoActivity.this, R.string.commiting);
                    }
                    commitDialog.show();
                    submitSampleCode(code);
                } else if (reservation.getReservationStatus() / 100 * 100 == STATUS_REPORT_DONE
                        || reservation.getReservationStatus() / 100 * 100 == STATUS_SAMPLE_TAKEN
                        || reservation.getReservationStatus() / 100 * 100 == STATUS_SAMPLE_DONE) {
                    ReportActivity.actionStart(this, reservation.getId());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the trimmed, non-empty code checked in onClick together with the current reservation
     * id; the outcome goes to ReservationUpdateCallback.
     */
    private void submitSampleCode(String code) {
        new ReservationCodeAddRequest(reservation.getId(), code, new ReservationUpdateCallback(AppointmentInfoActivity.this));
    }

    /**
     * Only defers to the base class; this class reads no activity result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
